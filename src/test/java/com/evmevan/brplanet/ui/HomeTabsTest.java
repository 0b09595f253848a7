/*
 * Robolectric UI tests that drive the real screens against AppServer through the Screens helpers.
 * Each test signs in, opens a screen and acts on its views. It then compares what the screen shows
 * with the same data fetched directly from the API classes or read from AppServer. Events are
 * posted on RxBus or EventBus to check that screens reload. The private helpers find the visible
 * tab fragment, pick a task by its taskEnum, and feed scanned text into HomeFragment, returning
 * the screen it started.
 */
package com.evmevan.brplanet.ui;

import static com.kim.evmevan.Screens.layout;
import static com.kim.evmevan.Screens.open;
import static com.kim.evmevan.Screens.started;
import static com.kim.evmevan.Screens.text;
import static com.kim.evmevan.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmevan.brplanet.bean.api.ApiHome;
import com.evmevan.brplanet.bean.api.ApiTaskWebview;
import com.evmevan.brplanet.bean.application.ApplicationSection;
import com.evmevan.brplanet.bean.data.ApplicationResponse;
import com.evmevan.brplanet.ui.activity.MainActivity;
import com.evmevan.brplanet.ui.activity.article.ArticleListActivity;
import com.evmevan.brplanet.ui.activity.article.TaskWebViewActivity;
import com.evmevan.brplanet.ui.activity.task.CompletedTaskListActivity;
import com.evmevan.brplanet.ui.activity.wallet.TransactionActivity;
import com.evmevan.brplanet.ui.fragment.DashboardFragment;
import com.evmevan.brplanet.ui.fragment.HomeFragment;
import com.evmevan.brplanet.ui.fragment.MineFragment;
import com.evmevan.brplanet.ui.fragment.TaskListFragment;
import com.evmevan.lib_wrapper.bean.api.ApiAccount;
import com.evmevan.lib_wrapper.bean.event.EventMsg;
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity;
import com.evmevan.lib_wrapper.widget.ultraviewpager.UltraViewPager;
import com.evmevan.lib_wrapper.widget.webview.DefWebview;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kim.evmevan.R;
import com.kim.evmevan.Screens;
import com.kim.evmevan.server.AppServer;
import com.youth.banner.Banner;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.bitcoinj.core.Base58;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account.CertificateApi;
import app.cache.CodeHolder;
import app.cache.EventBus;
import app.config.AppConfig;
import app.remote.ApplicationApi;
import app.remote.HomeApi;
import app.remote.UserApi;
import app.remote.article.ArticleApi;
import app.rx.RxBus;
import app.task.TaskApi;
import app.util.JsBridge;
import app.util.NumberFormatUtils;

