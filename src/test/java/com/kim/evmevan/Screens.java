/*
 * Shared helpers for screen tests that run against AppServer. The sign-in methods get a code
 * through SendCodeApi, read it back from the server and hand the login result to AppLifeDelegate.
 * open() builds and lays out a screen and keeps its controller in a static list until closeAll()
 * ends them. waitFor() is how tests wait for answers from server threads: it idles the main looper
 * and polls a condition for up to 10 seconds.
 */
package com.kim.evmevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kim.evmevan.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.account.LoginApi;
import app.config.AppLifeDelegate;
import app.remote.SendCodeApi;

/**
 * What the screen tests share: a new account signed in on the app's server stand-in, screens opened as
 * the app opens them and laid out, and the main looper run until the server's answers have arrived.
 */
public final class Screens {

    /**
     * Static across tests, so closeAll must run between tests, or screens from earlier tests stay
     * open.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screens() {
    }

    /** Signs a new account in with the code the server sent to its phone, and returns the phone. */
    public static String signIn() {
        // An 11-digit phone: "137" followed by the last eight decimal digits of nanoTime,
        // zero-padded, so a remainder of 4521 gives 13700004521.
        return signIn("137" + String.format("%08d", System.nanoTime() % 100000000L));
    }

    /** Signs the account of that phone in with the code the server sent to it. */
    public static String signIn(String phone) {
        AppServer.start();
        // blockingFirst waits for the send to complete, so the server holds a code for the phone
        // before it is read back.
        new SendCodeApi().sendCode(phone, "86", "common").blockingFirst();
        AppLifeDelegate.Companion.getInstance().onLogin(new LoginApi().login(phone, AppServer.codeSentTo(phone), null, "86").blockingFirst().t);
        return phone;
    }

    /** Enters the code that the server sent into the open verification-code dialog. */
    public static void enterCodeSentTo(String phoneOrEmail) {
        // The latest dialog shown must be the code dialog; the whole code is typed with one
        // setText.
        waitFor(() -> AppServer.codeSentTo(phoneOrEmail) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.evmevan.brplanet.R.id.dvc_iw_code)).setText(AppServer.codeSentTo(phoneOrEmail));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Each opened screen is kept so that closeAll can end it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        layout(controller.get());
        return controller.get();
    }

    /** Closes the screens the test opened, so that their subscriptions and late answers don't reach the next test. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) controller.close();
        opened.clear();
    }

    /** Measures and lays the screen out on a tall window, so pagers and lists bind what they hold. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    public static void waitFor(Callable<Boolean> condition) {
        // A 10-second deadline. The condition is checked after each idle; any exception other than
        // AssertionError counts as not yet and is retried at once, without the 20 ms pause, until
        // the deadline turns it into an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                Thread.sleep(20);
            } catch (AssertionError e) {
                // Rethrown untouched, so a timeout, or a failed assertion inside the condition,
                // ends the wait at once.
                throw e;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw new AssertionError(e);
            }
        }
    }

    public static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }
}
