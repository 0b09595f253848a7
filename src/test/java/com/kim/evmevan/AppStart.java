/*
 * Brings the app up in Robolectric the way a device launch would and reports the screen it settles
 * on. start() can sign an account in and then drop it from memory; it then follows the launch
 * intent and every activity that each screen starts, running the main looper between them. lay()
 * and print() then measure the final window and its dialogs and dump their texts, and the same
 * views are drawn into one bitmap that is written out as a PNG.
 */
package com.kim.evmevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kim.evmevan.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.config.AppConfig;
import app.config.AppLifeDelegate;

/**
 * The start command (README, "Start"): runs the app in Robolectric, its host here, against the app's server stand-in,
 * which prints its request log. Robolectric creates App from the manifest; the launcher activity starts and each
 * activity it starts is followed until one stays. The texts of the visible views of that screen (and of a dialog over
 * it) are printed, and a picture of it is saved to target/start.png. With -Dstart.account=PHONE that phone is signed
 * in and saved first, as an earlier run would have left it, and the start restores it.
 * Not a test (surefire's patterns don't match it): it runs when named, with
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.account=13800138000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any screen is built, so requests made during start-up find the server up.
        AppServer.start();
        Application application = RuntimeEnvironment.getApplication();
        // With the empty default, sign-in is skipped and the app starts signed out.
        String phone = System.getProperty("start.account", "");
        if (!phone.isEmpty()) {
            // Signs the phone in through the server, leaving the account in storage.
            Screens.signIn(phone);
            // a new start: the account is only in storage, where App's start finds it
            AppConfig.setAccount(null);
            ((AppLifeDelegate) AppLifeDelegate.getInstance()).restoreLogin();
        }
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity screen = null;
        // Follows the chain of started screens. Each one is set up and given 3 seconds of looper
        // time in 20 ms steps for server answers and posted starts, and the loop ends when a
        // screen has started nothing.
        while (intent != null) {
            System.out.println("AppStart: start " + intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Takes the oldest start the app requested and removes it from the queue, or gives
            // null when none is queued.
            intent = shadowOf(application).getNextStartedActivity();
        }
        System.out.println("AppStart: landed on " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        // The sizes come from the qualifiers: 360 by 640 dp at xhdpi's density of 2 give 720 by
        // 1280 px.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        lay(root, width, height, View.MeasureSpec.EXACTLY);
        print(root);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        root.draw(canvas);
        // The shadow lists every dialog shown during the run, dismissed ones too, so only those
        // still showing are printed and drawn.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("AppStart: dialog " + dialog.getClass().getName());
            View window = dialog.getWindow().getDecorView();
            // AT_MOST lets the dialog wrap its content within the screen's size instead of filling
            // it.
            lay(window, width, height, View.MeasureSpec.AT_MOST);
            print(window);
            // Lays a translucent black wash over what has been drawn so far, and the dialog is
            // then drawn on top.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog by half the spare room: a dialog 600 px wide on 720 px moves 60
            // px right. save and restore keep the shift from reaching the next dialog.
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        boolean drawn = false;
        // A new bitmap starts fully transparent. This samples every 7th pixel across and down,
        // about 103 by 183 points on 720 by 1280, and stops at the first one that is not
        // transparent.
        for (int x = 0; x < width && !drawn; x += 7) {
            for (int y = 0; y < height && !drawn; y += 7) drawn = picture.getPixel(x, y) != Color.TRANSPARENT;
        }
        System.out.println(drawn ? "AppStart: picture saved to " + png.getAbsolutePath()
                : "AppStart: Robolectric's native graphics drew nothing here; the texts above are the screen");
    }

    /**
     * Measures with the same mode on both axes, then places the view at the origin at its measured
     * size.
     */
    private static void lay(View view, int width, int height, int mode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static void print(View view) {
        // isShown also requires every ancestor to be visible, so a hidden branch is skipped whole.
        if (!view.isShown()) return;
        // Prints only non-empty texts, depth first in child order, each indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