/**
 * The home, task, dashboard and mine tabs, the articles and the web pages, against the app's server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTabsTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void articlesListAndTheirLikesAndCommentsReachTheServer() {
        Screens.signIn();
        ArticleListActivity list = open(ArticleListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        List<String> titles = new ArrayList<>();
        // The expected titles come straight from ArticleApi page 1, the same page the list must
        // show.
        for (ApiHome.InformationListBean article : new ArticleApi().getArticles(1).blockingFirst().t.appFlashPageList) {
            titles.add(article.title);
        }
        waitFor(() -> adapter.getData().size() == titles.size());
        // The Banner's first child is its ViewPager, and the test expects two banner pages.
        ViewPager banners = (ViewPager) ((Banner) list.findViewById(R.id.aal_banner)).getChildAt(0);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        // Lays out the list so its rows exist as child views before getChildAt reads them.
        layout(list);
        assertEquals(titles.get(0), text(rows.getChildAt(0), R.id.ifha_tv_subcontent));

        // an article opens its page with its comments
        rows.getChildAt(0).performClick();
        // The article page is opened from the intent the list started, and its id is kept for
        // querying the server.
        TaskWebViewActivity page = open(TaskWebViewActivity.class, started(list));
        String id = page.mId;
        waitFor(() -> "(0)".equals(text(page.getMHeadView(), R.id.hatw_tv_count)));
        DefWebview web = page.getMHeadView().findViewById(R.id.hatw_dwv_webview);
        // The test casts getView to an android.webkit.WebView, whose shadow records the last URL:
        // the app URL, then web/article/, then the id.
        assertEquals(AppConfig.getAppUrl() + "web/article/" + id, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());

        page.findViewById(R.id.atw_iv_favorite).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The like is checked on the server through TaskApi, not only by the toast.
        assertTrue(new TaskApi().loadTaskDetail(id).blockingFirst().t.isSupport);
        page.findViewById(R.id.atw_iv_share).performClick();
        // The share intent wraps the real intent in EXTRA_INTENT, and its text is the page's
        // loaded URL.
        Intent share = started(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        EditText comment = page.findViewById(R.id.atw_iv_comment);
        comment.setText("写得好");
        // IME_ACTION_SEND posts the comment. Afterwards the count reads (1), the server has the
        // text and the field is cleared.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "(1)".equals(text(page.getMHeadView(), R.id.hatw_tv_count)));
        ApiTaskWebview detail = new TaskApi().loadTaskDetail(id).blockingFirst().t;
        assertEquals("写得好", detail.reviewList.get(0).content);
        assertEquals("", comment.getText().toString());

        // a tap on a comment copies it
        layout(page);
        // The page is laid out first so the comment rows exist as views. The click copies the
        // comment text to the clipboard and shows a toast.
        RecyclerView reviews = page.findViewById(R.id.atw_rv_recycleview);
        reviews.getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("写得好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageLoadsWithTheTokenAndItsBridgeReachesTheApp() {
        Screens.signIn();
        // A URL under the app's own web host.
        String url = AppConfig.getWebUrl() + "app/2";
        WebViewActivity screen = open(WebViewActivity.class, new Intent().putExtra("KEY_URL", url));
        android.webkit.WebView web = (android.webkit.WebView) ((DefWebview) screen.findViewById(R.id.waw_wv_webview)).getView();
        // A URL on the app's own host loads with the account token appended as a token query
        // parameter.
        assertEquals(url + "?token=" + AppConfig.getAccount().token, shadowOf(web).getLastLoadedUrl());
        // a page of another host gets no token
        String outside = "https://service.example/article/d19.jhtml";
        WebViewActivity other = open(WebViewActivity.class, new Intent().putExtra("KEY_URL", outside));
        assertEquals(outside, shadowOf((android.webkit.WebView) ((DefWebview) other.findViewById(R.id.waw_wv_webview)).getView()).getLastLoadedUrl());

        // the page asks whether the user is certified: not yet, so the app offers to certify
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("android");
        assertEquals(AppConfig.getAccount().token, bridge.getToken(""));
        // verification returns "2" for this account, which is not certified yet, and opens the
        // dialog asking for certification.
        assertEquals("2", bridge.verification());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请先完成实名认证", text(dialog.findViewById(R.id.md_text_message)));

        // the page shares an invitation: the app draws the card and offers it to share
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage permissions granted, sharing ends in a chooser whose inner intent sends an
        // image stream.
        bridge.shareInvitation("ABC123", url);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeShowsTheServersDataAndReloadsOnSync() {
        // Two accounts are signed in. The first serves only as the inviter, and the second, signed
        // in last, submits the first one's code below.
        String inviter = Screens.signIn();
        Screens.signIn();
        MainActivity main = open(MainActivity.class, new Intent());
        View home = tab(main, HomeFragment.class).mRootView;
        // The expected values come from HomeApi directly, so the checks hold whatever AppServer
        // returns.
        ApiHome data = new HomeApi().getHome().blockingFirst().t;
        ViewGroup tasks = home.findViewById(R.id.fh_ll_taskContiner);
        waitFor(() -> tasks.getChildCount() == data.taskList.size());
        // Runs main-looper tasks due within the next second before the rows and counters are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(data.taskList.get(0).name, text(tasks.getChildAt(0), R.id.ifht_tv_title));
        assertEquals(data.applicationList.size(), ((ViewGroup) home.findViewById(R.id.fh_ll_appContiner)).getChildCount());
        assertEquals(data.informationList.get(0).title,
                text(((ViewGroup) home.findViewById(R.id.fh_ll_articleContiner)).getChildAt(0), R.id.ifha_tv_subcontent));
        // Amounts are compared through the app's own formatters. Compute power starts at 0.
        assertEquals(NumberFormatUtils.INSTANCE.formatAmount(data.busList.get(0).balance), text(home, R.id.fh_tv_busNum));
        assertEquals(NumberFormatUtils.INSTANCE.formatFixed(0, 2), text(home, R.id.fh_tv_bitrTask));

        // entering an inviter's code finishes a task on the server; the sync event shows its compute power
        new UserApi().submitInvitationCode((String) AppServer.account(inviter).get("invitationCode")).blockingFirst();
        // Code 8 on RxBus makes the tab reload, and the finished invite task then shows 5 with two
        // decimals.
        RxBus.getInstance().post(new EventMsg<>(8));
        waitFor(() -> NumberFormatUtils.INSTANCE.formatFixed(5, 2).equals(text(home, R.id.fh_tv_bitrTask)));
    }

    @Test
    public void homeScanGoesToTransferOrAWebPageAndRefusesTheRest() {
        Screens.signIn();
        MainActivity main = open(MainActivity.class, new Intent());
        // Camera permission is granted first, and the scan button then starts CaptureActivity.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeFragment home = tab(main, HomeFragment.class);
        home.mRootView.findViewById(R.id.fh_tv_scan).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(CaptureActivity.class.getName(), started(main).getComponent().getClassName());

        // A valid chain address, built as in BrChainValidateUtilsTest, goes to transfer as type 0
        // with the address as receiver.
        String address = "BR" + Base58.encodeChecked(0, "a public key hash...".getBytes());
        assertEquals("0 " + address, transfer(scan(main, home, address)));
        // A username query parameter, or a plain digit string, goes to transfer as type 1 with
        // that value as receiver.
        assertEquals("1 friend@example.com", transfer(scan(main, home, "http://pay.example?username=friend@example.com")));
        assertEquals("1 13800138000", transfer(scan(main, home, "13800138000")));
        // Any other web link opens WebViewActivity with the text as KEY_URL. Plain text opens
        // nothing and shows a toast.
        Intent web = scan(main, home, "https://example.com/page");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/page", web.getStringExtra("KEY_URL"));
        assertNull(scan(main, home, "hello"));
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskTabListsTheTasksRoutesThemAndShowsTheCompletedOnes() {
        String inviter = Screens.signIn();
        Screens.signIn();
        // The invite is submitted before MainActivity opens, so one task is already completed.
        new UserApi().submitInvitationCode((String) AppServer.account(inviter).get("invitationCode")).blockingFirst();
        MainActivity main = open(MainActivity.class, new Intent());
        // The home tab's more button for tasks switches to the task tab.
        tab(main, HomeFragment.class).mRootView.findViewById(R.id.fh_fl_task_more).performClick();
        TaskListFragment taskTab = tab(main, TaskListFragment.class);
        RecyclerView rows = taskTab.mRootView.findViewById(R.id.recycler_view);
        List<ApiHome.TaskListBean> tasks = new TaskApi().loadTaskList().blockingFirst().t;
        // The row count is compared with TaskApi's list, fetched directly.
        waitFor(() -> rows.getAdapter().getItemCount() == tasks.size());
        layout(main);
        assertEquals(tasks.get(0).name, text(rows.getChildAt(0), R.id.ifht_tv_title));

        // "13" reads articles, "12" only tells how to invite
        rows.getChildAt(tasks.indexOf(task(tasks, "13"))).performClick();
        assertEquals(ArticleListActivity.class.getName(), started(main).getComponent().getClassName());
        rows.getChildAt(tasks.indexOf(task(tasks, "12"))).performClick();
        // started returns null here because task 12 opens no screen and only shows a toast.
        assertNull(started(main));
        assertEquals("邀请好友注册即可完成任务", ShadowToast.getTextOfLatestToast());

        taskTab.mRootView.findViewById(R.id.ft_tv_completed).performClick();
        // The completed list holds the one finished task, shown by its title.
        CompletedTaskListActivity completed = open(CompletedTaskListActivity.class, started(main));
        RecyclerView done = completed.findViewById(R.id.recycler_view);
        waitFor(() -> done.getAdapter().getItemCount() == 1);
        layout(completed);
        assertEquals("填写邀请码", text(done.getChildAt(0), R.id.ifht_tv_title));
    }

    @Test
    public void dashboardShowsEveryAppAndOpensTheirPages() {
        Screens.signIn();
        MainActivity main = open(MainActivity.class, new Intent());
        // The home tab's more button for apps switches to the dashboard.
        tab(main, HomeFragment.class).mRootView.findViewById(R.id.fh_fl_app_more).performClick();
        DashboardFragment dashboard = tab(main, DashboardFragment.class);
        ApplicationResponse apps = new ApplicationApi().getApplications().blockingFirst().t;
        RecyclerView list = dashboard.mRootView.findViewById(R.id.recycler_view);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == apps.getAppList().size());
        // The first entry is a section header, not an app.
        assertEquals("工具", ((ApplicationSection) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).header);
        UltraViewPager banners = dashboard.mRootView.findViewById(R.id.banner_view_pager);
        assertEquals(apps.getBannerList().size(), banners.getViewPager().getAdapter().getCount());

        // the recent apps, three a page: all five of them
        List<View> recent = new ArrayList<>();
        for (View page : dashboard.getHeadLayouts()) {
            for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) recent.add(((ViewGroup) page).getChildAt(i));
        }
        // Five recent apps at three a page need two pages: 3 + 2.
        assertEquals(2, dashboard.getHeadLayouts().size());
        assertEquals(apps.getLastApplicationList().size(), recent.size());

        recent.get(1).performClick();
        Intent page = started(main);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(apps.getLastApplicationList().get(1).url, page.getStringExtra("KEY_URL"));
        // The first recent app's url is empty, so tapping it starts nothing and shows a toast
        // instead.
        assertEquals("", apps.getLastApplicationList().get(0).url);
        recent.get(0).performClick();
        assertNull(started(main));
        assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineShowsTheMemberAndReloadsOnUserInfoChange() throws Exception {
        String phone = Screens.signIn();
        MainActivity main = open(MainActivity.class, new Intent());
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mine);
        // The bottom navigation has selected the mine tab before tab looks for its fragment.
        View mine = tab(main, MineFragment.class).mRootView;
        // A new account starts uncertified, and its nickname and phone come from AppServer's
        // record.
        waitFor(() -> "未认证".equals(text(mine, R.id.anthText)));
        assertEquals(AppServer.account(phone).get("nickName"), text(mine, R.id.fm_tv_nickname));
        assertEquals(phone, text(mine, R.id.phoneText));

        // the certification is refused on the server; code 7 reloads the card and the saved account
        File picture = File.createTempFile("idcard", ".jpg");
        // One three-byte temp file serves as all three images of the certificate.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        String path = picture.getPath();
        new CertificateApi().submitCertificate("张三", "1", "110101199001011234", path, path, path).blockingFirst();
        // AppServer rejects the certification with a reason, which the mine tab must show later.
        AppServer.reviewCertification(phone, false, "照片模糊");
        // Code 7 goes on EventBus, unlike the RxBus event in the home test, and it reloads both
        // the card and the saved account.
        EventBus.getInstance().post(new CodeHolder(7, null));
        waitFor(() -> "认证未通过".equals(text(mine, R.id.anthText)));
        assertEquals(ApiAccount.CertificateStatus.fail, AppConfig.getAccount().certificateStatus);
        // Tapping the card shows the rejection reason in a dialog.
        mine.findViewById(R.id.fm_cv_verification).performClick();
        assertEquals("照片模糊", text(ShadowDialog.getLatestDialog().findViewById(R.id.md_text_message)));
    }

    /**
     * Waits for the fragment to be visible, then lays out the activity so its views have sizes and
     * children before the test reads them.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        waitFor(() -> fragment(main, type) != null);
        layout(main);
        return fragment(main, type);
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // isVisible skips tab fragments that exist but are hidden, so the one returned is the
            // tab on screen. Returns null when there is none.
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }

    private static ApiHome.TaskListBean task(List<ApiHome.TaskListBean> tasks, String taskEnum) {
        // A missing taskEnum fails the test with that enum in the message.
        for (ApiHome.TaskListBean task : tasks) if (task.taskEnum.equals(taskEnum)) return task;
        throw new AssertionError(taskEnum);
    }

    /** Hands the scanner's text to the home tab and returns the screen it opened, if any. */
    private static Intent scan(MainActivity main, HomeFragment home, String text) {
        // Calls onActivityResult directly, with request code 0 and the text under codedContent, so
        // no real scan runs.
        home.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("codedContent", text));
        return started(main);
    }

    private static String transfer(Intent intent) {
        assertEquals(TransactionActivity.class.getName(), intent.getComponent().getClassName());
        // type reads -1 when the extra is absent, so a missing type shows up in the compared
        // string.
        return intent.getIntExtra("type", -1) + " " + intent.getStringExtra("receiver");
    }
}
