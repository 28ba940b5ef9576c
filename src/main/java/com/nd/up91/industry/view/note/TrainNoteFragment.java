/*
 * Shows one train course's notes for the current user in a pull-to-refresh list. The rows come
 * from a local content provider through a CursorLoader, while network requests fetch pages of
 * notes. The network callbacks only update counters, flags and the empty or error panels. Two
 * flags, reqFinished from the request callbacks and loadFinished from the loader callbacks, must
 * both be true before showEmptyTip will swap in the empty or connection-error panel. Scrolling to
 * the bottom asks for the next page while the server total exceeds the rows shown. Pull-down, the
 * error panel and the "noteItemADD" event restart from page 0. Each row offers edit, delete and
 * detail actions.
 */
package com.nd.up91.industry.view.note;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshBase;
import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshListView;
import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.core.view.adapter.SimpleListAdapter;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.Note;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetNoteListOperation;
import com.nd.up91.industry.biz.operation.NoteRemoveOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.course.home.PullToCollapseCourse;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.industry.view.study.QuizNoteAddDialogFragment;
import com.nd.up91.industry.view.train.TrainViewUtil;
import com.nd.up91.industry.view.widget.MyConfirmDialog;
import com.nd.up91.ui.adapter.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainNoteFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	@InjectView(id = R.id.plv_note)
	private PullToRefreshListView mPullToRefreshList = null;

	@InjectView(id = R.id.iv_write_note)
	private ImageView mAddNote;

	@InjectView(id = R.id.ll_empty)
	private LinearLayout mLlEmpty;

	@InjectView(id = R.id.tv_connection_error)
	private TextView mTvConnectionError;

	@InjectView(id = R.id.empty)
	protected View mVwEmpty;

	@InjectView(id = R.id.ll_empty_loader)
	protected LinearLayout mLlEmptyLoader;

	@InjectView(id = R.id.ll_connection_error)
	private LinearLayout mLlConnectionError;

	@InjectView(id = R.id.tv_empty_train)
	private TextView mTvEmptyTrain;

	@InjectView(id = R.id.tv_empty)
	private TextView mTvEmpty;

	/**
	 * Restored under the same key that newInstance(String, String) puts into the arguments.
	 */
	@Restore("trainId")
	private String mTrainId;

	@Restore("courseId")
	private String mReqCourseId;

	@Restore("RESOURCE_ID")
	private String resourceId;
	/**
	 * When present, bindView replaces mReqCourseId with this course's id, so it wins over the
	 * "courseId" argument.
	 */
	@Restore("current_course")
	private Course mCourse;

	private List<Note.NoteItem> noteItems;
	private NoteInfoListAdapter noteListAdapter;

	private boolean mIsRefresh = false;

	private String mUserId;

	/**
	 * Static and shared by every instance; it is both the requested page size and the divisor
	 * loadMore uses to derive the next page index.
	 */
	private static int PAGE_SIZE = 20;
	private int mPageIndex = 0;

	/**
	 * Both flags gate showEmptyTip: reqFinished is cleared when a request starts and set by either
	 * request callback, and loadFinished is set or cleared by the loader callbacks.
	 */
	private boolean reqFinished = false;
	private boolean loadFinished = false;

	/**
	 * The three placeholders are bound in onCreateLoader in this order: train id, requested course
	 * id, user id.
	 */
	public static final String TYPE_SELECTION = IndustryEduContent.DBNote.Columns.TRAIN_ID.getName() + "=? AND "
			+ IndustryEduContent.DBNote.Columns.REQ_COURSE_ID.getName() + "=? AND "
			+ IndustryEduContent.DBNote.Columns.USER_ID.getName() + "=?";

	/**
	 * Static, so every instance asks its own LoaderManager for the same loader id.
	 */
	protected static final int mLoaderId = createLoaderId();

	private int mReqConError = 0; // 网络错误计数

	/**
	 * Server-reported number of notes from "notelisttotal"; the scroll listener compares it with
	 * the adapter count to decide whether another page exists.
	 */
	private int totalCount;
	private int visibleLastIndex;
	private static FirstPageCreatedListener firstPageCreatedListener;
	private static ArrayList<PullToCollapseCourse.IReadyForPullListener> readyForPullListeners;
	private static int viewPagerIndex;
	/**
	 * The initializer copies whatever static value the last bundle-based newInstance left. That
	 * overload then overwrites this field, while the String overload keeps the copied value.
	 */
	private int mViewPagerIndex = viewPagerIndex;

	/**
	 * Sets only the arguments; it leaves the shared listener list and pager index untouched.
	 */
	public static TrainNoteFragment newInstance(String trainId, String courseId) {
		TrainNoteFragment fragment = new TrainNoteFragment();
		Bundle bundle = new Bundle();
		bundle.putString("trainId", trainId);
		bundle.putString("courseId", courseId);
		fragment.setArguments(bundle);
		return fragment;
	}

	
	/**
	 * The listener list is static, so every instance shares it and the most recent call sets it.
	 * Each instance keeps its own pager index. initReadyForPullToCollapseListerner in bindView reads them.
	 */
	public static TrainNoteFragment newInstance(Bundle bundle, ArrayList<PullToCollapseCourse.IReadyForPullListener> readyForPullListener, int viewPagerIndex) {
		TrainNoteFragment fragment = new TrainNoteFragment();
		readyForPullListeners = readyForPullListener;
		TrainNoteFragment.viewPagerIndex = viewPagerIndex;
		fragment.mViewPagerIndex = viewPagerIndex;
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public static interface FirstPageCreatedListener
	{
		public void onFirstPageCreated();
	}
	

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_train_note_content, null, false);
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		// Runs before anything reads mReqCourseId, so the loader selection and the first request
		// both use the course's id.
		if (mCourse != null) {
			mReqCourseId = mCourse.getId();
		}

		// Order matters here: the injected list view must exist for the pull listener, noteItems
		// must exist before any loader callback reaches showEmptyTip, and mUserId must be set
		// before initLoader and the first request use it.
		initReadyForPullToCollapseListerner();
		showLoading();
		noteItems = new ArrayList<Note.NoteItem>();
		// The adapter starts with no data; onLoadFinished supplies the rows.
		initListViewAdapter(getActivity(), null);
		mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshList.setAdapter(noteListAdapter);
		mPullToRefreshList.setEmptyView(mVwEmpty);
		mUserId = String.valueOf(AuthProvider.INSTANCE.getUserId());
		mLlConnectionError.setOnClickListener(this);
		mAddNote.setOnClickListener(this);
		bindPullRefreshListView();
		initLoader();
		setTvConnectionError();

		remotePointInfoList(PAGE_SIZE, mPageIndex);
	}

	/**
	 * Builds the error text from the failure message followed by the refresh hint, which is drawn
	 * at 80% of the normal size.
	 */
	public void setTvConnectionError() {
		SpannableStringBuilder builder = new SpannableStringBuilder(
				getActivity().getResources().getString(R.string.note_list_failed));

		SpannableString refreshHint = new SpannableString(getActivity().getResources().getString(
				R.string.trains_list_refresh));
		refreshHint.setSpan(new RelativeSizeSpan(0.8f), 0, refreshHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(refreshHint);
		mTvConnectionError.setText(builder);
	}

	public void initLoader() {
		// LoaderManager reuses a loader that already has this id, redelivering its last cursor
		// instead of creating a new one.
		getLoaderManager().initLoader(mLoaderId, null, this);
	}

	protected void initListViewAdapter(Context ctx, List<Note.NoteItem> data) {
		noteListAdapter = new NoteInfoListAdapter(ctx, data);
	}

	private void bindPullRefreshListView() {
		mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			//下拉重新刷新数据
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts at the first page.
				mPageIndex = 0;
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System
						.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				mPullToRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time) + label);
				remotePointInfoList(PAGE_SIZE, mPageIndex);
			} 

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		mPullToRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Counts two list rows beyond the adapter items. With 20 notes the last index is
				// 21, so a load starts only when the last visible position is 21 and scrolling has
				// stopped.
				int itemsLastIndex = noteListAdapter.getCount() + 2 - 1; // 数据集最后一项的索引
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
					if (totalCount > noteListAdapter.getCount()) { // 如果数据没加载完，执行加载到末尾的逻辑
						loadMore();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	/**
	* 加载更多数据
	*/
	private void loadMore() {
		// Integer division gives the next page: 20 rows ask for page 1, and 40 rows ask for page
		// 2. A partial count such as 35 also gives page 1.
		mPageIndex = noteListAdapter.getCount() / PAGE_SIZE; // 上拉刷新
		String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(
				getString(R.string.xlistview_header_last_time) + label);
		remotePointInfoList(PAGE_SIZE, mPageIndex);
	}

	private void remotePointInfoList(int pageSize, int pageIndex) {
		// Clearing both values makes showEmptyTip wait for this request, and keeps an earlier
		// connection failure from forcing the error panel.
		reqFinished = false;
		mReqConError = 0;
		sendRequest(GetNoteListOperation.createRequest(mTrainId, mReqCourseId, mUserId, pageIndex, pageSize));
	}

	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {

		super.onRequestSuccess(request, resultData);
		// Set before any panel decision. Any other request type, such as a note removal, still
		// marks the request done and ends the refresh animation.
		reqFinished = true;
		onRefreshComplete();
		switch (request.getRequestType()) {
		case BaseOperation.REQUEST_GET_NOTE_LIST: {
			// With a null bundle or hasData false, the empty panel can appear only if the loader
			// has also finished with no rows.
			if (resultData != null && resultData.getBoolean("hasData")) {
				totalCount = resultData.getInt("notelisttotal", 0);
				triggerPullFromEnd();
			} else {
				showEmptyTip(false);
			}
		}
			break;
		}
	}

	@Override
	public void onRequestFailure(Request request, Bundle resultData) {

		super.onRequestFailure(request, resultData);
		reqFinished = true;
		onRefreshComplete();
		if (NetStateManager.onNet(false)) {
			ViewUtil.showDefaultRequestFail(resultData);
		}

		RequestResultType type = RequestResultType.NORMAL;
		if (resultData.containsKey("com.nd.up91.core.request.extra.error")) {
			// Error codes are 1-based: code n selects the nth declared RequestResultType constant.
			type = RequestResultType.values()[resultData.getInt("com.nd.up91.core.request.extra.error") - 1];
		}

		switch (request.getRequestType()) {
		case BaseOperation.REQUEST_GET_NOTE_LIST:
			if (type == RequestResultType.CONNECTION_ERROR) {
				// Remembered so that a later showEmptyTip(false), for example from onLoadFinished,
				// still shows the connection-error panel.
				mReqConError++;
				showEmptyTip(true);
			} else {
				showEmptyTip(false);
			}
			break;
		default:
			break;
		}

	}

	protected void showEmptyTip(boolean isNetError) {
		// Returns unless both the request and the load are done and no rows exist. For example, if
		// the cursor arrives empty while the request is still running, the loading panel stays.
		if (!loadFinished || !reqFinished || noteItems.size() != 0) {
			return;
		} else if (isNetError || mReqConError > 0) {
			ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
			showConnectionError();
		} else {
			showEmpty();
		}
	}

	private void triggerPullFromEnd() {
		// Ends the refresh when the cursor already holds at least the server total.
		if (totalCount <= noteItems.size()) {
			onRefreshComplete();
		}
	}

	/**
	 * The three panels are mutually exclusive; each show method makes exactly one visible.
	 */
	protected void showLoading() {
		mLlEmptyLoader.setVisibility(View.VISIBLE);
		mLlEmpty.setVisibility(View.GONE);
		mLlConnectionError.setVisibility(View.GONE);
	}

	protected void showEmpty() {
		mLlEmptyLoader.setVisibility(View.GONE);
		mLlEmpty.setVisibility(View.VISIBLE);
		mLlConnectionError.setVisibility(View.GONE);
	}

	protected void showConnectionError() {
		mLlEmptyLoader.setVisibility(View.GONE);
		mLlEmpty.setVisibility(View.GONE);
		mLlConnectionError.setVisibility(View.VISIBLE);
	}

	protected void onRefreshComplete() {
		mPullToRefreshList.onRefreshComplete();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// A null sort order leaves row order to the provider's default.
		return new CursorLoader(getActivity(), IndustryEduContent.DBNote.CONTENT_URI, IndustryEduContent.DBNote.PROJECTION, TYPE_SELECTION, new String[] {
				mTrainId, mReqCourseId, mUserId }, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Set even when the adapter is missing, so showEmptyTip can proceed later.
		loadFinished = true;
		if (noteListAdapter != null) {
			// Rebuilt from the cursor on every delivery, starting before the first row. A
			// non-empty list hides the list's empty view, because AdapterView shows that view only
			// when the adapter is empty.
			noteItems = new ArrayList<Note.NoteItem>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					noteItems.add(new Note.NoteItem(cursor));
				}
			}

			if (noteItems.size() == 0) {
				showEmptyTip(false);
			}

			noteListAdapter.setData(noteItems);
			noteListAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// With loadFinished now false, the showEmptyTip call below returns without touching the
		// panels.
		loadFinished = false;
		if (noteListAdapter != null) {
			noteListAdapter.setData(new ArrayList<Note.NoteItem>());
			noteListAdapter.notifyDataSetChanged();
			showEmptyTip(false);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_write_note:
			ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
					new ViewUtil.IDialogBuilder<QuizNoteAddDialogFragment>() {

						@Override
						public QuizNoteAddDialogFragment build() {
							Note.NoteItem noteItem = new Note.NoteItem();
							noteItem.setTrainId(mTrainId);
							// mReqCourseId must hold a decimal integer here, or Integer.valueOf
							// throws.
							noteItem.setCourseId(Integer.valueOf(mReqCourseId));
							QuizNoteAddDialogFragment fragment = QuizNoteAddDialogFragment.newInstance(noteItem, QuizNoteAddDialogFragment.MODE_ADD_NOTE);
							return fragment;
						}

					}, QuizNoteAddDialogFragment.TAG + QuizNoteAddDialogFragment.MODE_ADD_NOTE);
			break;
		case R.id.ll_connection_error:
			// Retrying from the error panel shows the loader again and refetches the first page.
			mPageIndex = 0;
			showLoading();
			remotePointInfoList(PAGE_SIZE, mPageIndex);
			break;
		default:
			break;
		}
	}

	/**
	 * Item ids are simply list positions.
	 */
	private class NoteInfoListAdapter extends SimpleListAdapter<Note.NoteItem> {

		@Override
		public void setData(List<Note.NoteItem> data) {

			super.setData(data);
		}

		public NoteInfoListAdapter(Context context, List<Note.NoteItem> data) {
			super(context, data);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			BaseViewHolder<Note.NoteItem> holder;
			// New rows are inflated and get a holder stored under tag_holder. Recycled rows read
			// that holder back, so each row view keeps one holder.
			if (view == null) {
				view = getInflater().inflate(R.layout.list_item_note_content, null);
				holder = new ViewHolder(view, mContext);
				holder.onBindView(view);
				view.setTag(com.nd.up91.ui.R.id.tag_holder, holder);
			} else {
				holder = (ViewHolder) view.getTag(com.nd.up91.ui.R.id.tag_holder);
			}
			holder.populateView(position, getItem(position));
			return view;
		}

	}

	/**
	 * Rebinds every row listener in populateView, so the listeners capture the item currently
	 * shown, not the one the view was created for.
	 */
	private class ViewHolder extends BaseViewHolder<Note.NoteItem> implements View.OnClickListener {

		private Context mContext;

		@InjectView(id = R.id.front)
		private View frontView;

		@InjectView(id = R.id.tv_note_item_course_title)
		private TextView tvCourseTitle;

		@InjectView(id = R.id.tv_note_item_time)
		private TextView tvCreateTime;

		@InjectView(id = R.id.tv_note_item_content)
		private TextView tvContent;

		@InjectView(id = R.id.tv_course_note_item_edit)
		private TextView tvNoteEdit;

		@InjectView(id = R.id.tv_course_note_item_del)
		private TextView tvNoteDel;

		public ViewHolder(View view, Context context) {
			mContext = context;
			onBindView(view);
			view.setTag(com.nd.up91.ui.R.id.tag_holder, this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:

				break;
			}
		}

		@Override
		public void populateView(int position, Note.NoteItem noteItem) {
			String content = noteItem.getNoteContent();
			noteItem.getChapter();
			String pubTime = noteItem.getNoteTime();
			noteItem.getNoteId();
			noteItem.getCourseId();
			String curseTitle = noteItem.getCourseTitle();

			tvCourseTitle.setText(curseTitle);
			try {
				// A 16-character value matches the minutes-only pattern, which is exactly 16
				// characters long; any other length is parsed with seconds.
				final String pattern = pubTime.length() == 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
				final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
				Date date = dateFormat.parse(pubTime);
				// Replaced by the relative text TrainViewUtil.getPastDate builds from the parsed
				// date and now. On a parse error the raw string is shown instead.
				pubTime = TrainViewUtil.getPastDate(date, new Date());
				long t = new Date().getTime() - date.getTime();
			} catch (ParseException e) {
				Ln.e("error CreateTimeForNative format:" + pubTime);
			}
			tvCreateTime.setText(pubTime);
			tvContent.setText(content);

			// A final copy, so the click listeners below can use this row's item.
			final Note.NoteItem noteTarget = noteItem;

			tvNoteDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Posts "pause_video" before asking for confirmation; the removal request is
					// sent only on confirm.
					EventBus.postEvent("pause_video");
					new MyConfirmDialog(getActivity(), getString(R.string.note_delete_confirm),
							getString(R.string.btn_delete), new MyConfirmDialog.OnConfirmListener() {
								@Override
								public void onConfirm() {
									sendRequest(NoteRemoveOperation.createRequest(mTrainId, String.valueOf(noteTarget
											.getCourseId()), String.valueOf(noteTarget.getNoteId())));

								}
							}).show();

				}

			});

			tvNoteEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the same dialog as adding a note, but in edit mode with this row's
					// item.
					ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
							new ViewUtil.IDialogBuilder<QuizNoteAddDialogFragment>() {
								@Override
								public QuizNoteAddDialogFragment build() {
									QuizNoteAddDialogFragment fragment = QuizNoteAddDialogFragment.newInstance(noteTarget,
											QuizNoteAddDialogFragment.MODE_EDIT_NOTE);
									return fragment;
								}

							}, QuizNoteAddDialogFragment.TAG + QuizNoteAddDialogFragment.MODE_EDIT_NOTE);
				}
			});

			frontView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The detail screen gets the train id and the whole note item as a
					// serializable extra.
					Bundle bundle = new Bundle();
					bundle.putString("trainId", mTrainId);
					bundle.putSerializable("content", noteTarget);
					ContainerActivity.start(getActivity(), MenuFragmentTag.NoteDetailFragment, bundle);
				}

			});
		}
	}

	@ReceiveEvents(name = "writeNewNote")
	private void writeNewNote(Object content) {
		ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
				new ViewUtil.IDialogBuilder<QuizNoteAddDialogFragment>() {

					@Override
					public QuizNoteAddDialogFragment build() {
						Note.NoteItem noteItem = new Note.NoteItem();
						noteItem.setTrainId(mTrainId);
						noteItem.setCourseId(Integer.valueOf(mReqCourseId));
						QuizNoteAddDialogFragment fragment = QuizNoteAddDialogFragment.newInstance(noteItem, QuizNoteAddDialogFragment.MODE_ADD_NOTE);
						return fragment;
					}

				}, QuizNoteAddDialogFragment.TAG + QuizNoteAddDialogFragment.MODE_ADD_NOTE);
	}

	@ReceiveEvents(name = "noteItemADD")
	private void noteItemAdd(Object content) {
		mPageIndex = 0;
		remotePointInfoList(PAGE_SIZE, mPageIndex);
	}
	
	
		/**
		 * Puts this list's listener into the shared list at mViewPagerIndex. An existing entry
		 * there is replaced, and an index equal to the size appends. For example, with 2 entries,
		 * index 1 replaces, index 2 appends and index 3 registers nothing.
		 */
		private void initReadyForPullToCollapseListerner()
		{
			PullToCollapseCourse.ListViewReadyForPullListener listener = new PullToCollapseCourse.ListViewReadyForPullListener(mPullToRefreshList.getRefreshableView());
			if(readyForPullListeners != null && readyForPullListeners.size() >= mViewPagerIndex)
			{
				if(readyForPullListeners.size() > mViewPagerIndex)
				{
					readyForPullListeners.remove(mViewPagerIndex);
				}
				readyForPullListeners.add(mViewPagerIndex, listener);
				Log.d("FlowerFragment listener added", (readyForPullListeners.size() + "-" + mViewPagerIndex) + ": " + readyForPullListeners.get(mViewPagerIndex).toString());
			}
		}

}
