package com.evmevan.brplanet.ui;

import static com.kim.evmevan.Screens.layout;
import static com.kim.evmevan.Screens.open;
import static com.kim.evmevan.Screens.started;
import static com.kim.evmevan.Screens.text;
import static com.kim.evmevan.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmevan.brplanet.bean.api.ApiHome;
import com.evmevan.brplanet.bean.api.ApiTaskWebview;
import com.evmevan.brplanet.ui.activity.article.ArticleListActivity;
import com.evmevan.brplanet.ui.activity.article.TaskWebViewActivity;
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity;
import com.evmevan.lib_wrapper.widget.webview.DefWebview;
import com.kim.evmevan.R;
import com.kim.evmevan.Screens;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.remote.article.ArticleApi;
import app.task.TaskApi;
import app.util.JsBridge;

/**
 * The home, task, dashboard and mine tabs, the articles and the web pages, against the app's server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void articlesListAndTheirLikesAndCommentsReachTheServer() {
        Screens.signIn();
        ArticleListActivity list = open(ArticleListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        List<String> titles = new ArrayList<>();
        for (ApiHome.InformationListBean article : new ArticleApi().getArticles(1).blockingFirst().t.appFlashPageList) {
            titles.add(article.title);
        }
        waitFor(() -> adapter.getData().size() == titles.size());
        ViewPager banners = (ViewPager) ((Banner) list.findViewById(R.id.aal_banner)).getChildAt(0);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        layout(list);
        assertEquals(titles.get(0), text(rows.getChildAt(0), R.id.ifha_tv_subcontent));

        // an article opens its page with its comments
        rows.getChildAt(0).performClick();
        TaskWebViewActivity page = open(TaskWebViewActivity.class, started(list));
        String id = page.mId;
        waitFor(() -> "(0)".equals(text(page.getMHeadView(), R.id.hatw_tv_count)));
        DefWebview web = page.getMHeadView().findViewById(R.id.hatw_dwv_webview);
        assertEquals(AppConfig.getAppUrl() + "web/article/" + id, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());

        page.findViewById(R.id.atw_iv_favorite).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new TaskApi().loadTaskDetail(id).blockingFirst().t.isSupport);

        EditText comment = page.findViewById(R.id.atw_iv_comment);
        comment.setText("写得好");
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "(1)".equals(text(page.getMHeadView(), R.id.hatw_tv_count)));
        ApiTaskWebview detail = new TaskApi().loadTaskDetail(id).blockingFirst().t;
        assertEquals("写得好", detail.reviewList.get(0).content);
        assertEquals("", comment.getText().toString());

        // a tap on a comment copies it
        layout(page);
        RecyclerView reviews = page.findViewById(R.id.atw_rv_recycleview);
        reviews.getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("写得好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPageLoadsWithTheTokenAndItsBridgeReachesTheApp() {
        Screens.signIn();
        String url = AppConfig.getWebUrl() + "app/2";
        WebViewActivity screen = open(WebViewActivity.class, new Intent().putExtra("KEY_URL", url));
        android.webkit.WebView web = (android.webkit.WebView) ((DefWebview) screen.findViewById(R.id.waw_wv_webview)).getView();
        assertEquals(url + "?token=" + AppConfig.getAccount().token, shadowOf(web).getLastLoadedUrl());

        // the page asks whether the user is certified: not yet, so the app offers to certify
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("android");
        assertEquals(AppConfig.getAccount().token, bridge.getToken(""));
        assertEquals("2", bridge.verification());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请先完成实名认证", text(dialog.findViewById(R.id.md_text_message)));
    }
}
