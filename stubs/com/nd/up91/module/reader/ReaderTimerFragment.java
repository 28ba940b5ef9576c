// Stand-in for the maker's PDF-reader module: the reader's clock, a fragment without a view beside
// the MuPDFFragment (tag "ReaderTimerFragment"), counting the seconds while it is resumed. When it
// starts it loads the reading record (the host's database, then its server), stores it and reports
// the seconds left unreported; when it is destroyed it adds the seconds read to the record, stores
// it and reports them. The host's calls run one after another on a worker thread.
package com.nd.up91.module.reader;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.up91.module.manager.IReaderConnectable;
import com.nd.up91.module.manager.ReaderModule;
import com.nd.up91.module.reader.model.LearningInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReaderTimerFragment extends Fragment {

    public static final String TAG = "ReaderTimerFragment";

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private long mReadMillis;
    private long mResumedAt = -1;
    private volatile LearningInfo mInfo;

    static ReaderTimerFragment newInstance(Bundle readerArgs) {
        ReaderTimerFragment fragment = new ReaderTimerFragment();
        fragment.setArguments(new Bundle(readerArgs));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        record(0, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPause() {
        super.onPause();
        mReadMillis += SystemClock.elapsedRealtime() - mResumedAt;
        mResumedAt = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        int seconds = getReadSeconds();
        if (seconds > 0) {
            record(seconds, false);
        }
    }

    /** The seconds read since the reader opened. */
    public int getReadSeconds() {
        long millis = mReadMillis + (mResumedAt < 0 ? 0 : SystemClock.elapsedRealtime() - mResumedAt);
        return (int) (millis / 1000);
    }

    /** All the seconds the user has read the document: the record's and this reading's. */
    int getTotalSeconds() {
        LearningInfo info = mInfo;
        return (info == null ? 0 : info.getFinishSeconds()) + getReadSeconds();
    }

    /** The reader's user: the one openPDF names, else the one of the loaded record. */
    String getUserId() {
        String userId = getArguments().getString(MuPDFFragment.ARG_USER_ID);
        LearningInfo info = mInfo;
        return userId != null || info == null ? userId : info.getUserId();
    }

    /**
     * Adds the seconds to the stored record (on opening, takes the server's total where it is
     * larger) and reports them with those left unreported; the host keeps a failed report's
     * seconds as the record's ratedSeconds, for the next time.
     */
    private void record(final int seconds, final boolean opening) {
        final IReaderConnectable connectable = (IReaderConnectable) getArguments().getSerializable(MuPDFFragment.ARG_CONNECTABLE);
        final ReaderModule.ReaderInfoDTO dto = (ReaderModule.ReaderInfoDTO) getArguments().getSerializable(ReaderModule.PDF_TAG);
        final String userId = getArguments().getString(MuPDFFragment.ARG_USER_ID);
        if (connectable == null || dto == null) {
            return;
        }
        WORKER.execute(() -> {
            try {
                String trainId = dto.getTrainId();
                String courseId = dto.getCourseId();
                int documentId = Integer.parseInt(dto.getResourceId());
                LearningInfo info = connectable.loadLearningInfoFromDb(trainId, courseId, documentId);
                if (info.getUserId() == null) {
                    info.setUserId(userId);
                }
                if (opening) {
                    LearningInfo remote = connectable.loadDocumentInfo(trainId, courseId, documentId);
                    if (remote != null && remote.getFinishSeconds() > info.getFinishSeconds()) {
                        info.setFinishSeconds(remote.getFinishSeconds());
                    }
                }
                int unreported = info.getRatedSeconds() + seconds;
                info.setFinishSeconds(info.getFinishSeconds() + seconds);
                info.setRatedSeconds(0);
                connectable.updateLearningInfo(info);
                mInfo = info;
                connectable.updateDocumentStat(trainId, courseId, documentId, unreported);
            } catch (RuntimeException e) {
                Log.e(TAG, "reading record of " + dto.getResourceId(), e);
            }
        });
    }
}
