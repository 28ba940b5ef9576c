/*
 * Opens with the question from the arguments and an empty answer list. It registers mReplyLoader
 * over the stored answer rows of this question and asks the server for the answers. The list shows
 * only what the loader reads; server results reach it only through those rows, apart from the
 * question text after an edit. The adapter's panels raise the edit and delete events received
 * here. Every text change goes through one text dialog, tracked by mTextDialog and mBtnTextSubmit,
 * and onRequestSuccess and onRequestFailure close it or re-enable it by request type.
 */
package com.nd.up91.industry.view.quiz;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.model.QuizInfo;
import com.nd.up91.industry.biz.model.QuizReply;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetQuizReplyListOperation;
import com.nd.up91.industry.biz.operation.QuizDeleteOperation;
import com.nd.up91.industry.biz.operation.QuizPursueOperation;
import com.nd.up91.industry.biz.operation.QuizUpdateOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBQuizReply;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.industry.view.quiz.Adapter.MyQuizDetailListViewAdapter;
import com.nd.up91.industry.view.widget.MyConfirmDialog;
import com.nd.up91.ui.widget.CustomHeaderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情: a question ("quizInfo") with its answers, fetched on opening and on a pull. The asker
 * can follow it up (追问), edit it, delete it while it has no answers, and edit or delete their
 * own answers; each change goes to the server and the page shows the stored result.
 */
