/*
 * Shows a full-screen, frameless dialog that pages through course-study tips, one page for each
 * requirement the course's hour setting turns on. newInstance puts the CourseHourSetting into the
 * arguments. bindView reads it back, builds three parallel lists (title id, text, image id) and a
 * matching row of dots, then attaches a pager adapter that reads those lists by position.
 * Scrolling disables the dot of the current page, and dismissing the dialog records false through
 * CourseTipRef.
 */
package com.nd.up91.industry.view.course.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.industry.biz.model.CourseHourSetting;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习课程提醒，全屏幕的Fragment
 */
public class CourseTipFragment extends BaseDialogFragment implements ViewPager.OnPageChangeListener {


    public static final String COURSE_HOUR = "courseHour";

    @InjectView(id = R.id.vp_course_tip)
    private ViewPager mVgCourseTip;
    @InjectView(id = R.id.img_cancle)
    private ImageView mImgCancle;

    @InjectView(id = R.id.ly_dot_group_pages)
    private LinearLayout ly;

    /**
     * One dot per page, taken from the existing children of ly; its length equals the size of
     * tipImage.
     */
    private ImageView[] dots;

    /**
     * The three lists stay parallel: each page adds one entry to all of them, so index i refers to
     * the same page in each.
     */
    private List<Integer> tipTitleList = new ArrayList<Integer>();
    private List<String> tipList = new ArrayList<String>();
    private List<Integer> tipImage = new ArrayList<Integer>();
    private CourseHourSetting mCourseHourSetting;

    public static CourseTipFragment newInstance(CourseHourSetting courseHourSetting) {
        CourseTipFragment fragment = new CourseTipFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(COURSE_HOUR, courseHourSetting);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.Transparent_full_screen);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_course_tip, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Order matters: the setting must be loaded before initDots builds the lists from it, and
        // the lists must be filled before the adapter reads their sizes.
        recoverData();
        initDots();
        mVgCourseTip.setAdapter(new CourseTipAdapter());
        mVgCourseTip.setOnPageChangeListener(this);
        mImgCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseTipFragment.this.dismiss();
            }
        });
        ly.setVisibility(View.VISIBLE);

    }

    private void recoverData() {
        mCourseHourSetting = (CourseHourSetting) getArguments().getSerializable(COURSE_HOUR);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // i is the page whose left edge is showing; its dot is disabled and the others are
        // enabled, so the marker follows the scroll instead of waiting for onPageSelected.
        for (int j = 0; j < tipImage.size(); j++) {
            if (i == j) {
                dots[j].setEnabled(false);
            } else
                dots[j].setEnabled(true);
        }
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private class CourseTipAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return tipTitleList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mInflater.inflate(R.layout.include_tip_page, null);
            ((ImageView) view.findViewById(R.id.img_tip_type)).setImageResource(tipImage.get(position));
            ((TextView) view.findViewById(R.id.tv_tip_type)).setText(tipTitleList.get(position));
            ((TextView) view.findViewById(R.id.tv_tip_content)).setText(tipList.get(position));
            container.addView(view);
            // The page view itself serves as the key object, which isViewFromObject matches by
            // identity and destroyItem removes.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void initDots() {
        initVisiablePage();
        dots = new ImageView[tipImage.size()];
        for (int j = 0; j < tipImage.size(); j++) {
            // ly must hold at least as many ImageView children as there are pages, at most three;
            // children past the page count keep their layout visibility.
            dots[j] = (ImageView) ly.getChildAt(j);
            dots[j].setVisibility(View.VISIBLE);
            dots[j].setEnabled(true);
        }
    }

    protected void initVisiablePage() {
        float videoLimit = mCourseHourSetting.getVideoLimit();
        float docLimit = mCourseHourSetting.getDocLimit();
        float practiceLimit = mCourseHourSetting.getPracticeLimit();
        // Only the whole part of the practice-to-class-hour value is tested, so a value between 0
        // and 1 counts as zero.
        float practiceToClassHour = mCourseHourSetting.getPracticeToClassHour().intValue();
        // hasVideo is a string compared with "true". Pages are added in the fixed order video,
        // document, practice, and a zero limit drops a page even when its flag is on.
        if (mCourseHourSetting.getHasVideo().equals("true") && videoLimit != 0) {
            tipTitleList.add(R.string.tip_title_video);
            tipList.add(getResources().getString(R.string.tip_video));
            tipImage.add(R.drawable.course_tip_video);
        }
        if (mCourseHourSetting.getDocNeedMin().equals("true") && docLimit != 0) {
            tipTitleList.add(R.string.tip_title_reader);
            tipList.add(getResources().getString(R.string.tip_reader));
            tipImage.add(R.drawable.course_tip_pdf);
        }
        if (practiceToClassHour != 0 && practiceLimit != 0) {
            tipTitleList.add(R.string.tip_title_exercise);
            // The practice text is formatted with the practice total and the untruncated
            // practice-to-class-hour value.
            tipList.add(String.format(getResources().getString(R.string.tip_exercise), mCourseHourSetting.getPracticeTotal(), mCourseHourSetting.getPracticeToClassHour()));
            tipImage.add(R.drawable.course_tip_exercise);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including through the close image, so the tip state is set to
        // false however the dialog closes.
        CourseTipRef.setCourseTipState(getActivity(), false);
    }
}
