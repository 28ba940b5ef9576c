package com.nd.up91.industry.data;

import android.os.Looper;

import com.nd.up91.core.base.App;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.TrainingServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the server stand-in around a test, with the app's config read from its assets. */
public class ServerRule extends ExternalResource {

    private TrainingServer server;

    @Override
    protected void before() throws Throwable {
        server = TrainingServer.start(new File("."));
        Config.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir().getPath());
        // The login singleton outlives Robolectric's application of each test: start signed out,
        // as a new process does.
        AuthProvider.INSTANCE.logout();
        AuthProvider.INSTANCE.init(App.getApplication());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
