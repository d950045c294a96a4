package com.dorlara.construction;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.construction.ui.MainActivity;
import com.dorlara.construction.ui.MainPresenter;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.MobileServices;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started in-process on a free port
 * with the address setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MobileServices server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<HttpServer> others = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = MobileServices.start(0);
        System.setProperty("server.url", server.url());
        SealinePublic.g_strPrivateURL = "";
        SealinePublic.g_strCompanyName = "";
        SealinePublic.g_strCompanyCode = "";
        SealinePublic.g_dtModule = null;
        SealinePublic.g_dtButton = null;
        // a fresh EventBus: the last test's main-thread poster may be stuck on a looper that
        // Robolectric reset
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        // the heartbeat loop of a main screen runs until exit: end it, or it beats at later tests' servers
        Field online = MainPresenter.class.getDeclaredField("bOnline");
        online.setAccessible(true);
        for (ActivityController<?> controller : controllers) {
            if (controller.get() instanceof MainActivity) {
                online.setBoolean(((MainActivity) controller.get()).getPresenter(), false);
            }
        }
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
        server.stop();
        for (HttpServer other : others) other.stop(0);
    }

    /** Address of a server that answers every request with the body, as a real server may. */
    protected String answering(String body) throws IOException {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        others.add(other);
        return "http://127.0.0.1:" + other.getAddress().getPort() + "/MobileServices.ashx";
    }

    /** Starts an activity the way the system does for the given intent. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    /** Waits for the app to start the expected activity, then, as the system does, pauses the screen in front and starts it. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = nextIntent(from, expected);
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == from && ((LifecycleOwner) from).getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                controller.pause();
            }
        }
        return start(expected, intent);
    }

    /** Brings a paused screen to the front again, as when the screen above it closed. */
    protected void resume(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) controller.resume();
        }
    }

    protected Intent nextIntent(Activity from, Class<? extends Activity> expected) {
        final Intent[] started = new Intent[1];
        final List<String> others = new ArrayList<>();
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName())) {
                    started[0] = intent;
                    return true;
                }
                others.add(String.valueOf(intent));
            }
            return false;
        }, "start of " + expected.getSimpleName() + ", started only " + others);
        return started[0];
    }

    /** Lets the server's replies reach the main thread until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        waitFor(condition, "condition");
    }

    protected void waitFor(BooleanSupplier condition, Object what) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks like a user: ButterKnife's debouncing takes a second click only after the looper ran. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the open date picker with the day, then the time picker it opens with the time, each with OK. */
    protected static void pick(Calendar when) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String format(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Text of the latest toast, plain or utilcode's own layout. */
    protected static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) {
            return text;
        }
        View view = ShadowToast.getLatestToast().getView();
        assertNotNull(view);
        return ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(lastToast()), "toast " + text + ", last " + lastToast());
    }
}
