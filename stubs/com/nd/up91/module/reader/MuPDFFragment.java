// Stand-in for the maker's PDF-reader module (MuPDF, native, can't be had): the reader's page. It
// opens the local PDF it is handed (its presence and page count, no rendering) and shows the title,
// the pages and the time read; its buttons open the host's note and question boxes and, in the mini
// player, the full-screen reader. The ReaderTimerFragment that it adds beside itself keeps the time.
package com.nd.up91.module.reader;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.module.manager.IModuleCallback;
import com.nd.up91.module.manager.IReaderConnectable;
import com.nd.up91.module.manager.ReaderModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFFragment extends Fragment {

    /** The arguments: the file's path and course id (the app's keys), and what setMaximizable or openPDF give. */
    public static final String ARG_URI = "Uri";
    public static final String ARG_COURSE_ID = "courseId";
    public static final String ARG_USER_ID = "userId";
    public static final String ARG_CALLBACK = "moduleCallback";
    public static final String ARG_CONNECTABLE = "readerConnectable";
    private static final String ARG_MAXIMIZABLE = "maximizable";

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTvTime;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            showTime();
            mHandler.postDelayed(this, 1000);
        }
    };

    public static MuPDFFragment newInstance(Bundle data) {
        MuPDFFragment fragment = new MuPDFFragment();
        fragment.setArguments(new Bundle(data));
        return fragment;
    }

    /**
     * Makes this mini reader (shown in host) able to open the full-screen reader, with the host's
     * callback and the keeper of the reading record.
     */
    public void setMaximizable(FragmentActivity host, IModuleCallback callback, IReaderConnectable connectable) {
        getArguments().putSerializable(ARG_CALLBACK, callback);
        getArguments().putSerializable(ARG_CONNECTABLE, connectable);
        getArguments().putBoolean(ARG_MAXIMIZABLE, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        if (getArguments().getSerializable(ARG_CONNECTABLE) != null && fm.findFragmentByTag(ReaderTimerFragment.TAG) == null) {
            fm.beginTransaction().add(ReaderTimerFragment.newInstance(getArguments()), ReaderTimerFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        final Bundle args = getArguments();
        final ReaderModule.ReaderInfoDTO info = (ReaderModule.ReaderInfoDTO) args.getSerializable(ReaderModule.PDF_TAG);
        final File file = new File(args.getString(ARG_URI, ""));
        final IModuleCallback callback = (IModuleCallback) args.getSerializable(ARG_CALLBACK);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(24, 24, 24, 24);
        root.addView(text(context, info == null ? file.getName() : info.getTitle()));
        int pages = pageCount(file);
        root.addView(text(context, pages < 0 ? "文档无法打开" : "共" + pages + "页"));
        mTvTime = text(context, "");
        root.addView(mTvTime);

        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        if (callback != null && info != null) {
            buttons.addView(button(context, "记笔记", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.callAddNote(getFragmentManager(), info.getCatalogId());
                }
            }));
            buttons.addView(button(context, "提问", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.callAddDisabuse(getFragmentManager(), info.getCatalogId());
                }
            }));
        }
        if (args.getBoolean(ARG_MAXIMIZABLE) && pages >= 0) {
            buttons.addView(button(context, "全屏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderTimerFragment timer = timer();
                    ReaderModule.openPDF(getActivity(), timer == null ? null : timer.getUserId(), callback, info, file,
                            (IReaderConnectable) args.getSerializable(ARG_CONNECTABLE), false);
                }
            }));
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.post(mTick);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mTick);
    }

    private void showTime() {
        ReaderTimerFragment timer = timer();
        if (mTvTime != null && timer != null) {
            int seconds = timer.getTotalSeconds();
            mTvTime.setText(String.format("已阅读 %d分%02d秒", seconds / 60, seconds % 60));
        }
    }

    private ReaderTimerFragment timer() {
        FragmentManager fm = getFragmentManager();
        return fm == null ? null : (ReaderTimerFragment) fm.findFragmentByTag(ReaderTimerFragment.TAG);
    }

    /** The pages of the PDF file, or -1 when it is missing or not a PDF. */
    static int pageCount(File file) {
        if (!file.isFile()) {
            return -1;
        }
        String text;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            text = out.toString("ISO-8859-1");
        } catch (IOException e) {
            return -1;
        }
        if (!text.startsWith("%PDF-")) {
            return -1;
        }
        int pages = 0;
        for (Matcher m = PAGE.matcher(text); m.find(); ) {
            pages++;
        }
        if (pages > 0) {
            return pages;
        }
        // Page objects packed in compressed streams don't show; the root page tree's count does.
        for (Matcher m = COUNT.matcher(text); m.find(); ) {
            pages = Math.max(pages, Integer.parseInt(m.group(1)));
        }
        return pages;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        return view;
    }

    private static Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
