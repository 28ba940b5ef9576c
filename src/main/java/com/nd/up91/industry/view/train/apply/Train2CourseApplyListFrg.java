/*
 * Shows the courses a user may apply for within one training, lets them tick optional courses, and
 * totals the picked hours against the training's required hours before opening a confirmation
 * dialog. bindView reads the target and training ids from the intent, starts two CursorLoaders
 * (course rows and a summary entry) and sends a remote list request. When that request ends,
 * reload re-runs the items loader; its onLoadFinished sorts the rows and builds the arrays
 * hasChecksArray, isRequireArray and eachHours, which are indexed by sorted row position. Row
 * clicks, the pick-all button and the entry loader all change these arrays and then call
 * refreshPickCount, which rebuilds the totals and the confirm button.
 */
package com.nd.up91.industry.view.train.apply;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.log.FormatLog;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.core.view.adapter.SimpleListAdapter;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.Train2CourseApplyDao;
import com.nd.up91.industry.biz.model.Train2CourseApplyEntry;
import com.nd.up91.industry.biz.model.Train2CourseApplyItem;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetTrain2CourseApplyListOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.image.CourseStudyImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.base.FormatLogHelper;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.helper.ViewUtil.IDialogBuilder;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.module.exercise.utils.GsonUtils;
import com.nd.up91.ui.adapter.BaseViewHolder;
import com.nd.up91.ui.widget.CustomHeaderFragment;
import com.nd.up91.ui.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the LoaderCallbacks for the course-row loader, while the summary-entry loader uses its
 * own anonymous callbacks; as an OnClickListener it serves only the retry text in the empty view.
 */
