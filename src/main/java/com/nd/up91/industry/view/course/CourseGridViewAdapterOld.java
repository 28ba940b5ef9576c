/*
 * A list adapter with one row type per Course, using a single item layout whose image, and the
 * row's minimum height, are fixed to 7/16 of the screen width. Binding fills the name, study
 * hours, cover image, required or optional label, completion icon and progress. Progress animates
 * only on the first binding of each position, tracked by a boolean array that is reset whenever
 * the data changes. When the row's course matches lastCourseId and a study record exists for the
 * current user and train, a continue-studying hint shows the record's title.
 */
package com.nd.up91.industry.view.course;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.image.CourseStudyImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.helper.AnimHelper;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.study.util.StudyRecord;
import com.nd.up91.ui.adapter.BaseViewHolder;
import com.nd.up91.ui.adapter.SimpleVHListAdapter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 课程列表的Adapter
 */
public class CourseGridViewAdapterOld extends SimpleVHListAdapter<Course> {

    /**
     * Compared with the current train's id to choose between the NOT_LOADING and SIMPLE image
     * strategies.
     */
    private String mCurTrainId = "";
    /**
     * Image and row height, for example 720 px wide gives 5040 / 16 = 315.
     */
    private int mMinHeight;
    /** 用于判断某个项是否已经被第一次显示 */
    private boolean[] dataLoaded;
    /**
     * The course whose row may show the continue-studying hint.
     */
    private String lastCourseId;

    public void setLastCourseId(String lastCourseId) {
        this.lastCourseId = lastCourseId;
    }

    public CourseGridViewAdapterOld(Context context, List<Course> courseList) {
        super(context, courseList);
        int[] sizes = AndroidUtil.getScreenDimention(context);
        // One slot per item; a null list gives an empty array.
        resetDataLoaded(courseList != null ? courseList.size() : 0);
        
        int screenWidth = sizes[0];
        mMinHeight = (screenWidth*7 / 16);
    }
    
    /**
     * 每次出现数据刷新，则重置{@link #dataLoaded}的值
     * @param size 新的长度
     */
    protected void resetDataLoaded(int size) {
        dataLoaded = new boolean[size];
    }

    @Override
    public void setData(List<Course> data) {
        super.setData(data);
        // Reset after the data changes so the array length matches the new list and every row
        // animates again.
        resetDataLoaded(data == null ? 0 : data.size());
    }
    
    @Override
    protected View newView(int position) {
        // Inflated without attaching to a parent; the holder sets the sizes itself in onBindView.
        return mInflater.inflate(R.layout.include_course_item, null, false);
    }

    public void setPreTrainId(String preTrainId) {
        this.mCurTrainId = preTrainId;
    }

    @Override
    protected BaseViewHolder<Course> newViewHolder(int position) {
        return new ViewHolder();
    }
    
    /**
     * 设置{@link #dataLoaded}中某个项的值，表示该项的数据已加载
     * @param position Item位置
     * @param isLoaded 是否已加载
     */
    private void setDataLoaded(int position, boolean isLoaded) {
        // Precondition: position is below the current array length.
        dataLoaded[position] = isLoaded;
    }

    /**
     * 获取{@link #dataLoaded}中某个项的值
     * 
     * @param position Item位置
     * @return true: 数据已加载，adapter的数据没有出现变化；false: 数据未加载
     */
    private boolean isDataLoaded(int position) {
        return dataLoaded[position];
    }
    
    private class ViewHolder extends BaseViewHolder<Course> {

        @InjectView(id = R.id.iv_image)
        ImageView imageViewBg;
        @InjectView(id = R.id.tv_course_name)
        TextView tvStudyPeriod;
        @InjectView(id = R.id.tv_course_status_level)
        TextView courseStatus;
        @InjectView(id = com.nd.hy.media.R.id.tv_title)
        TextView tvTitle;
        @InjectView(id = R.id.tv_course_status)
        TextView tvStudyStatus;
        @InjectView(id = R.id.tv_course_study_continue)
        TextView continueStuty;

        @InjectView(id = R.id.iv_course_type)
        ImageView ivCourseType;

        @InjectView(id = com.nd.hy.android.R.id.progressbar)
        ProgressBar progressBar;
        
        private View itemView;

