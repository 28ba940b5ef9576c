/*
 * Shows one saved note read-only. createView inflates the page; bindView then sets up the header
 * and copies the note's course title, chapter, time and text into the injected text views.
 */
package com.nd.up91.industry.view.note;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.data.Restore;
import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.biz.model.Note;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.ui.widget.CustomHeaderFragment;

/**
 * 笔记详情: the whole text of a note ("content"), with its course, chapter and time.
 */
public class NoteDetailFragment extends BaseFragment {

    /**
     * Marked for restoring from BundleKey.NOTE_CONTENT; bindView reads it with no null check, so
     * the fragment must be given a note.
     */
    @Restore(BundleKey.NOTE_CONTENT)
    private Note.NoteItem mNote;

    @InjectView(id = R.id.frg_note_detail_header)
    private CustomHeaderFragment mHeader;

    @InjectView(id = R.id.tv_note_item_course_title)
    private TextView mTvCourse;

    @InjectView(id = R.id.tv_note_chapter)
    private TextView mTvChapter;

    @InjectView(id = R.id.tv_note_date)
    private TextView mTvDate;

    @InjectView(id = R.id.tv_note_content)
    private TextView mTvContent;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_note_detail, container, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Gray header style; the false argument is passed as it stands.
        HeaderHelper.setGrayStyle(mHeader, false);
        mHeader.setCenterText(R.string.note_detail_title);
        // Back finishes the whole host activity rather than popping a fragment, so this page is
        // expected to fill its activity.
        mHeader.setDefaultLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Each value is shown exactly as the note object holds it, with no formatting here.
        mTvCourse.setText(mNote.getCourseTitle());
        mTvChapter.setText(mNote.getChapter());
        mTvDate.setText(mNote.getNoteTime());
        mTvContent.setText(mNote.getNoteContent());
    }
}
