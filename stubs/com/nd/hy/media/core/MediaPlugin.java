// Stand-in for the maker's media library: the base of the video player's plugins. The player makes
// each plugin of its plugin file with (IPluginContext, PluginEntry), calls onLoad, gives it its view
// (the entry's layout, or onCreateView's) and calls onCreated; it calls onUnLoad when it stops. The
// view lies over the picture, or shows in a dialog when the entry's attribute is a DialogAttribute.
package com.nd.hy.media.core;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nd.hy.car.framework.core.base.IPluginContext;
import com.nd.hy.car.framework.core.model.DialogAttribute;
import com.nd.hy.car.framework.core.model.PluginEntry;

public abstract class MediaPlugin {

    private final IPluginContext pluginContext;
    private final PluginEntry pluginEntry;
    private View view;
    private Dialog dialog;

    public MediaPlugin(IPluginContext pluginContext, PluginEntry pluginEntry) {
        this.pluginContext = pluginContext;
        this.pluginEntry = pluginEntry;
    }

    public void onLoad() {
    }

    public void onCreated() {
    }

    public void onUnLoad() {
    }

    /** The view of a plugin whose entry names no layout; null for none. */
    protected View onCreateView(Context context) {
        return null;
    }

    public MediaPlayerFragment getMediaPlayer() {
        return (MediaPlayerFragment) pluginContext;
    }

    public Context getContext() {
        return getMediaPlayer().getScreen();
    }

    public IPluginContext getPluginContext() {
        return pluginContext;
    }

    public PluginEntry getPluginEntry() {
        return pluginEntry;
    }

    public View findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }

    /** Shows the plugin's view (in its dialog, laid out by the entry's DialogAttribute). */
    public void show(boolean focus) {
        if (view == null) {
            return;
        }
        if (pluginEntry.attribute instanceof DialogAttribute) {
            DialogAttribute attribute = (DialogAttribute) pluginEntry.attribute;
            if (dialog == null) {
                dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
            }
            dialog.setCanceledOnTouchOutside(attribute.canceledOnTouchOutside);
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(attribute.gravity);
            window.setLayout(attribute.width > 0 ? attribute.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    attribute.height > 0 ? attribute.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        if (focus) {
            view.requestFocus();
        }
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Hides the plugin and takes it out of the player. */
    public void finish() {
        hide();
        getMediaPlayer().remove(this);
    }

    View getView() {
        return view;
    }

    void setView(View view) {
        this.view = view;
    }
}
