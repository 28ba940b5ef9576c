// Stand-in for the maker's media library: the video player, a support Fragment. It decodes nothing:
// it plays a clip by advancing a clock (a clip lasts its byte size at BYTES_PER_SECOND) and tells
// its listeners on the main thread in the order a player does: prepare, after play, after pause,
// before and after a seek, finish. Its plugins come from the plugin file (an asset) that its
// arguments name under ARG_PLUGIN_PATH: <plugins><plugin id class [layout] [dialog="true"]/></plugins>.
// They are loaded with its view and unloaded, in the file's order, when it stops.
package com.nd.hy.media.core;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.DialogAttribute;
import com.nd.hy.car.framework.core.model.PluginEntry;
import com.nd.hy.media.IPluginAppCallBack;
import com.nd.hy.media.core.listener.BaseMediaListener;
import com.nd.hy.media.core.model.Clip;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPlayerFragment extends Fragment implements IPluginContext {

    public static final String ARG_PLUGIN_PATH = "pluginPath";
    /** The nominal byte rate of a clip (400 kbit/s). */
    public static final long BYTES_PER_SECOND = 50 * 1024;

    private final Map<String, MediaPlugin> plugins = new LinkedHashMap<String, MediaPlugin>();
    private final List<BaseMediaListener> listeners = new CopyOnWriteArrayList<BaseMediaListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            position = length;
            playing = false;
            for (BaseMediaListener listener : listeners) {
                listener.onVideoFinish();
            }
        }
    };
    private FrameLayout root;
    /** The hosting screen, kept after the player leaves it for plugins that still call it. */
    private FragmentActivity host;
    private boolean loaded;
    private Clip clip;
    private long length;
    /** The clip's position when the clock last stopped or started, in ms. */
    private long position;
    private long startedAt;
    private boolean playing;
    /** The host asked for a pause: a clip that is prepared now waits for play(). */
    private boolean held;

    public static MediaPlayerFragment newInstance(Bundle arguments) {
        MediaPlayerFragment player = new MediaPlayerFragment();
        player.setArguments(arguments);
        return player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = getActivity();
        root = new FrameLayout(host);
        root.setBackgroundColor(Color.BLACK);
        loaded = true;
        for (PluginEntry entry : readEntries(getArguments().getString(ARG_PLUGIN_PATH))) {
            try {
                plugins.put(entry.id, (MediaPlugin) Class.forName(entry.className)
                        .getConstructor(IPluginContext.class, PluginEntry.class).newInstance(this, entry));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plugin " + entry.className, e);
            }
        }
        for (MediaPlugin plugin : new ArrayList<MediaPlugin>(plugins.values())) {
            plugin.onLoad();
        }
        for (MediaPlugin plugin : new ArrayList<MediaPlugin>(plugins.values())) {
            PluginEntry entry = plugin.getPluginEntry();
            View view = entry.layout == null ? plugin.onCreateView(getActivity())
                    : inflater.inflate(getResources().getIdentifier(entry.layout, "layout", getActivity().getPackageName()), null);
            if (view != null) {
                plugin.setView(view);
                if (!(entry.attribute instanceof DialogAttribute)) {
                    root.addView(view);
                }
                plugin.onCreated();
            }
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // The clock stops where it is, so the plugins still read the position while they unload.
        position = getTime();
        playing = false;
        loaded = false;
        handler.removeCallbacks(finishTask);
        for (MediaPlugin plugin : new ArrayList<MediaPlugin>(plugins.values())) {
            plugin.hide();
            plugin.onUnLoad();
        }
        plugins.clear();
        listeners.clear();
        super.onDestroyView();
    }

    private List<PluginEntry> readEntries(String path) {
        List<PluginEntry> entries = new ArrayList<PluginEntry>();
        try (InputStream in = getActivity().getAssets().open(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    entries.add(new PluginEntry(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "class"),
                            parser.getAttributeValue(null, "layout"),
                            "true".equals(parser.getAttributeValue(null, "dialog")) ? new DialogAttribute() : null));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("plugin file " + path, e);
        }
        return entries;
    }

    /** Plays the first clip from its start; no clip is an error. */
    public void playClips(List<Clip> clips) {
        if (clips == null || clips.isEmpty()) {
            error(new IllegalStateException("没有可播放的视频"));
            return;
        }
        final Clip first = clips.get(0);
        Thread measure = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final long bytes = byteSize(first.getUrl());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loaded) {
                                clip = first;
                                length = Math.max(1000, bytes * 1000 / BYTES_PER_SECOND);
                                replayClip(0);
                            }
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loaded) {
                                error(e);
                            }
                        }
                    });
                }
            }
        }, "MediaPlayer");
        measure.setDaemon(true);
        measure.start();
    }

    private static long byteSize(String url) throws IOException {
        if (!url.startsWith("http")) {
            File file = new File(url.startsWith("file:") ? url.substring("file:".length()) : url);
            if (!file.isFile()) {
                throw new IOException("no file " + url);
            }
            return file.length();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() / 100 != 2 || conn.getContentLengthLong() <= 0) {
                throw new IOException("no media at " + url);
            }
            return conn.getContentLengthLong();
        } finally {
            conn.disconnect();
        }
    }

    private void error(Exception e) {
        for (BaseMediaListener listener : listeners) {
            listener.onVideoError(e);
        }
    }

    /** Starts the clip again from this position (ms). */
    public void replayClip(long from) {
        if (clip == null) {
            return;
        }
        playing = false;
        handler.removeCallbacks(finishTask);
        position = Math.max(0, Math.min(from, length));
        for (BaseMediaListener listener : listeners) {
            listener.onVideoPrepare(position);
        }
        if (!held) {
            start();
        }
    }

    private void start() {
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(finishTask, length - position);
        for (BaseMediaListener listener : listeners) {
            listener.onVideoAfterPlay();
        }
    }

    public void play() {
        held = false;
        if (clip != null && !playing && position < length) {
            start();
        }
    }

    public void pause() {
        held = true;
        if (playing) {
            position = getTime();
            playing = false;
            handler.removeCallbacks(finishTask);
            for (BaseMediaListener listener : listeners) {
                listener.onVideoAfterPause();
            }
        }
    }

    /** Moves to this position (ms) when every listener agrees. */
    public void seekTo(long to) {
        if (clip == null) {
            return;
        }
        to = Math.max(0, Math.min(to, length));
        boolean go = true;
        for (BaseMediaListener listener : listeners) {
            go &= listener.onVideoBeforeSeek(to);
        }
        if (!go) {
            return;
        }
        position = to;
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(finishTask);
            handler.postDelayed(finishTask, length - position);
        }
        for (BaseMediaListener listener : listeners) {
            listener.onVideoAfterSeek(to);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The position in the clip, in ms. */
    public long getTime() {
        return playing ? Math.min(length, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    /** The clip's length in ms, 0 before it is prepared. */
    public long getLength() {
        return length;
    }

    /** The hosting screen (also after the player has left it). */
    public FragmentActivity getScreen() {
        return host;
    }

    public int getWidth() {
        return root == null ? 0 : root.getWidth();
    }

    public int getHeight() {
        return root == null ? 0 : root.getHeight();
    }

    public void addVideoListener(BaseMediaListener listener) {
        listeners.add(listener);
    }

    @Override
    public MediaPlugin getPlugin(String id) {
        return plugins.get(id);
    }

    @Override
    public IPluginAppCallBack getApp() {
        return host instanceof IPluginAppCallBack ? (IPluginAppCallBack) host : null;
    }

    void remove(MediaPlugin plugin) {
        if (plugins.values().remove(plugin)) {
            if (plugin.getView() != null && plugin.getView().getParent() == root) {
                root.removeView(plugin.getView());
            }
            plugin.onUnLoad();
        }
    }
}