        @Override
        public void onBindView(View convertView) {
            super.onBindView(convertView);
            itemView = convertView;
            // The height is applied only when the image view is found in the layout.
            if (imageViewBg != null) {
                imageViewBg.getLayoutParams().height = mMinHeight;
                convertView.setMinimumHeight(mMinHeight);
            }
        }
        
        @Override
        public void populateView(int position, Course data) {
            // An early return leaves a recycled row showing its previous course.
            if (data == null) {
                Ln.e("course is null");
                return;
            }

            if (data.getId() == null) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
            float studyHours = data.getStudyTime();
            float totalHours = data.getTotalTime();

            // 学习时长
            tvStudyPeriod.setText(data.getName());
            // The hours line appears only for a positive total, formatted by
            // ViewUtil.getFloatString and rendered as HTML.
            if (totalHours > 0) {
                tvStudyStatus.setVisibility(View.VISIBLE);
                String totalHoursStr = ViewUtil.getFloatString(data.getTotalTime());
                Spanned span = Html.fromHtml(mContext.getString(R.string.course_study_time, String.valueOf(totalHoursStr)));
                tvStudyStatus.setText(span);
            } else {
                tvStudyStatus.setVisibility(View.GONE);
            }

            Train currTrain = TrainDao.getCurrTrain();

            // The NOT_LOADING strategy needs a current train with a non-empty id equal to
            // mCurTrainId.
            if (currTrain != null && !StringUtils.isEmpty(currTrain.getId()) && currTrain.getId().equals(mCurTrainId)) {
                UniversalImageLoaderHelper.showImage(data.getImageUrl(), imageViewBg, CourseStudyImageDisplayStrategy.NOT_LOADING);
            } else {
                UniversalImageLoaderHelper.showImage(data.getImageUrl(), imageViewBg, CourseStudyImageDisplayStrategy.SIMPLE);
            }

            tvTitle.setText(data.getName());

            // 课程必修或者选修的文字标签
            courseStatus.setText((data.getType() == 0) ?
                            mContext.getResources().getString(R.string.course_required) :
                            mContext.getResources().getString(R.string.course_optional)
            );

            // 课程完全学习的标志
            ivCourseType.setVisibility((data.getStudyTime() == data.getTotalTime()) ? View.VISIBLE : View.GONE);

            // 播放进度动画
            int animProgress = data.getTotalTime() == 0 ? 100 : (int) ((100f * studyHours) / totalHours);
            // A total of 0 gives 100; otherwise, for example, 3 of 8 hours gives 300 / 8 = 37.5,
            // truncated to 37.
            animCourseProgress(position, animProgress);

            // 上次学习的课程显示继续学习提示
            String userID = String.valueOf(AuthProvider.INSTANCE.getUserId());
            String trainId = null;
            Train train = TrainDao.getCurrTrain();
            if (train != null) {
                trainId = train.getId();
            }
            // The hint needs a non-empty train id, a non-empty lastCourseId equal to this course's
            // id, and a stored record; in every other case it is hidden so recycled rows lose it.
            if (!StringUtils.isEmpty(trainId) && !StringUtils.isEmpty(lastCourseId) && lastCourseId.equals(data.getId())) {
                // Records are looked up by user id, train id and course id.
                StudyRecord studyRecord = StudyRecord.loadRecord(userID, trainId, data.getId());
                if (studyRecord != null) {
                    continueStuty.setVisibility(View.VISIBLE);
                    // The record's title is inserted into the continue-study string.
                    continueStuty.setText(String.format(mContext.getResources().getString(R.string.course_item_continue_study), studyRecord.getTitle()));
                } else {
                    continueStuty.setVisibility(View.GONE);
                }
            } else {
                continueStuty.setVisibility(View.GONE);
            }
        }
        
        /**
         * 播放动画，如果数据尚未加载过的话，否则直接设值
         * @see #setDataLoaded(int, boolean)
         * 
         * @param position
         * @param maxProcess
         */
        private void animCourseProgress(int position, int maxProcess) {
            // Stops an animation left on the recycled bar by an earlier position before this
            // position sets its value.
            if (progressBar.getAnimation() != null) {
                progressBar.getAnimation().cancel();
            }
            // Later bindings set the value directly, so scrolling back does not replay the
            // animation.
            if (isDataLoaded(position)) {
                progressBar.setProgress(maxProcess);
            } else {
                AnimHelper.animProgress(progressBar, maxProcess);
                setDataLoaded(position, true);
            }
        }
    }
}
