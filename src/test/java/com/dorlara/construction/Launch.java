/*
 * Starts the app's launcher activity under Robolectric, then keeps idling the main looper and
 * following each activity the current screen starts, until about five seconds pass with no new
 * screen. It then prints the last screen's class name and the visible, non-empty texts in its view
 * tree, indented two spaces per level. main runs this single test through JUnit, so it can be used
 * as a command.
 */
package com.dorlara.construction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): under Robolectric, the host here, starts the launcher activity the
 * manifest names, follows the screens it opens and prints the one it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * JUnitCore.main runs the test and ends the JVM with an exit status that reflects whether it
     * passed.
     */
    public static void main(String[] args) {
        JUnitCore.main(Launch.class.getName());
    }

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(launcherClass(intent), intent).setup().get();
        // Setting i to 0 below restarts the quiet period: after a new screen, i++ makes it 1, so
        // 49 more polls of 100 ms (about 4.9 s) must pass with no further start before printing.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            // Runs the queued main-looper tasks after each real 100 ms sleep, so work posted with
            // delays or from other threads gets its turn.
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(launcherClass(next), next).setup().get();
                i = 0;
            }
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) throws ClassNotFoundException {
        // A component class that can't be loaded throws ClassNotFoundException and fails the run.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(View view, String indent) {
        // Skips INVISIBLE and GONE views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
