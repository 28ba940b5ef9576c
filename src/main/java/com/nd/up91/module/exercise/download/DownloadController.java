/*
 * Downloads a paper through the IDataStrategy, then fetches its questions ten ids at a time,
 * requesting each batch only after the previous one succeeds, and finally writes the questions and
 * the paper to the PaperDb. A controller registers with ExerciseDownloadManager on start and
 * unregisters in end(), which sets the finished flag exactly once. Success, failure and cancel all
 * pass through end(), so only the first of them reaches the listener with an outcome and
 * onTaskFinish. Batch callbacks that arrive after the end stop at the isFinished check.
 */
package com.nd.up91.module.exercise.download;

import android.content.Context;

import com.nd.up91.module.exercise.IDataStrategy;
import com.nd.up91.module.exercise.base.PaperDb;
import com.nd.up91.module.exercise.model.Paper;
import com.nd.up91.module.exercise.model.Question;
import com.nd.up91.module.exercise.request.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one paper for offline use: the paper, then its questions a batch at a time, then
 * keeps both in the strategy's paper database under its paper key. Progress counts questions.
 */
public class DownloadController {
    /**
     * The most question ids sent in one catchQuestion call.
     */
    private static final int BATCH = 10;

    private final IDataStrategy dataStrategy;
    private final DownloadListener listener;
    private final String dbName;
    private final String paperKey;
    private Context context;
    private boolean finished;

    public DownloadController(IDataStrategy dataStrategy, DownloadListener listener) {
        this.dataStrategy = dataStrategy;
        this.listener = listener;
        this.dbName = dataStrategy.getPaperDbname();
        this.paperKey = dataStrategy.getPaperKey();
    }

    boolean isFor(String dbName, String paperKey) {
        return this.dbName.equals(dbName) && this.paperKey.equals(paperKey);
    }

    public void start(Context context) {
        // The application context is kept rather than the caller's context, so the task does not
        // hold the caller while requests run.
        this.context = context.getApplicationContext();
        // Registered before the first request, so isRunning reports the download at once.
        ExerciseDownloadManager.add(this);
        dataStrategy.downloadPaper(new RequestCallback<Paper>() {
            @Override
            public void onSuccess(Paper paper) {
                fetchQuestions(paper, new ArrayList<Question>());
            }

            @Override
            public void onFail(ErrorType errorType) {
                fail(errorType.getMessage());
            }
        });
    }

    /** Stops the download; the listener hears onTaskFinish(true). */
    public void cancel() {
        if (end()) {
            listener.onTaskFinish(true);
        }
    }

    private void fetchQuestions(final Paper paper, final List<Question> fetched) {
        // Stops the chain once a cancel or a failure has ended the task.
        if (isFinished()) {
            return;
        }
        final int total = paper.getCount();
        // Progress is reported before each batch and once more when all are fetched; with 25
        // questions, the steps are 0/25, 10/25, 20/25 and 25/25.
        listener.onProgress(fetched.size(), total);
        if (fetched.size() >= total) {
            save(paper, fetched);
            return;
        }
        // The next slice of ids; with 25 questions and 20 fetched, this is indexes 20 to 24. It is
        // copied into its own list because subList is only a view of the paper's list.
        List<Integer> ids = new ArrayList<Integer>(
                paper.getQuestionIds().subList(fetched.size(), Math.min(fetched.size() + BATCH, total)));
        final int expected = ids.size();
        dataStrategy.catchQuestion(ids, new RequestCallback<List<Question>>() {
            @Override
            public void onSuccess(List<Question> questions) {
                // fetched.size() is the offset of the next slice, so a short or long batch would
                // shift every later batch; any count mismatch therefore fails the whole download.
                if (questions.size() != expected) {
                    fail("题目下载不完整");
                    return;
                }
                fetched.addAll(questions);
                fetchQuestions(paper, fetched);
            }

            @Override
            public void onFail(ErrorType errorType) {
                fail(errorType.getMessage());
            }
        });
    }

    private void save(Paper paper, List<Question> questions) {
        try {
            PaperDb db = PaperDb.get(context, dbName);
            db.saveQuestions(questions);
            db.savePaper(paperKey, paper);
        } catch (RuntimeException e) {
            fail("题目保存失败");
            return;
        }
        // If a cancel has already ended the task, no success is reported, even though the data is
        // already saved.
        if (end()) {
            listener.onDownloadSuccess(questions.size());
            listener.onTaskFinish(false);
        }
    }

    private void fail(String message) {
        if (end()) {
            listener.onDownloadFail(message);
            listener.onTaskFinish(false);
        }
    }

    private synchronized boolean isFinished() {
        return finished;
    }

    /** Marks the task ended; false when it had already ended. */
    private boolean end() {
        // The check and the set happen under one lock, so only one caller of end() gets true. The
        // manager is updated after the lock is released, so this object's lock and the manager's
        // class lock are never held together.
        synchronized (this) {
            if (finished) {
                return false;
            }
            finished = true;
        }
        ExerciseDownloadManager.remove(this);
        return true;
    }
}
