/*
 * Shows the current user's total points, rank and gap to the next user up, with a header whose
 * right-hand view opens the points rule page, and below them a two-tab pager holding the point
 * record list and the ranking list. bindView first fills the values from home info carried in the
 * launching activity's intent. Each onResume then requests fresh home info for the logged-in user.
 * A successful reply replaces that info and redraws the same views through initValueAndRank.
 */
package com.nd.up91.industry.view.point;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetUserHomeInfoOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.result.UserHomeInfo;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.ui.indicator.TabPageIndicator;
import com.nd.up91.ui.widget.CustomHeaderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分页面
 */
public class PointFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @InjectView(id = R.id.frg_point_header)
    private CustomHeaderFragment mFrgHeader;
    @InjectView(id = R.id.tv_point_value)
    private TextView tvPoint;
    @InjectView(id = R.id.tv_point_gap)
    private TextView tvPointGap;
    @InjectView(id = R.id.tv_rank_value)
    private TextView tvRank;
    @InjectView(id = R.id.vp_fg_point_container)
    private ViewPager mViewPager;
    @InjectView(id = R.id.tpi_point_indicator)
    private TabPageIndicator mViewPagerIndicator;

    private View pointFragmentView;
    //ViewPager 的页数
    public static final int VIEW_PAGER_SIZE = 2;
    private PointsPagerAdapter mPointsPagerAdapter;
    /**
     * Home info for the current user. bindView takes it from the intent, and each successful
     * home-info request replaces it. While it is null, initValueAndRank leaves the value views as
     * they are.
     */
    private UserHomeInfo userHomeInfo;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept in a field, so an earlier one may still sit in an old container. It is
        // detached first because a view with a parent cannot be added to another one. If
        // inflation below throws, that old view is returned.
        if (pointFragmentView != null) {
            ViewGroup parent = (ViewGroup) pointFragmentView.getParent();
            if (parent != null) {
                parent.removeView(pointFragmentView);
            }
        }
        try {
            pointFragmentView = inflater.inflate(R.layout.fragment_point, null, false);
        } catch (InflateException e) {
        }
        return pointFragmentView;
    }

    @Override
    protected void bindView(View view, Bundle bundle) {
        // Read before initValueAndRank so the values can show at once from the intent, before any
        // network reply arrives.
        userHomeInfo = (UserHomeInfo) getActivity().getIntent().getSerializableExtra("user_home_info");
        initValueAndRank();
        initHeader();
        setTypeFace();
        // The child fragment manager is used because the two pages are fragments nested inside
        // this fragment.
        mPointsPagerAdapter = new PointsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPointsPagerAdapter);
        // The adapter is set before the indicator is attached, because the indicator reads the
        // page count and titles from the pager's adapter.
        mViewPagerIndicator.setViewPager(mViewPager);
        mViewPagerIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so points and rank are re-fetched after returning from other
        // screens; the reply is handled in onRequestSuccess.
        reFreshData();
    }

    private void reFreshData() {
        sendRequest(GetUserHomeInfoOperation.createRequest(String.valueOf(AuthProvider.INSTANCE.getUserId())));
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()){
            case BaseOperation.REQUEST_GET_USER_HOME_INFO:
                // The reply bundle stores the info under "userInfo", a different key from the
                // intent extra read in bindView.
                userHomeInfo = (UserHomeInfo) resultData.getSerializable("userInfo");
                initValueAndRank();
                break;
            default:
                break;
        }

    }

    private void initValueAndRank() {

        if (userHomeInfo != null) {
            tvPoint.setText(ViewUtil.getFloatString(userHomeInfo.getPointAll()));
            // Appending an empty string turns the int rank into text.
            tvRank.setText(userHomeInfo.getIndex() + "");
            tvPointGap.setText(String.format(getResources().getString(R.string.point_gap_between_front), ViewUtil.getFloatString(userHomeInfo.getGap())));
            // Rank 1 has nobody ahead, so the gap line is hidden. INVISIBLE keeps its space, so
            // the layout does not shift. Example: an index of 3 shows the gap formatted into
            // point_gap_between_front.
            if (userHomeInfo.getIndex() == 1) {
                tvPointGap.setVisibility(View.INVISIBLE);
            } else {
                tvPointGap.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTypeFace() {
        // The font is loaded from assets on each bind and is applied only to the points and rank
        // numbers.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf");
        tvPoint.setTypeface(tf);
        tvRank.setTypeface(tf);
    }

    public void initHeader() {
        HeaderHelper.setGrayStyle(mFrgHeader, false);
        mFrgHeader.setCenterText(getResources().getString(R.string.point));
        mFrgHeader.setRightView(R.layout.common_header_text_right);
        TextView right = (TextView) mFrgHeader.getRightView().findViewById(com.nd.up91.ui.R.id.tv_header_right);

        right.setText(getResources().getString(R.string.rules));
        // The listener is on the whole right view, so a tap anywhere in it, not only on the text,
        // opens the rule page.
        mFrgHeader.getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到说明页
                ContainerActivity.start(getActivity(), MenuFragmentTag.PointRuleFragment);
            }
        });
    }

    class PointsPagerAdapter extends FragmentPagerAdapter {

        /**
         * List order is tab order: index 0 is the record list and index 1 the ranking list.
         */
        private List<BaseFragment> mLvFramgments = new ArrayList<BaseFragment>();

        public PointsPagerAdapter(FragmentManager fm) {
            super(fm);
            mLvFramgments.add(PointInfoListFragment.newInstance());
            mLvFramgments.add(PointRankListFragment.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return mLvFramgments.get(position);
        }

        @Override
        public int getCount() {
            // This count must not exceed the list size, or getItem would read past the two
            // fragments.
            return VIEW_PAGER_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the ranking title.
            return position == 0 ? getResources().getString(R.string.point_info) : getResources().getString(R.string.point_rank);
        }
    }

    /**
     * The listener interface requires these callbacks; none of them takes any action.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
