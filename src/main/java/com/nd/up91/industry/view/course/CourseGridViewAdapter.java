/*
 * A pinned-section list adapter that mixes chapter header rows (type 0, pinned) with course rows
 * (type 1), choosing the layout from TYPE_LAYOUTS by each item's catalog type. A boolean array
 * with one slot per position records which rows have already played their progress animation. The
 * constructor and setData reset that array, so every row animates once after new data arrives.
 * Course rows show the name, the cover image, a required or optional label, total hours, a
 * completion icon and a progress percentage. The image display strategy depends on whether the
 * current train matches the id given to setPreTrainId.
 */
package com.nd.up91.industry.view.course;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.image.CourseStudyImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.dto.CourseV2Wrapper;
import com.nd.up91.industry.view.helper.AnimHelper;
import com.nd.up91.industry.view.widget.PinnedSectionListView;
import com.nd.up91.ui.adapter.BaseViewHolder;
import com.nd.up91.ui.adapter.SimpleVHListAdapter;
import com.nd.up91.ui.widget.NewRingProgressBar;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CourseGridViewAdapter extends SimpleVHListAdapter<CourseV2Wrapper>
        implements View.OnClickListener, PinnedSectionListView.PinnedSectionListAdapter {

    /** 用于区别CATALOG 和COURSE的常量获取方式 */
    private static int[] TYPE_LAYOUTS = { R.layout.list_item_course_catalog_chapter, R.layout.list_item_course };
    /**
     * Set through setPreTrainId and compared with the current train's id to choose the image
     * display strategy.
     */
    private String mCurTrainId = "";
    /**
     * Seven sixteenths of the screen width, for example 1080 px gives 7560 / 16 = 472 after
     * integer division.
     */
    private int mMinHeight;
    /** 用于判断某个项是否已经被第一次显示 */
    private boolean[] dataLoaded;
    private String lastCourseId;

    public void setLastCourseId(String lastCourseId) {
        this.lastCourseId = lastCourseId;
    }

    public CourseGridViewAdapter(Context context, List<CourseV2Wrapper> courseList) {
        super(context, courseList);
        // The first entry of the returned array is taken as the screen width.
        int[] sizes = AndroidUtil.getScreenDimention(context);
        // The array length must match the item count so that positions index it directly; a null
        // list gives an empty array.
        resetDataLoaded(courseList != null ? courseList.size() : 0);

        int screenWidth = sizes[0];
        mMinHeight = (screenWidth * 7 / 16);
    }

    /**
     * 每次出现数据刷新，则重置{@link #dataLoaded}的值
     * 
     * @param size 新的长度
     */
    protected void resetDataLoaded(int size) {
        // A fresh all-false array, so each row plays its animation again on its next binding.
        dataLoaded = new boolean[size];
    }

    public void setPreTrainId(String preTrainId) {
        this.mCurTrainId = preTrainId;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setData(List<CourseV2Wrapper> data) {
        super.setData(data);
        // Runs after super.setData so the array length follows the new list; a stale shorter array
        // would make isDataLoaded throw for the added positions.
        resetDataLoaded(data == null ? 0 : data.size());
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_LAYOUTS.length;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only chapter headers (view type 0) stay pinned at the top while scrolling.
        return viewType == 0; // 只有catalog才为固定的item
    }

    @Override
    public int getItemViewType(int position) {
        // The catalog type is also the index into TYPE_LAYOUTS, so it must be 0 or 1; any other
        // value makes newView throw.
        return getItem(position).getCatalogType();
    }

    @Override
    protected View newView(int position) {
        int type = getItemViewType(position);
        int layout = TYPE_LAYOUTS[type];
        // Inflated without a parent, so root layout params from the XML are not applied.
        return mInflater.inflate(layout, null);
    }

    /**
     * 获取{@link #dataLoaded}中某个项的值
     * 
     * @param position Item位置
     * @return true: 数据已加载，adapter的数据没有出现变化；false: 数据未加载
     */
    private boolean isDataLoaded(int position) {
        // Precondition: position is below the array length, which holds while the array was reset
        // with the current data.
        return dataLoaded[position];
    }

    /**
     * 设置{@link #dataLoaded}中某个项的值，表示该项的数据已加载
     * 
     * @param position Item位置
     * @param isLoaded 是否已加载
     */
    private void setDataLoaded(int position, boolean isLoaded) {
        dataLoaded[position] = isLoaded;
    }

    @Override
    protected BaseViewHolder<CourseV2Wrapper> newViewHolder(int position) {
        return new ViewHolder();
    }

    /**
     * One holder class serves both row types; populateView uses the course fields for type 1 and
     * the chapter fields for the other types.
     */
    private class ViewHolder extends BaseViewHolder<CourseV2Wrapper> {

        @InjectView(id = R.id.iv_image)
        ImageView imageViewBg;
        @InjectView(id = R.id.tv_course_name)
        TextView tvStudyPeriod;
        @InjectView(id = R.id.tv_course_status_level)
        TextView courseStatus;
        @InjectView(id = R.id.tv_course_time)
        TextView courseMustTime;
        @InjectView(id = R.id.iv_course_type)
        ImageView ivCourseType;
        @InjectView(id = com.nd.hy.android.R.id.progressbar)
        ProgressBar progressBar;
        @InjectView(id = R.id.ll_course_catalog_chapter)
        private LinearLayout llcourseCatalogChapter;

        /** 种类章节标题 */
        @InjectView(id = R.id.tv_catalog_title)
        private TextView mTvCatalogTitle;

        private View itemView;

        @Override
        public void onBindView(View convertView) {
            super.onBindView(convertView);
            // The row root is kept so populateView can hide rows whose course has no id.
            itemView = convertView;
        }

        @Override
        public void populateView(int position, CourseV2Wrapper data) {
            int type = data.getCatalogType();
            // Type 1 is a course row; every other type falls to the chapter branch.
            switch (type) {
                case 1: // 课程项
                    if (data == null) {
                        Ln.e("course is null");
                    } else {
                        Course curse = data.getCourse();
                        if (curse == null) {
                            Ln.e("course is null");
                        } else {
                            if (imageViewBg != null) {
                            }
                            // A course without an id is made invisible but keeps its space in the
                            // list.
                            if (curse.getId() == null) {
                                itemView.setVisibility(View.INVISIBLE);
                            } else {
                                itemView.setVisibility(View.VISIBLE);
                            }
                            float studyHours = curse.getStudyTime();
                            float totalHours = curse.getTotalTime();

                            tvStudyPeriod.setText(curse.getName());
                            Train currTrain = TrainDao.getCurrTrain();
                            // The NOT_LOADING strategy is used only when a current train exists,
                            // has a non-empty id and that id equals mCurTrainId; otherwise SIMPLE
                            // is used.
                            if (currTrain != null && !StringUtils.isEmpty(currTrain.getId())
                                    && currTrain.getId().equals(mCurTrainId)) {
                                UniversalImageLoaderHelper.showImage(curse.getImageUrl(), imageViewBg, CourseStudyImageDisplayStrategy.NOT_LOADING);
                            } else {
                                UniversalImageLoaderHelper.showImage(curse.getImageUrl(), imageViewBg, CourseStudyImageDisplayStrategy.SIMPLE);
                            }
                            // 课程必修或者选修的文字标签
                            courseStatus.setText((curse.getType() == 0) ?
                                            mContext.getResources().getString(R.string.course_required) :
                                            mContext.getResources().getString(R.string.course_optional)
                            );
                            // The total hours are formatted by getFloatDec, inserted into the
                            // course_userHours string and rendered as HTML.
                            courseMustTime.setText(Html.fromHtml(String.format(App.getApplication().getResources().getString(R.string.course_userHours), NewRingProgressBar.getFloatDec(curse.getTotalTime()))));
                            // 课程完全学习的标志
                            ivCourseType.setVisibility(
                                    (curse.getStudyTime() == curse.getTotalTime()) ? View.VISIBLE : View.GONE
                            );

                            /** 播放进度动画 */
                            int animProgress = curse.getTotalTime() == 0 ? 100 : (int) ((100f * studyHours) / totalHours);
                            // A total of 0 gives 100; otherwise the share is truncated, for
                            // example 1.5 of 4 hours gives 150 / 4 = 37.5, shown as 37.
                            animCourseProgress(position, animProgress);

                            String userID = String.valueOf(AuthProvider.INSTANCE.getUserId());
                            String trainId = null;
                            Train train = TrainDao.getCurrTrain();
                            if (train != null) {
                                trainId = train.getId();
                            }
                        }
                    }
                    break;

                default:
                    // A wrapper flagged as catalog only hides the chapter block; a null wrapper
                    // shows it.
                    if (data != null && data.isOnlyCatalog()) {
                        llcourseCatalogChapter.setVisibility(View.GONE);
                    } else {
                        llcourseCatalogChapter.setVisibility(View.VISIBLE);
                    }
                    // The title is filled only for type 0, and the wrapper is read without a null
                    // check there.
                    setCatalogTitle(type, data);
                    break;
            }
        }

        /**
         * 填充数据catalog
         * 
         * @param type
         * @param wrapper
         */
        private void setCatalogTitle(int type, CourseV2Wrapper wrapper) {
            if (type == 0) {
                // Shows the title followed by the item count in brackets, for example "Chapter 1
                // (5)".
                mTvCatalogTitle.setText(wrapper.getCatalogTitle() + " (" + wrapper.getCatalogSize() + ")");
            }
        }

        /**
         * 播放动画，如果数据尚未加载过的话，否则直接设值 {@link #setDataLoaded(int, boolean)}
         * 
         * @param position
         * @param maxProcess
         */
        private void animCourseProgress(int position, int maxProcess) {
            // Rows are recycled, so an animation started for an earlier position is stopped before
            // this position sets its own value.
            if (progressBar.getAnimation() != null) {
                progressBar.getAnimation().cancel();
            }
            // The first binding of a position animates and marks it; later bindings, such as
            // scrolling back, set the value directly.
            if (CourseGridViewAdapter.this.isDataLoaded(position)) {
                progressBar.setProgress(maxProcess);
            } else {
                AnimHelper.animProgress(progressBar, maxProcess);
                CourseGridViewAdapter.this.setDataLoaded(position, true);
            }
        }

    }
}