public class MyQuizDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Supplies the quiz id for every request and loader query; its content and reply count are
     * changed in place after an edit and on each load.
     */
    @Restore(BundleKey.QUIZ_INFO)
    private QuizInfo mQuizInfo;

    @InjectView(id = R.id.frg_quiz_detail_header)
    private CustomHeaderFragment mHeader;

    @InjectView(id = R.id.plv_contents)
    private PullToRefreshListView mPlvReplies;

    @InjectView(id = R.id.itb_quiz_pursue)
    private TextView mBtnPursue;

    private MyQuizDetailListViewAdapter mAdapter;
    /**
     * Id under which mReplyLoader is registered with this fragment's loader manager.
     */
    private int mLoaderId;

    /** The open text box, and what its text is for: a follow-up, a new question text or an answer's. */
    private Dialog mTextDialog;
    /**
     * Submit button of the latest text dialog, kept so a failed request can enable it again.
     */
    private TextView mBtnTextSubmit;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_quiz_detail, container, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        HeaderHelper.setGrayStyle(mHeader, false);
        mHeader.setCenterText(R.string.myquiz_detail);
        mHeader.setDefaultLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mAdapter = new MyQuizDetailListViewAdapter(this);
        // An empty list until the loader finishes, so at first the question shows alone.
        mAdapter.setData(mQuizInfo, new ArrayList<QuizReply>());
        mPlvReplies.setAdapter(mAdapter);
        mPlvReplies.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadReplies();
            }
        });

        // Only the asker sees the follow-up button.
        mBtnPursue.setVisibility(isOwn(mQuizInfo.getUserId()) ? View.VISIBLE : View.GONE);
        mBtnPursue.setOnClickListener(this);

        mLoaderId = createLoaderId();
        // The loader starts before the fetch, so rows already stored show at once and newer ones
        // follow when they change.
        getLoaderManager().initLoader(mLoaderId, null, mReplyLoader);
        loadReplies();
    }

    private static boolean isOwn(String userId) {
        // Compares the signed-in id as a decimal string; a null userId never matches.
        return String.valueOf(AuthProvider.INSTANCE.getUserId()).equals(userId);
    }

    private void loadReplies() {
        // Used on opening, on a pull and after a follow-up succeeds.
        sendRequest(GetQuizReplyListOperation.createRequest(mQuizInfo.getQuizId()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.itb_quiz_pursue) {
            // A follow-up starts with an empty box.
            showTextDialog(getString(R.string.myquiz_add_reply), "", new TextListener() {
                @Override
                public Request onText(String text) {
                    return QuizPursueOperation.createRequest(mQuizInfo.getQuizId(), text);
                }
            });
        }
    }

    @ReceiveEvents(name = "quizItemEditReady")
    private void onEditQuiz() {
        mAdapter.closeAllOperationPanel();
        // The box is filled with the current question text so the user edits it rather than
        // retyping it.
        showTextDialog("修改问题", mQuizInfo.getContent(), new TextListener() {
            @Override
            public Request onText(String text) {
                return QuizUpdateOperation.createRequest(mQuizInfo.getQuizId(), text);
            }
        });
    }

    @ReceiveEvents(name = "quizItemDeleteReady")
    private void onDeleteQuiz() {
        mAdapter.closeAllOperationPanel();
        new MyConfirmDialog(getActivity(), "确定删除这个问题吗？", "删除", new MyConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The delete request is sent only after the user confirms.
                sendRequest(QuizDeleteOperation.createRequest(mQuizInfo.getQuizId()));
            }
        }).show();
    }

    @ReceiveEvents(name = "quizItemAnswerEditReady")
    private void onEditReply(final QuizReply reply) {
        mAdapter.closeAllOperationPanel();
        showTextDialog("修改回答", reply.getContent(), new TextListener() {
            @Override
            public Request onText(String text) {
                // An answer edit needs both the quiz id and the reply id.
                return QuizUpdateOperation.createReplyRequest(mQuizInfo.getQuizId(), reply.getReplyId(), text);
            }
        });
    }

    @ReceiveEvents(name = "quizItemAnswerDeleteReady")
    private void onDeleteReply(final QuizReply reply) {
        mAdapter.closeAllOperationPanel();
        new MyConfirmDialog(getActivity(), "确定删除这条回答吗？", "删除", new MyConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                sendRequest(QuizDeleteOperation.createReplyRequest(mQuizInfo.getQuizId(), reply.getReplyId()));
            }
        }).show();
    }

    private interface TextListener {
        Request onText(String text);
    }

    /** A box for a text; its button sends the request that the listener makes of the text. */
    private void showTextDialog(String title, String text, final TextListener listener) {
        // Each call builds a new dialog and replaces the tracked one.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_quiz_reply);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        final EditText etContent = (EditText) dialog.findViewById(R.id.et_reply_content);
        etContent.setText(text);
        // Puts the cursor after the filled-in text.
        etContent.setSelection(etContent.length());
        final TextView btnSubmit = (TextView) dialog.findViewById(R.id.tv_reply);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                // Text that is empty after trimming, such as "   ", only shows a toast and sends
                // nothing.
                if (content.length() == 0) {
                    ToastHelper.toast(R.string.quiz_empty_content);
                    return;
                }
                // Disabled so a second tap can't send the same request twice; onRequestFailure
                // enables it again.
                btnSubmit.setEnabled(false);
                sendRequest(listener.onText(content));
            }
        });
        dialog.findViewById(R.id.vw_dialog_header_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mTextDialog = dialog;
        mBtnTextSubmit = btnSubmit;
        dialog.show();
    }

    private void closeTextDialog() {
        // Clears the field, so a second call does nothing.
        if (mTextDialog != null) {
            mTextDialog.dismiss();
            mTextDialog = null;
        }
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case BaseOperation.REQUEST_GET_MYQUIZS_REPLY:
                // Only ends the pull spinner; the answers themselves come in through the loader.
                mPlvReplies.onRefreshComplete();
                break;
            case BaseOperation.REQUEST_POST_QUIZ_PURSURE_CREATE:
                closeTextDialog();
                ToastHelper.toast(R.string.quiz_dialog_commit_success);
                // After a follow-up the answers are fetched again so it shows in the list.
                loadReplies();
                break;
            case BaseOperation.REQUEST_POST_QUIZ_EDIT:
                closeTextDialog();
                // The new text is read back from the request's own parameters under QUIZ_CONTENT,
                // not from the server's answer.
                mQuizInfo.setContent(request.getString(BundleKey.QUIZ_CONTENT));
                mAdapter.notifyDataSetChanged();
                break;
            case BaseOperation.REQUEST_POST_QUIZ_REPLY_EDIT:
                // An answer edit changes nothing here; the list shows what the loader reads.
                closeTextDialog();
                break;
            case BaseOperation.REQUEST_POST_QUIZ_DELETE:
                ToastHelper.toast("问题已删除");
                // A deleted question leaves nothing to show, so the page closes.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        // Only the list fetch has a spinner to stop.
        if (request.getRequestType() == BaseOperation.REQUEST_GET_MYQUIZS_REPLY) {
            mPlvReplies.onRefreshComplete();
        }
        // Any failed request enables the latest dialog's submit button again.
        if (mBtnTextSubmit != null) {
            mBtnTextSubmit.setEnabled(true);
        }
        ViewUtil.showDefaultRequestFail(resultData);
    }

    /** The stored answers of the question, oldest first; their number is the question's count. */
    private final LoaderManager.LoaderCallbacks<Cursor> mReplyLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        // This question's rows, sorted by reply time and then by reply id, which breaks ties
        // between answers with the same time.
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(getActivity(), DBQuizReply.CONTENT_URI, DBQuizReply.PROJECTION,
                    SelectionUtil.getSelectionByColumns(DBQuizReply.Columns.QUIZ_ID.getName()),
                    new String[]{String.valueOf(mQuizInfo.getQuizId())},
                    DBQuizReply.Columns.REPLY_TIME.getName() + ", " + DBQuizReply.Columns.REPLY_ID.getName());
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            List<QuizReply> replies = new ArrayList<QuizReply>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    replies.add(QuizReply.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            // The reply count is taken from the rows loaded; for example 3 rows set it to 3, so
            // the count matches the shown list.
            mQuizInfo.setReplyCount(replies.size());
            mAdapter.setData(mQuizInfo, replies);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // On reset the list goes back to the question alone.
            mAdapter.setData(mQuizInfo, new ArrayList<QuizReply>());
            mAdapter.notifyDataSetChanged();
        }
    };
}
