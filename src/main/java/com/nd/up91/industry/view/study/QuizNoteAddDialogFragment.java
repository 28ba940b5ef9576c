/*
 * Builds one dialog for three modes and picks them by the mode argument. The note newInstance
 * passes a note item and the quiz one passes quiz info, and both store the mode under "mode".
 * bindView sets the title, hint, 500-character limit and counter. onClick checks the text and
 * builds the create or edit request for the mode, and the request callbacks either dismiss the
 * dialog with an event or re-enable submit. Opening posts PAUSE_VIDEO and every dismissal posts
 * PLAY_VIDEO.
 */
package com.nd.up91.industry.view.study;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.model.Note;
import com.nd.up91.industry.biz.model.QuizInfo;
import com.nd.up91.industry.biz.operation.NoteCreateOperation;
import com.nd.up91.industry.biz.operation.NoteEditOperation;
import com.nd.up91.industry.biz.operation.QuizCreateOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.QuizBaseDialogFragment;
import com.nd.up91.industry.view.helper.ViewUtil;

/**
 * 写笔记、提问、改笔记: a text box for a new note or question on a course, or for the new text of
 * a note. The video in play pauses while it is open. Once the server has the text, the notes or
 * questions of the course are fetched again (Events.NOTE_ITEM_ADD, Events.QUIZ_ITEM_ADD).
 */
public class QuizNoteAddDialogFragment extends QuizBaseDialogFragment implements View.OnClickListener {

    public static final String TAG = QuizNoteAddDialogFragment.class.getSimpleName();

    /**
     * MODE_ADD_QUIZ reads mQuiz; MODE_ADD_NOTE and MODE_EDIT_NOTE read mNote.
     */
    public static final int MODE_ADD_NOTE = 1;
    public static final int MODE_ADD_QUIZ = 2;
    public static final int MODE_EDIT_NOTE = 3;

    /**
     * The limit is enforced by the input filter and shown by the counter.
     */
    private static final int MAX_LENGTH = 500;

    /**
     * Restored from the "mode" key that the private newInstance writes.
     */
    @Restore("mode")
    private int mMode;

    @Restore(BundleKey.NOTE_INFO)
    private Note.NoteItem mNote;

    @Restore(BundleKey.QUIZ_INFO)
    private QuizInfo mQuiz;

    @InjectView(id = R.id.tv_title)
    private TextView mTvTitle;

    @InjectView(id = R.id.vw_dialog_header_close)
    private View mVwClose;

    @InjectView(id = R.id.et_quiz_content)
    private EditText mEtContent;

    @InjectView(id = R.id.tv_textarea_word_right)
    private TextView mTvWords;

    @InjectView(id = R.id.btn_quiz_submit)
    private TextView mBtnSubmit;

    /**
     * Supplies only quiz info, which suits MODE_ADD_QUIZ.
     */
    public static QuizNoteAddDialogFragment newInstance(QuizInfo quizInfo, int mode) {
        Bundle args = new Bundle();
        args.putSerializable(BundleKey.QUIZ_INFO, quizInfo);
        return newInstance(args, mode);
    }

    /**
     * Supplies only a note item, which suits the two note modes.
     */
    public static QuizNoteAddDialogFragment newInstance(Note.NoteItem noteItem, int mode) {
        Bundle args = new Bundle();
        args.putSerializable(BundleKey.NOTE_INFO, noteItem);
        return newInstance(args, mode);
    }

    private static QuizNoteAddDialogFragment newInstance(Bundle args, int mode) {
        args.putInt("mode", mode);
        QuizNoteAddDialogFragment fragment = new QuizNoteAddDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.QuizDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_dialog_quiz_note, container, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        EventBus.postEvent(Events.PAUSE_VIDEO);
        // The quiz mode gets the question title and the edit mode the edit title; any other mode
        // gets the note title.
        mTvTitle.setText(mMode == MODE_ADD_QUIZ ? R.string.submit_quiz : mMode == MODE_EDIT_NOTE ? R.string.note_edit : R.string.submit_note);
        mEtContent.setHint(mMode == MODE_ADD_QUIZ ? R.string.quiz_create_hint : R.string.note_create_hint);
        // The filter cuts off typed or pasted text past 500 characters.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters, for example "12/500".
                mTvWords.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        // Fills in the note only on first creation, so after recreation the text the EditText
        // restores is not replaced.
        if (mMode == MODE_EDIT_NOTE && savedInstanceState == null) {
            mEtContent.setText(mNote.getNoteContent());
            mEtContent.setSelection(mEtContent.length());
        }
        // Sets the counter once here, since the watcher fires only when the text changes.
        mTvWords.setText(mEtContent.length() + "/" + MAX_LENGTH);
        mVwClose.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing sends nothing; onDismiss still resumes the video.
        if (v.getId() == R.id.vw_dialog_header_close) {
            dismiss();
            return;
        }
        // Trimmed text is checked and sent, so surrounding spaces never reach the server.
        String content = mEtContent.getText().toString().trim();
        if (content.length() == 0) {
            ToastHelper.toast(mMode == MODE_ADD_QUIZ ? R.string.quiz_empty_content : R.string.note_empty_content);
            return;
        }
        Request request;
        if (mMode == MODE_ADD_QUIZ) {
            // A question is tied to the quiz info's train, course and catalog.
            request = QuizCreateOperation.createRequest(mQuiz.getTrainId(), mQuiz.getCourseId(), mQuiz.getCatalogId(), content);
        } else if (mMode == MODE_EDIT_NOTE) {
            // Course and note ids are passed as strings.
            request = NoteEditOperation.createRequest(mNote.getTrainId(), String.valueOf(mNote.getCourseId()),
                    String.valueOf(mNote.getNoteId()), content);
        } else {
            request = NoteCreateOperation.createRequest(mNote.getTrainId(), String.valueOf(mNote.getCourseId()), content);
        }
        // Disabled against a double submit; a failure enables it again.
        mBtnSubmit.setEnabled(false);
        sendRequest(request);
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        ToastHelper.toast(R.string.quiz_dialog_commit_success);
        // Only the two add modes post an event, so an edit refetches nothing here.
        if (mMode == MODE_ADD_QUIZ) {
            EventBus.postEvent(Events.QUIZ_ITEM_ADD);
        } else if (mMode == MODE_ADD_NOTE) {
            EventBus.postEvent(Events.NOTE_ITEM_ADD);
        }
        // Allows state loss because the result may arrive after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        mBtnSubmit.setEnabled(true);
        ViewUtil.showDefaultRequestFail(resultData);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, whether after a submit or after closing, so the video the
        // dialog paused plays again.
        EventBus.postEvent(Events.PLAY_VIDEO);
    }
}
