/*
 * Robolectric tests that drive the app's launch through its real activities. The launcher intent
 * from the package manager opens SplashActivity, and the intent that screen starts decides between
 * LoginActivity and MainActivity; the test then opens that target with exactly that intent.
 * Screens and AppConfig hold static state, such as the open screens and the signed-in account,
 * that survives from one test to the next. So each test clears what it depends on, and
 * closeScreens tears the screens down afterwards. Tab and dialog checks poll with waitFor, because
 * their data arrives asynchronously from AppServer.
 */
package com.evmevan.brplanet.ui.activity;

import static com.kim.evmevan.Screens.layout;
import static com.kim.evmevan.Screens.open;
import static com.kim.evmevan.Screens.started;
import static com.kim.evmevan.Screens.text;
import static com.kim.evmevan.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmevan.brplanet.ui.activity.user.LoginActivity;
import com.evmevan.lib_wrapper.bean.api.ApiAccount;
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity;
import com.kim.evmevan.R;
import com.kim.evmevan.Screens;
import com.kim.evmevan.server.AppServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;
import app.config.AppLifeDelegate;
import app.remote.ApplicationApi;
import app.remote.HomeApi;
import app.task.TaskApi;
import app.ui.dialog.VersionUpdateDialog;

/**
 * The app's start: App from the manifest, the launcher screen sending the user on, the main screen and a deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Only the screens are closed here, not the static account, which is why the login test clears
     * the account itself.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    private static Intent launcher() {
        // getLaunchIntentForPackage gives the intent a home screen would fire, and it is null if
        // the manifest declares no launcher activity.
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Signs in and starts again: the account is then only in storage, where App's start restores it from. */
    private MainActivity startSignedIn() {
        Screens.signIn();
        ApiAccount saved = AppConfig.getAccount();
        // Clearing the in-memory account before restoreLogin means the token check below passes
        // only if restoreLogin really reads the account back from storage.
        AppConfig.setAccount(null);
        ((AppLifeDelegate) AppLifeDelegate.getInstance()).restoreLogin();
        assertEquals(saved.token, AppConfig.getAccount().token);
        // The splash screen must pick MainActivity and finish itself so that back does not return
        // to it; MainActivity is then opened with the very intent the splash screen started.
        SplashActivity splash = open(SplashActivity.class, launcher());
        Intent next = started(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return open(MainActivity.class, next);
    }

    /** Whether a visible view of the screen shows that text. */
    private static boolean shows(View view, String text) {
        // isShown is false when the view or any ancestor is hidden, so text in a tab that is not
        // selected does not count; a match needs the whole text, not a substring.
        if (!view.isShown()) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Opens the tab and waits until it shows the text. */
    private static void tabShows(MainActivity main, int tab, String text) {
        // Clicking the navigation item switches the tab. Layout runs before every poll so that
        // list rows bound after the async load exist as child views when shows walks the tree.
        main.findViewById(tab).performClick();
        waitFor(() -> {
            layout(main);
            return shows(main.getWindow().getDecorView(), text);
        });
    }

    @Test
    public void withoutAccountTheLauncherLandsOnLogin() {
        // AppServer.start brings up the server so the launch flow has something to call.
        AppServer.start();
        // this App's start found no saved account; one signed in by an earlier test stays in the static config
        AppConfig.setAccount(null);
        SplashActivity splash = open(SplashActivity.class, launcher());
        Intent next = started(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Both labels must be on screen at once, which the recursive search checks across the
        // whole decor view.
        View login = open(LoginActivity.class, next).getWindow().getDecorView();
        assertTrue(shows(login, "手机") && shows(login, "邮箱"));
    }

    @Test
    public void savedAccountLandsOnMainWhoseFourTabsShowTheServersData() {
        MainActivity main = startSignedIn();
        String phone = AppConfig.getAccount().username;
        // Each expected text comes from the same API the tab calls, so the test follows whatever
        // the server returns; get(0) needs at least one item in each list.
        tabShows(main, R.id.navigation_home, new HomeApi().getHome().blockingFirst().t.informationList.get(0).title);
        tabShows(main, R.id.navigation_task, new TaskApi().loadTaskList().blockingFirst().t.get(0).name);
        tabShows(main, R.id.navigation_dashboard, new ApplicationApi().getApplications().blockingFirst().t.getLastApplicationList().get(0).title);
        tabShows(main, R.id.navigation_mine, phone);
    }

    @Test
    public void updateCheckShowsTheServersNewerVersion() {
        // Opening MainActivity sets off the update check, but the dialog shows up only later, so
        // the test polls for the latest dialog.
        startSignedIn();
        // the manifest's versionName is 1.0.0; the server's seed has 1.0.1
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        VersionUpdateDialog dialog = (VersionUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本1.0.1", text(dialog.findViewById(R.id.dvu_tv_title)));
        // the notes take an exact height the window gives them, below their cap
        View notes = dialog.findViewById(R.id.dvu_ssv_scroll);
        // With an EXACTLY spec of 300 by 10, the scroll view must report a height of 10 rather
        // than grow to its content.
        notes.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        assertEquals(10, notes.getMeasuredHeight());
    }

    @Test
    public void deepLinkReachesMainThroughSchemeActivityAndOpensItsRoute() {
        Screens.signIn();
        // The page URL travels as the KEY_URL query value. It is encoded so its own colon and
        // slashes do not break the link.
        String page = AppConfig.getWebUrl() + "app/2";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("evmevan://app/wrapper/activity/webview?KEY_URL=" + Uri.encode(page)));
        // Resolving through the package manager checks that the manifest's intent filter sends the
        // custom scheme to SchemeActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SchemeActivity.class.getName(), target.activityInfo.name);

        SchemeActivity scheme = open(SchemeActivity.class, link);
        // on a cold start it waits half a second first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the delay, SchemeActivity passes the whole link string on as the "scheme" extra
        // and finishes.
        Intent main = started(scheme);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(link.getDataString(), main.getStringExtra("scheme"));
        assertTrue(scheme.isFinishing());

        // MainActivity reads that extra and routes by the link's path to WebViewActivity, with
        // KEY_URL decoded back to the original page.
        Intent routed = started(open(MainActivity.class, main));
        assertEquals(WebViewActivity.class.getName(), routed.getComponent().getClassName());
        assertEquals(page, routed.getStringExtra("KEY_URL"));
    }
}
