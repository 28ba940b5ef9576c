/*
 * Shows an exam's study-hour requirements: summary rows for required, optional or current-course
 * hours, per-course item lists beneath them, and a dragger that toggles the lists.
 * populateHoursView reads an ExamInfo, picks which summary rows to show and sets the title colour.
 * collapseHourDetail fills a summary row and hides the item lists, while expandItemDetail rebuilds
 * the item lists from the exam's hours detail. The expanded state lives on the ExamInfo rather
 * than on the view, so DraggerOnClickListener reads it on each click to choose between the two.
 * populateHoursView never hides the summary rows or the dragger, so hideAll has to run before the
 * view is reused for another exam.
 */
package com.nd.up91.industry.view.exam;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.util.device.ResourceUtils;
import com.nd.up91.core.view.inject.ViewInjectUtils;
import com.nd.up91.industry.biz.model.ExamInfo;
import com.nd.up91.industry.biz.model.ExamInfo.HourType;
import com.nd.up91.industry.biz.model.Hours;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.helper.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamHourDetailView extends LinearLayout {
    
	private static final int MAX = 100;
	private List<Hours> listHours;
	private List<TextView> textViews;
	private int nowDataSize;//现在需要显示的课程数目
	private int nowViewSize;//现在所拥有的
	private ViewGroup.LayoutParams params;
    
	@InjectView(id = R.id.ll_hours_detail_1)
    private LinearLayout mLlHoursDetail1;
	@InjectView(id = R.id.ll_hours_detail_2)
    private LinearLayout mLlHoursDetail2;
	@InjectView(id = R.id.ll_hours_total)
    private LinearLayout mLlHoursTotal;
	@InjectView(id = R.id.divider_between_1_2)
    private View mDividerBetween;
	@InjectView(id = R.id.ll_hours_item_detail_1)
    private LinearLayout mLlHoursItemContainer1;
	@InjectView(id = R.id.ll_hours_item_detail_2)
    private LinearLayout mLlHoursItemContainer2;
    @InjectView(id = R.id.ll_dragger)
    private LinearLayout mLlDragger;
    @InjectView(id = R.id.iv_dragger)
    private ImageView mIvDragger;

    @InjectView(id = R.id.iv_hours_reach_or_not_1)
    private ImageView mIvExamHourReachOrNot1;
    @InjectView(id = R.id.tv_hours_require_1)
    private TextView mTvHourRequireDetail_1;
    @InjectView(id = R.id.tv_hours_type_1)
    private TextView mTvHourType1;
    
    @InjectView(id = R.id.iv_hours_reach_or_not_2)
    private ImageView mIvExamHourReachOrNot2;
    @InjectView(id = R.id.tv_hours_require_2)
    private TextView mTvHourRequireDetail_2;
    @InjectView(id = R.id.tv_hours_type_2)
    private TextView mTvHourType2;
    
    private Context context;
    private TextView tvTitle;

	public ExamHourDetailView(Context context) {
		super(context);
		init(context);
	}

	public ExamHourDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children directly to it;
		// injection must follow so the @InjectView fields can be found in the inflated tree.
		View view = inflater.inflate(R.layout.custom_exam_info_hours_detail, this);
		ViewInjectUtils.inject(view, this); 
		
		textViews = new ArrayList<TextView>();
		nowDataSize = 0;
		nowViewSize = 0;
		params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 先隐藏所有与hours相关的布局
	 */
	public void hideAll() {
    	// populateHoursView only switches these rows and the dragger on, so calling this first
    	// keeps rows from a previously shown exam from staying visible.
    	mLlHoursTotal.setVisibility(View.GONE);
    	mLlHoursDetail1.setVisibility(View.GONE);
    	mLlHoursDetail2.setVisibility(View.GONE);
    	mDividerBetween.setVisibility(View.GONE);
        mLlHoursItemContainer1.setVisibility(View.GONE);
        mLlHoursItemContainer2.setVisibility(View.GONE);
		mLlDragger.setVisibility(View.GONE);
	}

	/**
	 * 根据考试信息填充学时布局，并设置标题颜色
	 *
	 * @param examInfo
	 * @param mTvTitle
	 */
	public void populateHoursView(ExamInfo examInfo, TextView mTvTitle) {
		// Kept so that collapseHourDetail can recolour the title for course exams when the dragger
		// is clicked later.
		tvTitle = mTvTitle;
		/**
		 *   学时处理
		 *   课程考试， 总学时不为 0 才展示(required-0, optional-0)
		 *   其他考试 -- required, optional 都为 0 则不展示
		 */
        if (examInfo.isHasCourseHours()) {
        	if (examInfo.isCourseExam()) { // 课程考试
        		if (examInfo.getRequireTotal() != 0) {// 加上判断最终学时不为0
        			// Collapse fills the summary row and sets the title colour, then expand lists
        			// the single course and flips the state, so a course exam starts out expanded
        			// with the dragger icon at level 1.
        			collapseHourDetail(ExamInfo.HourType.CURRENTCOURSE, examInfo);
            		expandItemDetail(ExamInfo.HourType.CURRENTCOURSE, examInfo);

                	mLlHoursTotal.setVisibility(View.VISIBLE);
                	mLlHoursDetail1.setVisibility(View.VISIBLE);
            		mLlHoursItemContainer1.setVisibility(View.VISIBLE);
            		mLlDragger.setVisibility(View.VISIBLE);
            		mLlDragger.setOnClickListener(new DraggerOnClickListener(ExpandType.CURRENTCOURSE, examInfo));
        		}
        	}
        	else { // 非课程考试
        		// Each summary row appears only when its own total is non-zero; for example,
        		// required 10 and optional 0 shows row 1 only. These rows start collapsed, since
        		// only collapseHourDetail is called here.
        		if (examInfo.getRequireTotal() != 0 || examInfo.getOptionalTotal() != 0) {
        			if (examInfo.getRequireTotal() != 0) {
        				collapseHourDetail(ExamInfo.HourType.REQUIRED, examInfo);
        				mLlHoursDetail1.setVisibility(View.VISIBLE);
        			}
            		if (examInfo.getOptionalTotal() != 0) {
            			collapseHourDetail(ExamInfo.HourType.OPTIONAL, examInfo);
            			mLlHoursDetail2.setVisibility(View.VISIBLE);
            		}

            		// The dragger is offered only when there are per-course details to expand.
            		if ((examInfo.getRequireTotal() != 0 || examInfo.getOptionalTotal() != 0) && 
            			examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size() > 0) {
            			mLlDragger.setVisibility(View.VISIBLE);
            			mLlDragger.setOnClickListener(new DraggerOnClickListener(ExpandType.INTIGRATED, examInfo));
            		}
            		
                	mLlHoursTotal.setVisibility(View.VISIBLE);
            		// The title is gray while either kind of hours is still short; for example, 8
            		// of 10 required hours learned makes it gray even if optional hours are met. A
            		// total of 0 with 0 learned never counts as short.
            		if ((examInfo.getRequireLearn() < examInfo.getRequireTotal()
            				|| (examInfo.getOptionalLearn() < examInfo.getOptionalTotal()))) {
	        			mTvTitle.setTextColor(getResources().getColor(R.color.exam_list_item_tittle_gray));
            		} else {
	        			mTvTitle.setTextColor(getResources().getColor(R.color.exam_list_item_tittle_normal));
            		}
        		}
        	}
        }
    	else {
			mTvTitle.setTextColor(getResources().getColor(R.color.exam_list_item_tittle_normal));
    	}
	}

	private void expandItemDetail(HourType currentcourse, ExamInfo examInfo) {
		// Image level 1 marks the expanded state; collapseHourDetail uses level 2.
		examInfo.setExpanded(true);
		mIvDragger.setImageLevel(1);
		// The divider separates the two item lists, so it is shown only for a non-course exam that
		// has both required and optional totals and at least one detail entry.
		if (!examInfo.isCourseExam() && examInfo.getRequireTotal() != 0 && 
				examInfo.getOptionalTotal() != 0 &&
				examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size() > 0) { // 非课程考试  required + optional 时要显示分割线
			mDividerBetween.setVisibility(View.VISIBLE);
		} else {
			mDividerBetween.setVisibility(View.GONE);
		}
		
		Hours hours;
		TextView item;
		
		switch (currentcourse) {
		case REQUIRED:
			if (examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size() > 0) {
				// Clearing first keeps repeated expands from stacking duplicate items.
				mLlHoursItemContainer1.removeAllViews();
				List<Hours> requireCourseHours = new ArrayList<Hours>();
				for (int i=0;i<examInfo.getHoursDetail().size();i++) {
					hours = examInfo.getHoursDetail().get(i);
					// Course type 0 marks a required entry; optional entries (type 1) go to the
					// second container.
					if (hours.getCourseType() == 0) {
						requireCourseHours.add(hours);
						
						float learnHours = hours.getLearnHours();
						float courseHours = hours.getCourseHours();

						item = createNewTextView();
						item.setText(Html.fromHtml(String.format(getResources().getString(
								R.string.exam_info_hours_item_deail), hours.getUseTitle(),
								formatHourDetail(learnHours, courseHours))));
						LayoutParams lp = getDefaultLayoutParams();
						lp.bottomMargin = ResourceUtils.dpToPx(context, 13);
						mLlHoursItemContainer1.addView(item, lp);
					}
				}
				// 因为没有分割线, 多添加一个margin
				if (requireCourseHours.size() > 0) {
					// After the clear, exactly one child was added per matched entry, so the count
					// minus one is the last child; for example, 3 required entries give index 2,
					// and that item gets 20dp instead of 13dp.
					item = (TextView) mLlHoursItemContainer1.getChildAt(requireCourseHours.size() - 1);
					ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams)item.getLayoutParams();
					lp1.bottomMargin = ResourceUtils.dpToPx(context, 20);
					item.setLayoutParams(lp1);
				}
				mLlHoursItemContainer1.setVisibility(View.VISIBLE);
			}
			break;
		case OPTIONAL:
			if (examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size() > 0) {
				mLlHoursItemContainer2.removeAllViews();
				List<Hours> optionalCourseHours = new ArrayList<Hours>();
				for (int i=0;i<examInfo.getHoursDetail().size();i++) {
					hours = examInfo.getHoursDetail().get(i);
					if (hours.getCourseType() == 1) {
						optionalCourseHours.add(hours);
						
						float learnHours = hours.getLearnHours();
						float courseHours = hours.getCourseHours();
						item = createNewTextView();
						item.setText(Html.fromHtml(String.format(getResources().getString(
								R.string.exam_info_hours_item_deail), hours.getUseTitle(),
								formatHourDetail(learnHours, courseHours))));
						LayoutParams lp = getDefaultLayoutParams();
						lp.bottomMargin = ResourceUtils.dpToPx(context, 13);
						mLlHoursItemContainer2.addView(item, lp);
					}
				}
				// 因为没有分割线, 多添加一个margin
				if (optionalCourseHours.size() > 0) {
					item = (TextView) mLlHoursItemContainer2.getChildAt(optionalCourseHours.size() - 1);
					ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams)item.getLayoutParams();
					lp1.bottomMargin = ResourceUtils.dpToPx(context, 20);
					item.setLayoutParams(lp1);
				}
				mLlHoursItemContainer2.setVisibility(View.VISIBLE);
			}
			break;
		case CURRENTCOURSE:
			// Only the first detail entry is shown, so this case expects a non-empty hours detail
			// list; get(0) on an empty list throws.
			Hours currentCourse = examInfo.getHoursDetail().get(0);
			float learnHours = currentCourse.getLearnHours();
			float courseHours = currentCourse.getCourseHours();
			
			item = createNewTextView();
			item.setText(Html.fromHtml(String.format(getResources().getString(
					R.string.exam_info_hours_item_deail), currentCourse.getUseTitle(),
					formatHourDetail(learnHours, courseHours))));
			// The container ends with just this one entry, and it gets the 20dp bottom margin
			// directly because it is also the last item.
			mLlHoursItemContainer1.removeAllViews();
                        LayoutParams lp = getDefaultLayoutParams();
                        lp.bottomMargin = ResourceUtils.dpToPx(context, 20);
                        mLlHoursItemContainer1.addView(item, lp);

			mLlHoursItemContainer1.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}
	
	/**
	 * INTIGRATED toggles both the required and optional lists of a non-course exam; CURRENTCOURSE
	 * toggles the single list of a course exam.
	 */
	public enum ExpandType {
		INTIGRATED(1),
		CURRENTCOURSE(2);
		
		ExpandType(int type) {
			this.type = type;
    	}

		private int type;
	}
	
	private void collapseHourDetail(HourType currentcourse, ExamInfo examInfo) {
		// Marks the collapsed state and hides both item lists and the divider before refreshing
		// the requested summary row.
		examInfo.setExpanded(false);
		mIvDragger.setImageLevel(2);
		mLlHoursItemContainer1.setVisibility(View.GONE);
    	mDividerBetween.setVisibility(View.GONE);
    	mLlHoursItemContainer2.setVisibility(View.GONE);
		float learnHours;
		float requireHours;
		switch (currentcourse) {
		case REQUIRED:
			// required
			learnHours = examInfo.getRequireLearn();
			requireHours = examInfo.getRequireTotal();
			// Level 2 flags learned hours below the requirement and level 1 a met requirement; for
			// example, 3.5 of 4 hours learned gives level 2.
			mIvExamHourReachOrNot1.setImageLevel(!(learnHours >= requireHours) ? 2 : 1);
			mTvHourType1.setText(String.format(getResources().getString(R.string.exam_info_hours_require_type_required)));
			mTvHourRequireDetail_1.setText(formatHourDetail(learnHours, requireHours));
			break;
		case OPTIONAL:
			// optional
			learnHours = examInfo.getOptionalLearn();
			requireHours = examInfo.getOptionalTotal();
			mIvExamHourReachOrNot2.setImageLevel(!(learnHours >= requireHours) ? 2 : 1);
			mTvHourType2.setText(String.format(getResources().getString(R.string.exam_info_hours_require_type_optional)));
			mTvHourRequireDetail_2.setText(formatHourDetail(learnHours, requireHours));
			break;
		case CURRENTCOURSE: // 课程考试
			learnHours = examInfo.getRequireLearn();
			requireHours = examInfo.getRequireTotal();
			mIvExamHourReachOrNot1.setImageLevel(!(learnHours >= requireHours) ? 2 : 1);
			mTvHourType1.setText(String.format(getResources().getString(R.string.exam_info_hours_require_type_course)));
			mTvHourRequireDetail_1.setText(formatHourDetail(learnHours, requireHours));
			// Only course exams recolour the title here. This needs tvTitle, which
			// populateHoursView assigns before setting any listener.
			tvTitle.setTextColor(learnHours >= requireHours ? getResources().getColor(R.color.exam_list_item_tittle_normal) : 
				getResources().getColor(R.color.exam_list_item_tittle_gray));
			break;
		default:
			break;
		}
	}

	/**
	 * 格式化已学学时与要求学时
	 */
	private String formatHourDetail(float learnHours, float requireHours) {
		// Learned and required values go through different ViewUtil formatters before filling the
		// same string resource.
		String nowLearnHour = ViewUtil.getFloatString(learnHours);
		String nowRequireHour = ViewUtil.getFloatString2(requireHours);

		return String.format(getResources().getString(
				R.string.exam_info_hours_require_detail), nowLearnHour, nowRequireHour);
	}
	
	private TextView createNewTextView() {
		TextView item;
		item = new TextView(context);
		item.setTextColor(getResources().getColor(R.color.gray_999));
		return item;
	}

	private LayoutParams getDefaultLayoutParams() {
		LayoutParams lp;
		// A fresh instance per call lets each item's bottom margin be changed without affecting
		// the others.
		lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT;
		return lp;
	}
	
	/**
	 * Holds the ExamInfo it was created for and reads its expanded flag on every click, so the
	 * toggle direction follows the state that the helpers store on it.
	 */
	private class DraggerOnClickListener implements OnClickListener {
		private ExpandType expandType;
		private ExamInfo examInfo;

		public DraggerOnClickListener(ExpandType expandType, ExamInfo examInfo) {
			this.expandType = expandType;
			this.examInfo = examInfo;
		}
		@Override
		public void onClick(View v) {
			switch (this.expandType) {
			case INTIGRATED:
				// Both calls set the same flag, so the pair leaves the exam in one consistent
				// state.
				if (examInfo.isExpanded()) {
					collapseHourDetail(HourType.REQUIRED, examInfo);
					collapseHourDetail(HourType.OPTIONAL, examInfo);
				} else {
					expandItemDetail(HourType.REQUIRED, examInfo);
					expandItemDetail(HourType.OPTIONAL, examInfo);
				}
				break;
			case CURRENTCOURSE:
				if (examInfo.isExpanded()) {
					collapseHourDetail(HourType.CURRENTCOURSE, examInfo);
				} else {
					expandItemDetail(HourType.CURRENTCOURSE, examInfo);
				}
				break;
			default:
				break;
			}
		}
		
	}
}
