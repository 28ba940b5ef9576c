/*
 * Turns one quiz question and its replies into list rows: position 0 is a header that shows the
 * question, and each later position shows one reply. setData supplies the QuizInfo and reply list
 * that getView and both view holders read. Each reply row first collapses its text, then an
 * AsyncTask reads the line count and decides whether to cut it to six lines with an expand switch.
 * The expand state for each reply id is kept in openCollapseMapper. Edit and delete buttons post
 * named EventBus events instead of acting directly. switchOperationPanel slides one operation
 * panel in or out, tracked in curListViewOperationView.
 */
package com.nd.up91.industry.view.quiz.Adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.inject.ViewInjectUtils;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.CourseDao;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.QuizInfo;
import com.nd.up91.industry.biz.model.QuizReply;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.image.DefaulstImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.quiz.MyQuizDetailFragment;
import com.nd.up91.industry.view.train.TrainViewUtil;
import com.nd.up91.ui.widget.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyQuizDetailListViewAdapter extends BaseAdapter {

	/** 回复文本控制 **/
	private Map<Integer, Boolean> openCollapseMapper = new HashMap<Integer, Boolean>();

	private LayoutInflater mInflater;

	/**
	 * Application context taken from the fragment's activity, so the fragment must be attached
	 * when the adapter is built. It is used for inflation, resources, CourseDao and animations.
	 */
	private Context mContext;

	/**
	 * Stays null until setData is called; the header row dereferences it, so setData must run
	 * before the list binds position 0.
	 */
	private QuizInfo mCurrentQuizInfo;
	
	/**
	 * Starts empty, so getCount returns 1 (header only) before setData. setData replaces this
	 * reference with the caller's list rather than copying it.
	 */
	private List<QuizReply> replyItems = new ArrayList<QuizReply>();
	
	private MyQuizDetailFragment detailFragment;
	
	/**
	 * The operation panel shown now. Showing a new panel hides this one first, so at most one is
	 * tracked.
	 */
	private View curListViewOperationView;
	
	/**
	 * Set true by every switchOperationPanel call with a non-null view, and reset to false only
	 * when a slide-in animation ends. A pending auto-hide runnable skips its work while this is
	 * true.
	 */
	private boolean bInterrupt = false;
	
	/**
	 * Requires getActivity() to be non-null at construction time.
	 */
	public MyQuizDetailListViewAdapter(MyQuizDetailFragment quizDetailFragment) {
		mContext = quizDetailFragment.getActivity().getApplicationContext();
		this.detailFragment = quizDetailFragment;
		mInflater = LayoutInflater.from(mContext);
	}

    /**
     * Only swaps references; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(QuizInfo quizInfo, List<QuizReply> replyItems) {
        this.mCurrentQuizInfo = quizInfo;
        this.replyItems = replyItems;
    }

	@Override
	public int getCount() {
		// One extra row for the question header, e.g. 3 replies give 4 rows, with positions 1..3
		// showing replies 0..2.
		return replyItems.size() + 1;
	}

	/**
	 * Reply count without the header row.
	 */
	public int getReplyCount() {
	    return replyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (position == 0) {
			HeadViewHolder headViewHolder;
			// BaseAdapter's default getViewTypeCount is 1, so the list may hand a recycled reply
			// row to position 0. The instanceof check makes such a view get inflated fresh instead
			// of being cast wrongly.
			if (convertView != null && convertView.getTag() instanceof HeadViewHolder) {
				headViewHolder = (HeadViewHolder)convertView.getTag();
			} else {
				convertView = mInflater.inflate(R.layout.list_item_quiz_detail_head_copy, null);
				headViewHolder = new HeadViewHolder();
				ViewInjectUtils.inject(convertView, headViewHolder);
			}
			
			// The header is repopulated on every bind, not only on inflation, so changes to
			// mCurrentQuizInfo appear after notifyDataSetChanged.
			headViewHolder.populateView();
			convertView.setTag(headViewHolder);
			
		} else {
		    ViewHolder viewHolder;
		    // Same guard as the header branch, in reverse: a recycled header view is not reused
		    // for a reply row.
		    if (convertView != null && convertView.getTag() instanceof ViewHolder) {
		        viewHolder = (ViewHolder) convertView.getTag();
		    } else {
		        convertView = mInflater.inflate(R.layout.list_item_quiz_detail, null);
		        viewHolder = new ViewHolder();
		        ViewInjectUtils.inject(convertView, viewHolder);
		    }
		    
		    // Subtract one because the header occupies position 0.
		    viewHolder.populateView(replyItems.get(position - 1));
		    convertView.setTag(viewHolder);
		}

		return convertView;
	}

	/**
	 * Views for the question header, injected by id through ViewInjectUtils when the row is
	 * inflated.
	 */
	public class HeadViewHolder {

		@InjectView(id = R.id.riv_photo)
		private RoundedImageView mRivPhoto;

		@InjectView(id = R.id.tv_user_name)
		private TextView mTvUsername;

		@InjectView(id = R.id.tv_me)
		private TextView mTvMe;
		
		@InjectView(id = R.id.tv_quiz_iscom)
		private TextView mIscom;

		@InjectView(id = R.id.tv_date)
		private TextView mTvDate;

		@InjectView(id = R.id.tv_course)
		private TextView mTvCourse;

		@InjectView(id = R.id.tv_reply_count)
		private TextView mTvReplyCount;

		@InjectView(id = R.id.rl_quiz_item_detail)
		private RelativeLayout mRlQuizItemDetailPanel;
		
		/**
		 * This id comes from another module's R class, unlike the other fields.
		 */
		@InjectView(id = com.nd.hy.media.R.id.tv_content)
		private TextView mTvContent;
		
		@InjectView(id = R.id.iv_nav_user_operation_panel)
		private ImageView mIvNavUserOperationPanel;
		
		@InjectView(id = R.id.ll_quiz_detail_operation)
		private LinearLayout mLlOperation;
		
		@InjectView(id = R.id.iv_edit_quiz_detail)
		private TextView mQuesEditBtn;
		
		@InjectView(id = R.id.iv_delete_quiz_detail)
		private TextView mQuesDeleBtn;
		
		@InjectView(id = R.id.iv_oper_layout)
		private RelativeLayout mQuesOperLayout;

		/**
		 * Fills the header from mCurrentQuizInfo, then wires the edit and delete buttons.
		 */
		public void populateView() {
			
			if (mCurrentQuizInfo.isCommon()) {
				mIscom.setVisibility(View.VISIBLE);
			} else {
				mIscom.setVisibility(View.GONE);
			}
			
			// 设置头像
			if (mCurrentQuizInfo.getTraineeLogoUrl() != null) {
                String url = Config.convertUserLogo(mCurrentQuizInfo
                        .getTraineeLogoUrl());
                // The image's tag holds the URL loaded last, so rebinding with the same question
                // starts no second image load.
                if (!url.equals(mRivPhoto.getTag())) {
                    mRivPhoto.setTag(url);
                    UniversalImageLoaderHelper.showImage(url, mRivPhoto,
                            DefaulstImageDisplayStrategy.INSTANCE);
                }
			}

			// 用户名
			mTvUsername.setText(mCurrentQuizInfo.getRealName());

			// 是否是自己的问题
			if (mCurrentQuizInfo.getUserId().equals(
					String.valueOf(AuthProvider.INSTANCE.getUserId()))) {
				// Ownership means the question's userId string equals the logged-in user id turned
				// into a string. Owners see the "me" tag and the edit/delete layout.
				mTvMe.setVisibility(View.VISIBLE);
				mQuesOperLayout.setVisibility(View.VISIBLE);
			} else {
				mTvMe.setVisibility(View.GONE);
			}
			
			// Parses a "yyyy-MM-dd HH:mm:ss" time and lets TrainViewUtil show it relative to now.
			// On any exception, including a null time, the raw string is shown.
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				TrainViewUtil.showPastDate(mTvDate,
						sdf.parse(mCurrentQuizInfo.getCreateTimeForNative()),
						new Date(), com.nd.up91.ui.R.color.gray_99);

			} catch (Exception e) {
				mTvDate.setText(mCurrentQuizInfo.getCreateTimeForNative());
			}

			mTvContent.setText(mCurrentQuizInfo.getContent());

			// 设置课程名称
			CourseDao courseDao = new CourseDao(mContext);
			Course course = courseDao.query(mCurrentQuizInfo.getCourseId());
			if (course != null) {
				mTvCourse.setText(course.getName());
			} else {
				mTvCourse.setText(mCurrentQuizInfo.getCourseId());
			}

			// Uses the count stored on the question, not replyItems.size(): 0 shows the "no
			// answers" text, and 5 shows "5条回答".
			if (mCurrentQuizInfo.getReplyCount() == 0) {
				mTvReplyCount.setText("暂无回答");
			} else {
				mTvReplyCount.setText(String.valueOf(mCurrentQuizInfo
						.getReplyCount())
						+ "条回答");
			}

			setQuesOperClickListener();
		}
		
		/**
		 * For the owner, delete is shown only while the question has no replies (replyCount 2
		 * hides it). The events carry no payload because the header always refers to the single
		 * current question.
		 */
		private void setQuesOperClickListener() {
		    if (mCurrentQuizInfo.getUserId()
                    .equals(String.valueOf(AuthProvider.INSTANCE.getUserId()))) {
		        mQuesDeleBtn.setVisibility(mCurrentQuizInfo.getReplyCount() > 0 ? View.GONE : View.VISIBLE);
            }
		    
		    mQuesDeleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.postEvent("quizItemDeleteReady");
                }
            });
		    
		    mQuesEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.postEvent("quizItemEditReady");
                }
            });
		}

		private void setRightPanelClickListener() {
			if (mCurrentQuizInfo.getUserId().equals(
					String.valueOf(AuthProvider.INSTANCE.getUserId()))) {
				mRlQuizItemDetailPanel
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

							}
						});
			}
		}

	}
	
    /**
     * Views and state for one reply row; the same holder is reused as its row is recycled for
     * other replies.
     */
    public class ViewHolder {
        /**
         * Replies longer than this many lines are cut with an ellipsis, and the expand switch is
         * shown.
         */
        private final int MAX_CONTENT_LINES = 6;

        @InjectView(id = R.id.ll_list_item_quiz_detail)
        View llContainer;

        @InjectView(id = R.id.iv_user)
        ImageView ivUser;
        @InjectView(id = R.id.iv_teacher_tag)
        ImageView ivTeacherTag;
        @InjectView(id = R.id.tv_user_name)
        TextView tvName;
        @InjectView(id = R.id.tv_role)
        TextView tvRole;
        @InjectView(id = R.id.tv_quiz_item_date)
        TextView tvDate;
        @InjectView(id = R.id.tv_quiz_item_content)
        TextView tvContent;

        @InjectView(id = R.id.tv_all_reply_switch)
        TextView tvAllReplySwitch;
        @InjectView(id = R.id.iv_nav_user_operation_panel)
        ImageView ivNavUserOperationPanel;

        /**
         * The reply bound last. Click listeners read this field when clicked, so after a rebind
         * they act on the new reply.
         */
        private QuizReply reply;

        public void populateView(QuizReply quizReply) {
            
            if (quizReply != null) {
                tvContent.setText(quizReply.getContent());
                // The raw time is set first so it stays visible if parsing fails. On
                // ParseException only a log entry is written.
                tvDate.setText(quizReply.getReplyTime());
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    TrainViewUtil.showPastDate(tvDate, sdf.parse(quizReply.getReplyTime()), new Date(), com.nd.up91.ui.R.color.gray_99);

                } catch (ParseException e) {
                    Ln.e(e);
                    Ln.e("date format is invalid");
                }
                tvName.setText(quizReply.getRealName());
                // The name color is reset on every bind, because the teacher branch turns it red
                // and a recycled row would otherwise keep that color.
                tvName.setTextColor(mContext.getResources().getColor(com.nd.up91.ui.R.color.night_dark_77));

                // The own-reply check comes first, so a teacher's own reply gets the "me" tag and
                // no teacher badge. Other teachers get both the tag and the badge, and everyone
                // else gets neither.
                if (quizReply.getReplyUserId().equals(
                        String.valueOf(AuthProvider.INSTANCE.getUserId()))) {
                    tvRole.setText(R.string.myquiz_me_tag);
                    tvRole.setVisibility(View.VISIBLE);
                    ivTeacherTag.setVisibility(View.GONE);
                } else if(quizReply.isTeacher()) {
                    tvRole.setText(R.string.myquiz_teacher_tag);
                    tvRole.setVisibility(View.VISIBLE);
                    ivTeacherTag.setVisibility(View.VISIBLE);
                    tvName.setTextColor(mContext.getResources().getColor(R.color.font_list_teacher_red));
                } else {
                    tvRole.setVisibility(View.GONE);
                    ivTeacherTag.setVisibility(View.GONE);
                }

                if (quizReply.getTraineeLogoUrl() != null) {
                    String url = Config.convertUserLogo(quizReply.getTraineeLogoUrl());
                    if (!url.equals(ivUser.getTag())) {
                        ivUser.setTag(url);
                        UniversalImageLoaderHelper.showImage(url, ivUser,
                                DefaulstImageDisplayStrategy.INSTANCE);
                    }
                }

                // 标识不同的content对象
                if (tvContent.getTag() == null
                        || ((Integer)tvContent.getTag()).intValue() != quizReply
                                .getReplyId()) {
                    // The content view's tag holds the reply id it shows. Only a new id (first
                    // bind, or a row recycled for another reply) resets the state and measures
                    // again. Rebinding the same reply keeps the expand state on screen. The reset
                    // writes false for this reply into openCollapseMapper.
                    tvContent.setTag(quizReply.getReplyId());
                    tvAllReplySwitch.setTag(false);
                    reply = quizReply;
                    changeReplyContentState(false);
                    // Ellipsize is cleared before the asynchronous line count.
                    tvContent.setEllipsize(null);
                    // The callback may arrive after the row has been recycled for another reply,
                    // so it acts only if the tag still equals this replyId. For example, 9 lines
                    // exceed 6, so the text gets an ellipsis and the switch appears; 4 lines show
                    // in full and the switch is hidden.
                    new AllReplyVisibleController(quizReply.getReplyId(),
                            tvContent, new AllReplyVisibleController.OnCountCallBack() {
                                @Override
                                public void onCountComplete(int replyId, int lineCount) {
                                    if (((Integer) tvContent.getTag()).intValue() == replyId ) {
                                        if (lineCount > MAX_CONTENT_LINES) {
                                            tvContent.setMaxLines(MAX_CONTENT_LINES);
                                            tvContent.setEllipsize(TextUtils.TruncateAt.END);
                                            tvAllReplySwitch.setVisibility(View.VISIBLE);
                                        } else {
                                            tvContent.setMaxLines(Integer.MAX_VALUE);
                                            tvContent.setEllipsize(null);
                                            tvAllReplySwitch.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }).execute();
                }

                // Looks up the stored state for the current reply, treating a missing entry as
                // collapsed, and flips it.
                tvAllReplySwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isAllShow = openCollapseMapper.containsKey(reply
                                .getReplyId()) ? openCollapseMapper.get(reply
                                .getReplyId()) : false;
                        changeReplyContentState(!isAllShow);
                    }
                });
            }

            // Set again outside the null check, so reply always matches the last argument before
            // the operation buttons are wired.
            reply = quizReply;
            setAnsOperClickListener();
        }
        
        @InjectView(id = R.id.ans_oper_layout)
        private RelativeLayout mAnsOperLayout;
        
        @InjectView(id = R.id.iv_edit_ans_detail)
        private TextView mAnsEditBtn;
        
        @InjectView(id = R.id.iv_delete_ans_detail)
        private TextView mAnsDeleBtn;
        
        /**
         * Reads the switch's Boolean tag, which populateView or changeReplyContentState must have
         * set already. An expanded reply hides its operation layout. A collapsed reply shows
         * edit/delete only to its author, and those buttons post events carrying the reply.
         */
        private void setAnsOperClickListener() {
            boolean isAllShow = ((Boolean)tvAllReplySwitch.getTag()).booleanValue();
            if (isAllShow) {
                mAnsOperLayout.setVisibility(View.GONE);
            } else if (reply.getReplyUserId().equals(String.valueOf(AuthProvider.INSTANCE.getUserId()))) {
                mAnsOperLayout.setVisibility(View.VISIBLE);
                mAnsDeleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.postEvent("quizItemAnswerDeleteReady", reply);
                    }
                });
                
                mAnsEditBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.postEvent("quizItemAnswerEditReady", reply);
                    }
                });
            } else {
                mAnsOperLayout.setVisibility(View.GONE);
            }
        }
        
        private void quizReplySelected() {
            boolean isAllShow = ((Boolean)tvAllReplySwitch.getTag()).booleanValue();
            if (isAllShow || reply.getReplyUserId().equals(String.valueOf(AuthProvider.INSTANCE.getUserId()))) {
            }
        }

        /**
         * 回复展开折叠
         * 
         * @param isAllShow
         *            false 折叠 true 展开
         */
        public void changeReplyContentState(boolean isAllShow) {
            // Expanding removes the line limit and also slides away the panel tracked in
            // curListViewOperationView. Both directions store the state by reply id, mirror it in
            // the switch tag and refresh the edit/delete layout. reply must be non-null here.
            if (isAllShow) {
                tvAllReplySwitch.setText(R.string.disabuse_collapse);
                tvAllReplySwitch
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                mContext.getResources().getDrawable(
                                        R.drawable.ic_quiz_detail_arrow_up),
                                null);
                tvContent.setMaxLines(Integer.MAX_VALUE);

                switchOperationPanel(curListViewOperationView, false);

            } else {
                tvAllReplySwitch.setText(R.string.disabuse_open);
                tvAllReplySwitch
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                mContext.getResources().getDrawable(
                                        R.drawable.ic_quiz_detail_arrow_down),
                                null);
                tvContent.setMaxLines(MAX_CONTENT_LINES);
            }
            openCollapseMapper.put(reply.getReplyId(), isAllShow);
            tvAllReplySwitch.setTag(isAllShow);
            setAnsOperClickListener();

            // 强制刷新
            llContainer.postInvalidate();
        }
    }

	/**
	 * Gives operationView the current size of tempView. The size is 0 if tempView has not been
	 * laid out yet, and operationView must already have layout params.
	 */
	private void initOperationPanelSize(View tempView, View operationView) {
		//设置长宽
		ViewGroup.LayoutParams para = operationView.getLayoutParams();  
		para.height = tempView.getHeight();  
		para.width = tempView.getWidth();  
		operationView.setLayoutParams(para); 
	}
	
	/**
	 * Does nothing for a null view. Showing hides the tracked panel, records the new one and
	 * slides it in if it is not visible yet. Hiding slides out a visible panel.
	 */
	private void switchOperationPanel(final View operationView, boolean isShow){
	    
	    if(operationView != null) {
	        // Marks any pending auto-hide as interrupted, because a new show or hide has started.
	        bInterrupt = true;
	        
	        if (isShow) {
	            if(curListViewOperationView !=null){
	                switchOperationPanel(curListViewOperationView, false);
	            }
	            
	            curListViewOperationView = operationView;
	            
	            // A panel that is already visible gets no animation and no new auto-hide timer.
	            if(operationView.getVisibility() != View.VISIBLE) {
	                final View panel = operationView;
	                Animation anim = AnimationUtils.loadAnimation(mContext,com.nd.up91.ui.R.anim.slide_in_from_right);
	                anim.setAnimationListener(new Animation.AnimationListener(){
	                    @Override
	                    public void onAnimationStart(Animation animation) {} 
	                    @Override
	                    public void onAnimationRepeat(Animation animation) {
	                    }
	                    @Override
	                    public void onAnimationEnd(Animation animation) {
	                        bInterrupt = false;
	                        // 显示 2000ms 后若未被打断则自动收起
	                        panel.postDelayed(new Runnable(){
	                            public void run() {
	                                // Hides the panel only if no switch call set bInterrupt during
	                                // the 2000 ms, and only if the panel is still visible.
	                                if(bInterrupt == false) {
	                                    if(panel.getVisibility() == View.VISIBLE) {
	                                        switchOperationPanel(panel,false);
	                                    } 
	                                }
	                            }
	                        }, 2000L);
	                    }
	                });
	                
	                operationView.setVisibility(View.VISIBLE);
	                operationView.startAnimation(anim);
	            }
	        } else {
	            // Hiding applies only to a visible panel. The view stays VISIBLE while it slides
	            // out, and becomes GONE at the end of the animation.
	            if(operationView.getVisibility() == View.VISIBLE){
	                final View panel = operationView;
	                Animation anim = AnimationUtils.loadAnimation(mContext,com.nd.up91.ui.R.anim.slide_out_to_right);
	                anim.setAnimationListener(new Animation.AnimationListener(){
	                    @Override
	                    public void onAnimationStart(Animation animation) {
	                        panel.setVisibility(View.VISIBLE);
	                    } 
	                    @Override
	                    public void onAnimationRepeat(Animation animation) {
	                    }
	                    @Override
	                    public void onAnimationEnd(Animation animation) {
	                        panel.setVisibility(View.GONE);
	                    }
	                });
	                operationView.startAnimation(anim);
	            }
	        }
	    }
	}
	
	/**
	 * Clears the reference after hiding, so a later show does not try to hide this panel again.
	 */
	public void closeAllOperationPanel() {
	    if (curListViewOperationView !=null){
            switchOperationPanel(curListViewOperationView, false);
            curListViewOperationView = null;
        }
	}
	
	/**
	 * 完成回复文本总行数的计算
	 */
	private static class AllReplyVisibleController extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Receives the reply id the count was started for, so the caller can discard results for a
         * row that has been rebound since.
         */
        public interface OnCountCallBack {
            void onCountComplete(int replyId, int lineCount);
        }

        private OnCountCallBack callBack;

        /**
         * Fixed when the task is built. The view is read only in onPostExecute, on the UI thread.
         */
        private int replyId;
        private TextView contentTv;

        public AllReplyVisibleController(int replyId, TextView contentTv, OnCountCallBack callBack) {
            this.replyId = replyId;
            this.callBack = callBack;
            this.contentTv = contentTv;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Passes 0, which doInBackground ignores; the adapter itself calls execute() with no
         * arguments.
         */
        public void start() {
            execute(0);
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            // Does no work and returns a fixed 1. The task only postpones reading the line count
            // until after populateView has returned.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer i) {
            super.onPostExecute(i);
            // The background result is ignored. The line count is read from the TextView when the
            // post-execute step runs.
            callBack.onCountComplete(replyId, contentTv.getLineCount());
        }

        }

}
