package com.nd.up91.industry.data;

import android.os.Looper;

import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.data.manager.AppRequestManager;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.TrainingServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the server stand-in around a test, with the app's config read from its assets. */
public class ServerRule extends ExternalResource {

    private TrainingServer server;

    @Override
    protected void before() throws Throwable {
        server = TrainingServer.start(new File("."));
        Config.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir().getPath());
        // The sign-in state, the current training and the event bus live in static fields that
        // outlive Robolectric's application of each test: start as a new process does.
        Screens.signOut();
        AuthProvider.INSTANCE.init(App.getApplication());
        // The request manager runs operations with the context it was made with.
        FieldUtils.writeStaticField(AppRequestManager.class, "sInstance", null, true);
        for (String name : new String[]{"RECEIVERS", "STICKY"}) {
            Field field = EventBus.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                ((Collection<?>) value).clear();
            }
        }
    }

    /**
     * The requests still running finish first: a result that came after the test would reach the
     * next test's main looper, and its finished screens.
     */
    @Override
    protected void after() {
        try {
            awaitRequests();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            server.stop();
        }
    }

    /** Waits (10 s at most) until the app's request manager runs no request and has none queued. */
    public static void awaitRequests() throws ReflectiveOperationException, InterruptedException {
        Object manager = FieldUtils.readStaticField(AppRequestManager.class, "sInstance", true);
        if (manager != null) {
            ThreadPoolExecutor running = (ThreadPoolExecutor) FieldUtils.readField(manager, "mExecutor", true);
            long end = System.currentTimeMillis() + 10000;
            while ((running.getActiveCount() > 0 || !running.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        }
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
