/*
 * Supplies course rows to an AdapterView and marks the row whose course id equals the selected id.
 * The layout is chosen when a row is first inflated, based on the orientation given to
 * setScreenConfigure; recycled views keep the layout they were created with. Passing a non-empty
 * list while nothing is selected selects "0" by default. getSelectedCourseTitle turns the selected
 * id into a name, falling back to the course_all string. Rows whose course id parses to a negative
 * integer stay in the layout but are invisible.
 */
package com.nd.up91.industry.view.quiz.CourseHeader;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.image.DefaulstImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseHeaderAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<Course> mCourseAdapter;
	private String mSelectedCourse;
	private int mScreenConfiguration = Configuration.ORIENTATION_PORTRAIT;
	private int mScrolllPosition = 0;

	public CourseHeaderAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);

	}

	/**
	 * Stores the list reference; each call results in exactly one refresh, either here or through
	 * setSelectedCourse("0").
	 */
	public void notifyDataSetChanged(ArrayList<Course> list) {
		mCourseAdapter = list;
		if (mSelectedCourse == null && mCourseAdapter != null
				&& list.size() > 0) {
			// 默认选中Id为"0"的课程
			setSelectedCourse("0");
		} else
			super.notifyDataSetChanged();
	}

	public void setScreenConfigure(int screenOrig) {
		mScreenConfiguration = screenOrig;
	}

	public void setSelectedCourse(String courseId) {
		mSelectedCourse = courseId;
		// Refreshes so rows redraw their selection marker.
		notifyDataSetChanged();
	}

	public String getSelectedCourseId() {
		return mSelectedCourse;
	}

	/**
	 * Does not refresh; a later notifyDataSetChanged(list) with a non-empty list will select "0"
	 * again.
	 */
	public void clearSelectedCourse() {
		mSelectedCourse = null;
	}

	/**
	 * Linear scan by id; a null selection or an id not in the list returns the course_all string.
	 */
	public String getSelectedCourseTitle() {
		if (mSelectedCourse != null) {

			for (Course course : mCourseAdapter) {
				if (course.getId().equals(mSelectedCourse)) {
					return course.getName();
				}
			}
		}

		return mContext.getResources().getString(R.string.course_all);
	}

	public void setScrollPosition(int position) {
		mScrolllPosition = position;
	}

	public int getScrolllPosition() {
		return mScrolllPosition;
	}

	public class ViewHolder {
		Course courseInfo;
		TextView tvTitle;
		TextView tvNum;
		ImageView networkImageView;
		ImageView ibStatus;
		ImageView ivCourseType;

		ViewHolder(View view) {
			networkImageView = (ImageView) view.findViewById(R.id.iv_image);
			tvTitle = (TextView) view.findViewById(com.nd.hy.media.R.id.tv_title);
			tvNum = (TextView) view.findViewById(R.id.tv_num);
			ivCourseType = (ImageView) view.findViewById(R.id.iv_course_type);
			ibStatus = (ImageView) view.findViewById(R.id.iv_course_status);
		}

		/**
		 * A null course logs and returns, leaving the row's previous content and courseInfo in
		 * place.
		 */
		void populateView(Course course) {
			if (course == null) {
				Ln.e("course is null");
				return;
			} else
				courseInfo = course;
			tvTitle.setText(course.getName());
			if (tvNum != null) {
			}
			if (networkImageView != null) {
				UniversalImageLoaderHelper.showImage(course.getImageUrl(),
						networkImageView,
						DefaulstImageDisplayStrategy.INSTANCE);
			}
			if (ivCourseType != null)
				ivCourseType.setImageLevel(course.getType());

			// In landscape the selected row gets a pressed background plus the check icon, and
			// others get no icon and a transparent background; in portrait only the icon switches
			// between check and arrow.
			if (mScreenConfiguration == Configuration.ORIENTATION_LANDSCAPE) {
				if (mSelectedCourse != null
						&& mSelectedCourse.equals(courseInfo.getId())) {
					ibStatus.setBackgroundResource(R.color.bg_course_item_pressed);
					ibStatus.setImageResource(R.drawable.ic_course_selected);
				} else {
					ibStatus.setImageResource(0);
					ibStatus.setBackgroundResource(com.nd.up91.ui.R.color.transparent);
				}
			} else {
				if (mSelectedCourse != null
						&& mSelectedCourse.equals(courseInfo.getId())) {
					ibStatus.setImageResource(R.drawable.ic_course_selected);
				} else {
					ibStatus.setImageResource(R.drawable.course_train_arrow_normal);
				}
			}
		}

		/**
		 * Parses the id as an integer: "-1" gives false, "0" gives true, and a non-numeric id
		 * throws NumberFormatException.
		 */
		public boolean isEnabled() {
			int id = Integer.parseInt(courseInfo.getId());
			if (id >= 0)
				return true;
			else
				return false;
		}

		public String getTitle() {
			return tvTitle.getText().toString();
		}

		public String getCourseId() {
			// An unbound holder reports "0", the same id selected by default.
			return courseInfo == null ? "0" : courseInfo.getId();
		}

		public Course getCourseInfo() {
			return courseInfo;
		}

	}

	@Override
	public int getCount() {
		return mCourseAdapter == null ? 0 : mCourseAdapter.size();
	}

	@Override
	public Object getItem(int position) {
		return mCourseAdapter.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (mScreenConfiguration == Configuration.ORIENTATION_LANDSCAPE)
				convertView = mInflater.inflate(R.layout.list_item_quiz_course_h, null);
			else
				convertView = mInflater.inflate(R.layout.list_item_quiz_course, null);
			convertView.setTag(new ViewHolder(convertView));
		}

		((ViewHolder) convertView.getTag()).populateView(mCourseAdapter
				.get(position));

		boolean isEnabled = ((ViewHolder) convertView.getTag()).isEnabled();
		// INVISIBLE keeps the row's space in the layout, unlike GONE.
		convertView.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);

		return convertView;
	}

}
