// Stand-in for the maker's core library: the network state (ConnectivityManager), an optional
// "no network" toast, and listeners told when the state changes.
package com.nd.up91.core.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.nd.up91.core.base.App;
import com.nd.up91.core.ui.helper.ToastHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetStateManager {

    public enum NetState {
        NONE, WIFI, MOBILE
    }

    private static final String NO_NET_TIP = "网络不可用，请检查网络设置";

    private static final List<OnNetStateChangedListener> sListeners =
            new CopyOnWriteArrayList<OnNetStateChangedListener>();
    private static Context sContext;
    private static BroadcastReceiver sReceiver;
    /** The context that the receiver is registered with. */
    private static Context sReceiverContext;
    private static NetState sLastState;

    private NetStateManager() {
    }

    /** Starts watching connectivity changes (again for a new application). */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        sLastState = currentState();
        if (sReceiver != null && sReceiverContext == sContext) {
            return;
        }
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                NetState state = currentState();
                if (state != sLastState) {
                    sLastState = state;
                    for (OnNetStateChangedListener listener : sListeners) {
                        listener.onNetStateChange(state);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        sReceiverContext = sContext;
        if (Build.VERSION.SDK_INT >= 33) {
            sContext.registerReceiver(sReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            sContext.registerReceiver(sReceiver, filter);
        }
    }

    /** Stops watching (where init started it) and drops the listeners. */
    public static synchronized void onExit(Context context) {
        if (sReceiver != null) {
            sReceiverContext.unregisterReceiver(sReceiver);
            sReceiver = null;
        }
        sListeners.clear();
    }

    public static void registerNetStateChangedListener(OnNetStateChangedListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unRegisterNetStateChangedListener(OnNetStateChangedListener listener) {
        sListeners.remove(listener);
    }

    /** Whether a network is connected; shows the "no network" toast when not. */
    public static boolean onNet() {
        return onNet(true);
    }

    /** Whether a network is connected; shows the "no network" toast when not and showTip is set. */
    public static boolean onNet(boolean showTip) {
        boolean on = NetUtil.isNetworkAvailable(context());
        if (!on && showTip) {
            ToastHelper.toast(NO_NET_TIP);
        }
        return on;
    }

    /** Whether a network is connected, without a toast. */
    public static boolean onNet2() {
        return onNet(false);
    }

    /** Whether the connected network is Wi-Fi. */
    public static boolean isWify() {
        return NetUtil.isWifi(context());
    }

    private static NetState currentState() {
        Context context = context();
        if (!NetUtil.isNetworkAvailable(context)) {
            return NetState.NONE;
        }
        return NetUtil.isWifi(context) ? NetState.WIFI : NetState.MOBILE;
    }

    private static Context context() {
        return sContext != null ? sContext : App.getApplication();
    }
}