public class Train2CourseApplyListFrg extends BaseFragment implements
		LoaderCallbacks<Cursor>, OnClickListener {

	/**
	 * Two separate ids let the row loader and the entry loader run side by side in one
	 * LoaderManager; they are static, so every instance of this fragment uses the same pair.
	 */
	private static final int mEntryLoaderId = BaseFragment.createLoaderId();
	private static final int mItemsLoaderId = BaseFragment.createLoaderId();

	@InjectView(id = R.id.frg_sync_header)
	private CustomHeaderFragment headerFragment;

	@InjectView(id = R.id.course_listview)
	private PullToRefreshListView mCoursePTRListView;

	@InjectView(id = R.id.vg_empty_container)
	private View mVwEmpty;
	@InjectView(id = R.id.tv_empty)
	protected TextView mTvEmpty;
	@InjectView(id = R.id.pb_empty_loader)
	protected ProgressBar mPbEmptyLoader;

	@InjectView(id = R.id.tv_course_pick_and_require_hours)
	private TextView tvRequireHours;
	@InjectView(id = R.id.tv_course_pick_confirm)
	private TextView tvConfirm;
	@InjectView(id = R.id.iv_course_picker_all)
	private ImageView mIvPickAll;
	@InjectView(id = R.id.ll_picker)
	private ViewGroup llPicker;
	@InjectView(id = R.id.btn_course_picker_all)
	private View mBtnPickAll;

	private ImageView ivCourseInfo;
	/**
	 * Remark text from the first summary entry, shown in CourseApplyInfoFrg when the header icon
	 * is tapped; reset to empty when the entry loader resets.
	 */
	private String courseInfo = "";

	private List<Train2CourseApplyEntry> mCourseEntrys;
	private List<Train2CourseApplyItem> mCourseItems;

	private SimpleListAdapter<Train2CourseApplyItem> mTrain2CourseItemsAdapter;

	/**
	 * Both arrays are parallel to mCourseItems after sorting: index i describes the i-th shown
	 * row, and a required row is always true in both.
	 */
	private boolean[] hasChecksArray;
	private boolean[] isRequireArray;

	private String trainId;
	private String targetId;
	private int trainStatus;
	/**
	 * Hours per row, parallel to hasChecksArray; a negative course hour is stored here as 0 so it
	 * never lowers the total.
	 */
	private double[] eachHours;
	private double hasPickHoursServer = 0d;
	private double hasPickHoursLocal = 0d;
	private int hasChecksNum;
	/**
	 * Total hours the training asks for, read from the first summary entry; a non-zero value
	 * switches the fragment into required-hours mode.
	 */
	private double requireHours = 0f;
	/**
	 * JSON text of the picked course ids, rebuilt on each confirm click and handed to the confirm
	 * dialog.
	 */
	private String ids = "";

	private FormatLogHelper mLogger = new FormatLogHelper(this);

	/**
	 * Mirrors the pick-all icon: true shows image level 2, false shows level 1.
	 */
	private boolean hasPickAll = false;
	/**
	 * Once a summary entry with non-zero total hours arrives this becomes true, and
	 * refreshPickCount then compares picked hours against requireHours.
	 */
	private boolean isRequireHoursTrain = false;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_train_2_apply_course_list, null);
	}

	@ReceiveEvents(name = "saveTrain2CourseApplySuccessNotifyApplyFrg")
	private void onSaveTrain2CourseApplySuccess() {
		Ln.d("SAVE_TRAIN_2_COURSE_APPLY_SUCCESS_NOTIFY_APPLY_FRG",
				"SAVE_TRAIN_2_COURSE_APPLY_SUCCESS_NOTIFY_APPLY_FRG");
		mCoursePTRListView.setRefreshing();
		// The served pull-to-refresh calls no listener from setRefreshing, so the list is re-requested here.
		remoteTrain2CourseApplyItemList();
	}

	@Override
	public void bindView(View view, Bundle savedInstanceState) {
		// The order matters: the header must exist before the entry loader can show its info icon,
		// the list and adapter must exist before the items loader delivers rows, and the intent
		// ids must be read before the loaders and the request use targetId and trainId.
		showLoading();
		initHeaderAndFooter();
		initListView();
		getIntentData();
		initItemsLoader();
		initEntryLoader();
		remoteTrain2CourseApplyItemList();
	}

	private void initListView() {
		mCourseItems = new ArrayList<Train2CourseApplyItem>();
		mTrain2CourseItemsAdapter = new Train2CourseApplyAdapter(getActivity(),
				mCourseItems);
		mCoursePTRListView.setAdapter(mTrain2CourseItemsAdapter);
		mCoursePTRListView.setEmptyView(mVwEmpty);
		// With the mode DISABLED the user cannot pull the list; the refresh listener is still
		// registered below.
		mCoursePTRListView.setMode(Mode.DISABLED);
		bindPullRefreshListView();
	}

	private void bindPullRefreshListView() {
		mCoursePTRListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Stamps the pull header with the current date and time before asking the
						// server again.
						String label = DateUtils.formatDateTime(getActivity()
								.getApplicationContext(), System
								.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						mCoursePTRListView
								.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										getString(R.string.xlistview_header_last_time)
												+ label);
						remoteTrain2CourseApplyItemList();
					}
				});
	}

	/**
	 * The request is scoped by targetId and trainId, so getIntentData must have run first.
	 */
	private void remoteTrain2CourseApplyItemList() {
		sendRequest(GetTrain2CourseApplyListOperation.createRequest(targetId,
				trainId));
	}

	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {
		super.onRequestSuccess(request, resultData);
		// The rows themselves are not taken from this bundle; the list is only checked for
		// emptiness, and filling the adapter is left to the items loader that reload restarts.
		switch (request.getRequestType()) {
		case BaseOperation.REQUEST_GET_TRAIN_TO_COURSE_APPLY_LIST:
			if (resultData != null && resultData.getBoolean("hasData")) {
				List<Train2CourseApplyItem> items = new ArrayList<Train2CourseApplyItem>();
				items = resultData
						.getParcelableArrayList("all_train_2_apply_course_list");
				if (items.size() == 0) {
					showEmptyTip(false);
				}
			} else {
				showEmptyTip(false);
			}
			break;
		}
	}

	@Override
	public void onRequestFailure(Request request, Bundle resultData) {

		super.onRequestFailure(request, resultData);
		if (NetStateManager.onNet(false)) {
			ViewUtil.showDefaultRequestFail(resultData);
		}

		// The error extra is stored one-based: a stored value of 1 maps to values()[0], 2 to
		// values()[1], and so on. Without the extra the type stays NORMAL.
		RequestResultType type = RequestResultType.NORMAL;
		if (resultData
				.containsKey("com.nd.up91.core.request.extra.error")) {
			type = RequestResultType.values()[resultData
					.getInt("com.nd.up91.core.request.extra.error") - 1];
		}
		switch (request.getRequestType()) {
		case BaseOperation.REQUEST_GET_TRAIN_TO_COURSE_APPLY_LIST:
			// Only a connection error gets the retry variant of the empty view; any other failure
			// shows the plain empty text.
			showEmptyTip(type == RequestResultType.CONNECTION_ERROR ? true
					: false);
			break;
		}
	}

	@Override
	public void beforeRequestEnd(Request request) {
		super.beforeRequestEnd(request);

		// Runs for the list request on success and on failure alike, so the local rows are re-read
		// whichever way the request ended.
		if (request.getRequestType() == BaseOperation.REQUEST_GET_TRAIN_TO_COURSE_APPLY_LIST) {
			reload();
		}
	}

	/**
	 * 刷新数据，重新加载Loader
	 */
	public void reload() {
		// Skipped when the fragment is detached, since getLoaderManager needs an attached
		// activity.
		if (getActivity() != null) {
			Loader<Cursor> loader = getLoaderManager().getLoader(mItemsLoaderId);

			// Both branches re-run initLoader; a started loader will reach onLoadFinished, which
			// ends the refresh itself, so only the other branch stops the refresh here.
			if (loader != null && loader.isStarted()) {
				initItemsLoader();
			} else {
				initItemsLoader();
				onRefreshComplete();
			}
		}
	}

	/**
	 * Replaces the loading state from showLoading with one of two empty views, depending on
	 * whether the failure was a lost connection.
	 */
	private void showEmptyTip(boolean isNetError) {
		mPbEmptyLoader.setVisibility(View.GONE);
		mTvEmpty.setText(R.string.trains_list_empty);
		if (isNetError) {
			// The failure message is followed by a retry label drawn at 0.8 size, and the text
			// view gets this fragment as its click listener, so tapping it reaches onClick and
			// requests the list again.
			ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);

			SpannableStringBuilder builder = new SpannableStringBuilder(
					getActivity().getResources().getString(
							R.string.train_2_course_list_failed));

			SpannableString clickable = new SpannableString(getActivity()
					.getResources()
					.getString(R.string.trains_list_refresh));
			RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
			clickable.setSpan(sizeSpan,
					0, clickable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(clickable);
			mTvEmpty.setText(builder);
			mTvEmpty.setOnClickListener(this);
			mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_train_connection_error, 0, 0);
		} else {
			// The listener is cleared so a tap on the plain empty text does not start a retry left
			// over from an earlier network failure.
			mTvEmpty.setOnClickListener(null);
			SpannableStringBuilder builder = new SpannableStringBuilder();

			SpannableString clickable = new SpannableString(getActivity()
					.getResources().getString(
							R.string.train_2_course_list_pick_all));
			clickable.setSpan(new ForegroundColorSpan(Color.BLACK),
					0, clickable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(clickable);

			clickable = new SpannableString(getActivity().getResources()
					.getString(R.string.train_2_course_list_pick_all_2));
			RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
			clickable.setSpan(sizeSpan,
					0, clickable.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(clickable);

			mTvEmpty.setText(builder);
			mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			// With no rows there is nothing to pick, so the bottom picker bar is hidden.
			llPicker.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Reads targetId, trainId and trainStatus from the hosting activity's intent extras; the
	 * extras bundle must be present.
	 */
	private void getIntentData() {
		targetId = getActivity().getIntent().getExtras().getString("targetId");
		trainId = getActivity().getIntent().getExtras().getString("trainId");
		trainStatus = getActivity().getIntent().getExtras()
				.getInt("trainStatus");
	}

	public void initHeaderAndFooter() {

		HeaderHelper.setGrayStyle(headerFragment, false);
		headerFragment.setCenterText(getResources().getString(
				R.string.train_2_course_apply));
		headerFragment.setRightView(R.layout.include_header_icon);
		ivCourseInfo = (ImageView) headerFragment.getRightView().findViewById(
				R.id.iv_header_right);
		ivCourseInfo.setImageResource(R.drawable.bg_train_course_tip_selector);
		// ivCouseInfoListener is still null at this point; the icon gets a working listener only
		// when the entry loader finds a non-empty remark.
		ivCourseInfo.setOnClickListener(ivCouseInfoListener);
		ivCourseInfo.setVisibility(View.INVISIBLE);
	}

	public void initEntryLoader() {
		getLoaderManager().initLoader(mEntryLoaderId, null,
				new LoaderCallbacks<Cursor>() {
					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						mLogger.start(FormatLog.SimpleType.DATA_LOAD_START);

						long userId = AuthProvider.INSTANCE.getUserId();
						// Entries are selected by the signed-in user id and targetId, in that
						// order, to match ENTRY_SELECTOR.
						String selection = Train2CourseApplyDao.ENTRY_SELECTOR;
						String[] selectionArgs = new String[] {
								String.valueOf(userId), targetId };

						return new CursorLoader(
								getActivity(),
								IndustryEduContent.DBTrain2CourseApplyEntry.CONTENT_URI,
								IndustryEduContent.DBTrain2CourseApplyEntry.PROJECTION,
								selection, selectionArgs, null);
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor data) {

						mCourseEntrys = transferEntrysData(data);
						// Only the first entry is read; it supplies the remark, the hours already
						// counted on the server and the required total.
						if (mCourseEntrys != null && mCourseEntrys.size() > 0) {
							courseInfo = mCourseEntrys.get(0)
									.getCourseChoiceRemark();
							if (!StringUtils.isEmpty(courseInfo)) {
								ivCourseInfo.setVisibility(View.VISIBLE);
								// A new listener is built and assigned so the icon opens
								// CourseApplyInfoFrg with the current remark.
								ivCouseInfoListener = new OnClickListener() {
									@Override
									public void onClick(View v) {
										ViewUtil.safeShowDialogFragment(
												getFragmentManager(),
												new IDialogBuilder<DialogFragment>() {
													@Override
													public DialogFragment build() {
														return CourseApplyInfoFrg
																.newInstance(courseInfo);
													}
												}, CourseApplyInfoFrg.class
														.getSimpleName());
									}
								};
								ivCourseInfo
										.setOnClickListener(ivCouseInfoListener);
							}

							hasPickHoursServer = mCourseEntrys.get(0)
									.getAlreayHour();
							requireHours = mCourseEntrys.get(0).getTotalHour();

							tvRequireHours.setVisibility(View.VISIBLE);
							// A total of 0 leaves isRequireHoursTrain as it was, so confirming
							// then only needs at least one picked course.
							if (requireHours != 0) {
								isRequireHoursTrain = true;
							}
							// The entry may arrive before the rows; the totals are only recomputed
							// once the arrays exist and match the row count, since
							// refreshPickCount indexes eachHours and hasChecksArray by row.
							if (hasChecksArray != null && hasChecksArray.length == mCourseItems.size()) {
								refreshPickCount();
							}
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
						courseInfo = "";
					}
				});
	}

	/**
	 * Turns every cursor row into an entry; a null cursor gives null, while an empty cursor gives
	 * an empty list.
	 */
	private List<Train2CourseApplyEntry> transferEntrysData(Cursor cursor) {
		List<Train2CourseApplyEntry> entrys = null;
		if (cursor == null) {
			entrys = null;
		} else {
			entrys = new ArrayList<Train2CourseApplyEntry>();
			Train2CourseApplyEntry entry = null;
			if (cursor.moveToFirst()) {
				do {
					entry = Train2CourseApplyEntry.fromCursor(cursor);
					entrys.add(entry);
				} while (cursor.moveToNext());
			}
		}
		return entrys;
	}

	/**
	 * Used both for the first load and by reload; initLoader reuses an existing loader with this
	 * id instead of creating a second one.
	 */
	public void initItemsLoader() {
		getLoaderManager().initLoader(mItemsLoaderId, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		mLogger.start(FormatLog.SimpleType.DATA_LOAD_START);

		long userId = AuthProvider.INSTANCE.getUserId();
		// Rows are selected by user id and targetId in the same order as the entry query, to match
		// ITEM_SELECTOR.
		String selection = Train2CourseApplyDao.ITEM_SELECTOR;
		String[] selectionArgs = new String[] { String.valueOf(userId),
				targetId };

		return new CursorLoader(getActivity(),
				IndustryEduContent.DBTrain2CourseApplyItem.CONTENT_URI,
				IndustryEduContent.DBTrain2CourseApplyItem.PROJECTION,
				selection, selectionArgs, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		// The field is replaced by a fresh list on each load, so the arrays below are rebuilt from
		// it.
		mCourseItems = transferItemsData(data);

		if (mCourseItems.size() > 0) {
			llPicker.setVisibility(View.VISIBLE);
			// Sorting must come before the arrays are built, because every array is indexed by the
			// sorted position that the adapter will show.
			sortListData(mCourseItems);
			initCheckBooleans();
			initEachHours();
			refreshPickCount();
			operateAllPick();
		} else {
			// The parallel arrays are not rebuilt when no rows come back.
			llPicker.setVisibility(View.INVISIBLE);
		}

		loadItemsDataFinish(mCourseItems);
		onRefreshComplete();

	}

	private void operateAllPick() {

		// When every row is required there is nothing optional to toggle, so the icon is shown as
		// picked and no click listener is attached.
		if (isAllCourseRequired()) {
			mIvPickAll.setImageLevel(2);
			hasPickAll = true;
		} else {
			if (isAllCourseSelected()) {
				mIvPickAll.setImageLevel(2);
				hasPickAll = true;
			} else {
				mIvPickAll.setImageLevel(1);
				hasPickAll = false;
			}

			// Toggling pick-all sets only the optional rows to the new state; required rows stay
			// checked. The adapter is then redrawn and the totals recomputed.
			mBtnPickAll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hasPickAll = !hasPickAll;
					mIvPickAll.setImageLevel(hasPickAll ? 2 : 1);
					for (int i = 0; i < isRequireArray.length; i++) {
						if (!isRequireArray[i]) {
							hasChecksArray[i] = hasPickAll;
						}
					}
					mTrain2CourseItemsAdapter.notifyDataSetChanged();
					refreshPickCount();
				}
			});
		}
	}

	/**
	 * Returns true only when the array is non-empty and every entry is true; for example [true,
	 * false] stops at index 1 and gives false, and an empty array gives false.
	 */
	private boolean isAllCourseRequired() {
		boolean isAllCourseRequired = false;
		for (int i = 0; i < isRequireArray.length; i++) {
			if (!isRequireArray[i]) {
				isAllCourseRequired = false;
				break;
			} else {
				isAllCourseRequired = true;
			}
		}
		return isAllCourseRequired;
	}

	/**
	 * Same rule as isAllCourseRequired, applied to the checked states: true only for a non-empty,
	 * fully checked array.
	 */
	private boolean isAllCourseSelected() {
		boolean isAllCourseSelected = false;
		for (int i = 0; i < hasChecksArray.length; i++) {
			if (!hasChecksArray[i]) {
				isAllCourseSelected = false;
				break;
			} else {
				isAllCourseSelected = true;
			}
		}
		return isAllCourseSelected;
	}

	/**
	 * A required row starts checked and marked required; an optional row starts checked only if
	 * the server already reports it as chosen. For example rows (required, optional chosen,
	 * optional) give checks [true, true, false] and required [true, false, false].
	 */
	private void initCheckBooleans() {
		if (mCourseItems.size() > 0) {
			hasChecksArray = new boolean[mCourseItems.size()];
			isRequireArray = new boolean[mCourseItems.size()];
			int i = 0;
			for (Train2CourseApplyItem item : mCourseItems) {
				if (item.isRequire()) {
					hasChecksArray[i] = true;
					isRequireArray[i] = true;
				} else {
					if (item.isHasChecked()) {
						hasChecksArray[i] = true;
					}
				}
				i++;
			}
		}
	}

	/**
	 * Builds eachHours in sorted row order so refreshPickCount can sum it by the same index as
	 * hasChecksArray.
	 */
	private void initEachHours() {
		if (mCourseItems.size() > 0) {
			eachHours = new double[mCourseItems.size()];
			int i = 0;
			for (Train2CourseApplyItem item : mCourseItems) {
				// A negative hour, such as -1, is stored as 0; 1.5 is kept as 1.5.
				if (item.getCourseHour() >= 0) {
					eachHours[i] = item.getCourseHour();
				} else {
					eachHours[i] = 0d;
				}
				i++;
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaching the adapter keeps the list from reading rows that belong to a cursor being
		// released.
		mCoursePTRListView.setAdapter(null);
	}

	protected void onRefreshComplete() {
		mCoursePTRListView.onRefreshComplete();
	}

	private void loadItemsDataFinish(List<Train2CourseApplyItem> courseItems) {
		if (mTrain2CourseItemsAdapter != null) {
			mTrain2CourseItemsAdapter.setData(courseItems);
			mTrain2CourseItemsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Collections.sort is stable, so required rows come first and each group keeps its cursor
	 * order.
	 */
	private void sortListData(List<Train2CourseApplyItem> courses) {

		Collections.sort(courses, new Comparator<Train2CourseApplyItem>() {
			@Override
			public int compare(Train2CourseApplyItem lhs,
					Train2CourseApplyItem rhs) {
				// Required maps to -1 and optional to 1, so a required row always compares as
				// smaller than an optional one, and two rows of the same kind compare equal.
				Integer lhsStatus = lhs.isRequire() ? -1 : 1;
				Integer rhsStatus = rhs.isRequire() ? -1 : 1;
				int i = lhsStatus.compareTo(rhsStatus);
				return i;
			}
		});
	}

	/**
	 * Keeps rows that are not yet checked and rows that are checked but required; a checked
	 * optional row is dropped.
	 */
	private List<Train2CourseApplyItem> filterData(
			List<Train2CourseApplyItem> courses) {
		List<Train2CourseApplyItem> temp = new ArrayList<Train2CourseApplyItem>();
		for (Train2CourseApplyItem item : courses) {
			// The non-short-circuit | and & operators evaluate every call on both sides.
			if (!item.isHasChecked() | (item.isHasChecked() & item.isRequire())) {
				temp.add(item);
			}
		}
		return temp;
	}

	/**
	 * Same conversion as transferEntrysData: a null cursor gives null, an empty cursor gives an
	 * empty list.
	 */
	private List<Train2CourseApplyItem> transferItemsData(Cursor cursor) {
		List<Train2CourseApplyItem> items = null;
		if (cursor == null) {
			items = null;
		} else {
			items = new ArrayList<Train2CourseApplyItem>();
			Train2CourseApplyItem item = null;
			if (cursor.moveToFirst()) {
				do {
					item = Train2CourseApplyItem.fromCursor(cursor);
					items.add(item);
				} while (cursor.moveToNext());
			}
		}
		return items;
	}

	@Override
	public void onClick(View v) {
		// Only the empty-view text is handled; it receives this listener only in the network-error
		// variant of showEmptyTip.
		switch (v.getId()) {
		case R.id.tv_empty:
			showLoading();
			remoteTrain2CourseApplyItemList();
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the empty view to a spinner and waiting text, removing any error icon left from a
	 * failure.
	 */
	private void showLoading() {
		mPbEmptyLoader.setVisibility(View.VISIBLE);
		mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
		mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * Binds rows from the list passed in at construction, which loadItemsDataFinish later swaps
	 * through setData.
	 */
	private class Train2CourseApplyAdapter extends
			SimpleListAdapter<Train2CourseApplyItem> {

		public Train2CourseApplyAdapter(Context ctx,
				List<Train2CourseApplyItem> mCourseItems) {
			super(ctx, mCourseItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view and holder are made on every call instead of reusing convertView, so
			// each bind attaches fresh listeners that read the shared arrays by position.
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.list_item_train_course_apply, null);
			BaseViewHolder<Train2CourseApplyItem> holder = new ViewHolder(view,
					mContext);
			holder.populateView(position, getItem(position));
			return view;
		}
	}

	/**
	 * Fills one row and, for optional rows, wires a CheckListener that edits hasChecksArray at
	 * that row's position.
	 */
	private class ViewHolder extends BaseViewHolder<Train2CourseApplyItem>
			implements android.view.View.OnClickListener {

		private Context mContext;

		public ViewHolder(View view, Context context) {
			mContext = context;
			onBindView(view);
			view.setTag(com.nd.up91.ui.R.id.tag_holder, this);
		}

		@InjectView(id = R.id.iv_course_picker)
		private ImageView mCoursePicker;
		@InjectView(id = R.id.iv_course_pic)
		private RoundedImageView mCoursePic;
		@InjectView(id = R.id.tv_course_name)
		private TextView mCourseName;
		@InjectView(id = R.id.tv_course_hours)
		private TextView mCourseHours;
		@InjectView(id = R.id.ll_course_apply_item)
		private ViewGroup llItem;
		private boolean isChecked = false;

		@Override
		public void onClick(View v) {
		}

		@Override
		public void populateView(final int position,
				final Train2CourseApplyItem data) {
			UniversalImageLoaderHelper.showImage(data.getCover(),
					mCoursePic , CourseStudyImageDisplayStrategy.SIMPLE);

			mCourseName.setText(data.getTitle());

			String isRequire = "";
			if (data.isRequire()) {
				isRequire = mContext.getResources().getString(
						R.string.is_require);
			} else {
				isRequire = mContext.getResources().getString(
						R.string.not_require);
			}

			mCourseHours.setText(Html.fromHtml(String.format(mContext
					.getResources().getString(R.string.course_apply_item_hours),
					isRequire, formateCourseHour(data.getCourseHour()))));

			// A required row is forced to checked in the shared array and gets no click listener,
			// so it can never be unticked from the list.
			if (data.isRequire()) {
				mCoursePicker.setImageLevel(2);
				hasChecksArray[position] = true;
				llItem.setOnClickListener(null);
			} else {
				mCoursePicker
						.setImageLevel(hasChecksArray[position] ? 2 : 1);
				// The listener records whether the row was checked when it was bound, which
				// decides later whether unticking it asks for confirmation.
				llItem.setOnClickListener(new CheckListener(position,
						hasChecksArray[position]));
			}
		}

		/**
		 * A value of 0 gives an empty string; 2.5 is formatted with one decimal as "2.5"; 3.0 has
		 * no fraction and is formatted as "3". Either way the number is put into
		 * course_apply_item_hours_2 along with the unit text.
		 */
		private String formateCourseHour(double courseHour) {
			String hour = "";
			String temp = "";
			if (courseHour != 0) {
				if (courseHour % 1 != 0) {
					hour = String.format("%.1f", courseHour);
					temp = String.format(getResources().getString(
							R.string.course_apply_item_hours_2), hour, "学时");
				} else {
					hour = String.format("%.0f", courseHour);
					temp = String.format(getResources().getString(
							R.string.course_apply_item_hours_2), hour, "学时");
				}
			}

			return temp;
		}

		/**
		 * Flips one optional row's checked state and keeps the row icon, the pick-all icon and the
		 * totals in step with it.
		 */
		private class CheckListener implements View.OnClickListener {
			private int position;
			private boolean selected;

			public CheckListener(int position) {
				this.position = position;
			}

			/**
			 * The single-argument constructor leaves selected false, so that listener never shows
			 * the cancel dialog.
			 */
			public CheckListener(int position, boolean selected) {
				this.position = position;
				this.selected = selected;
			}

			@Override
			public void onClick(View v) {
				hasChecksArray[position] = !hasChecksArray[position];
				mCoursePicker.setImageLevel(hasChecksArray[position] ? 2 : 1);
				// The dialog appears only when a row that was checked at bind time is now
				// unchecked; for example checked, tap, and the dialog shows; tap again, the row is
				// checked and no dialog shows.
				if (!hasChecksArray[position] && selected) {
					ViewUtil.safeShowDialogFragment(
							getFragmentManager(),
							new IDialogBuilder<DialogFragment>() {
								@Override
								public DialogFragment build() {
									return Train2CourseSelectedCancelConfirm
											.newInstance();
								}
							}, Train2CourseSelectedCancelConfirm.class
									.getSimpleName());
				}
				// The pick-all icon is updated before the totals so both reflect the toggle just
				// made.
				isAllPick();
				refreshPickCount();
			}
		}
	}

	/**
	 * Required rows are always true, so the result depends on the optional rows; with an empty
	 * array the loop does nothing and hasPickAll keeps its old value.
	 */
	private void isAllPick() {
		for (int i = 0; i < hasChecksArray.length; i++) {
			if (!hasChecksArray[i]) {
				hasPickAll = false;
				break;
			} else {
				hasPickAll = true;
			}
		}
		mIvPickAll.setImageLevel(hasPickAll ? 2 : 1);
	}

	/**
	 * Rebuilds the picked hours, the picked count and the confirm button from scratch each time,
	 * so any caller may invoke it after changing the arrays.
	 */
	private void refreshPickCount() {
		hasPickHoursLocal = 0;
		hasChecksNum = 0;

		// Hours are summed from eachHours, where a negative hour is already stored as 0.
		for (int i = 0; i < hasChecksArray.length; i++) {
			if (hasChecksArray[i]) {
				hasPickHoursLocal += eachHours[i];
				hasChecksNum++;
			}
		}
		// The count includes required rows, since they are always checked.
		if (hasChecksNum == 0) {
			tvConfirm.setText(getResources().getString(
					R.string.course_apply_confirm_zero));
		} else {
			tvConfirm
					.setText(String.format(
							getResources().getString(
									R.string.course_apply_confirm),
							hasChecksNum));
		}

		// In required-hours mode the label shows picked against required hours, and confirming is
		// allowed only once the picked hours reach the required total.
		if (isRequireHoursTrain) {
			tvRequireHours.setText(Html.fromHtml(String.format(getResources()
					.getString(R.string.course_apply_hours_require),
					ViewUtil.getFloatString((float) hasPickHoursLocal),
					ViewUtil.getFloatString((float) requireHours))));

			// For example rows (required 2h, optional 1.5h checked, optional 1h unchecked) with 3
			// required hours give 3.5 picked hours and a count of 2, so confirming is enabled.
			if (isSatisfiedHours()) {
				tvConfirm.setTextColor(getResources().getColor(
						R.color.confirm_enable));
				tvConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						List<Integer> tempHasPickedCourseIds = new ArrayList<Integer>();
						int i = 0;
						for (Train2CourseApplyItem item : mCourseItems) {
							// Required rows are left out of the ids in this mode, so with the
							// example above only the 1.5h course's id is sent, while the count
							// passed to the dialog is still 2.
							if (hasChecksArray[i] && !isRequireArray[i]) {
								tempHasPickedCourseIds
										.add(item.getCourseId());
							}
							i++;
						}
						// The ids are kept in a field so the dialog builder below can read them
						// when it runs.
						ids = GsonUtils.convertString(tempHasPickedCourseIds);

						ViewUtil.safeShowDialogFragment(
								getFragmentManager(),
								new IDialogBuilder<DialogFragment>() {
									@Override
									public DialogFragment build() {
										return Train2CourseApplyConfirmDialog
												.newInstance(targetId,
														hasChecksNum,
														hasPickHoursLocal, ids);
									}
								}, Train2CourseApplyConfirmDialog.class
										.getSimpleName());
					}
				});
			} else {
				tvConfirm.setTextColor(getResources().getColor(
						R.color.confirm_disable));
				tvConfirm.setOnClickListener(null);
			}
		} else {
			tvRequireHours
					.setText(Html.fromHtml(String.format(getResources()
							.getString(R.string.course_apply_hours_require_0),
							ViewUtil.getFloatString((float) hasPickHoursLocal))));

			// Without a required total the confirm button is enabled by the count alone: at least
			// one checked row.
			if (hasChecksNum == 0) {
				tvConfirm.setTextColor(getResources().getColor(
						R.color.confirm_disable));
				tvConfirm.setOnClickListener(null);
			} else {
				tvConfirm.setTextColor(getResources().getColor(
						R.color.confirm_enable));
				tvConfirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						List<Integer> tempHasPickedCourseIds = new ArrayList<Integer>();
						int i = 0;
						for (Train2CourseApplyItem item : mCourseItems) {
							// Unlike the required-hours branch, required rows are included here,
							// so every checked row's course id is sent.
							if (hasChecksArray[i]) {
								tempHasPickedCourseIds
										.add(item.getCourseId());
							}
							i++;
						}
						ids = GsonUtils.convertString(tempHasPickedCourseIds);

						ViewUtil.safeShowDialogFragment(
								getFragmentManager(),
								new IDialogBuilder<DialogFragment>() {
									@Override
									public DialogFragment build() {
										return Train2CourseApplyConfirmDialog
												.newInstance(targetId,
														hasChecksNum,
														hasPickHoursLocal, ids);
									}
								}, Train2CourseApplyConfirmDialog.class
										.getSimpleName());
					}
				});
			}
		}
	}

	/**
	 * Works out to picked hours greater than or equal to required hours, compared as exact
	 * doubles: 3.5 against 3 is true, 3 against 3 is true, 2.9 against 3 is false.
	 */
	private boolean isSatisfiedHours() {
		boolean isSatisfied = false;
		if (hasPickHoursLocal != requireHours) {
			if (hasPickHoursLocal < requireHours) {
				isSatisfied = false;
			} else if (hasPickHoursLocal > requireHours) {
				isSatisfied = true;
			} else {
				isSatisfied = false;
			}
		} else {
			isSatisfied = true;
		}
		return isSatisfied;
	}

	/**
	 * Null until the entry loader finds a non-empty remark and assigns it.
	 */
	private OnClickListener ivCouseInfoListener;

}
