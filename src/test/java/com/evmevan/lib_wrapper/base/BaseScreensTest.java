/*
 * Drives the list, web view, paged-refresh and verification-code screens through Robolectric, and
 * checks what their templates call and show. Each Recording subclass overrides a template's hooks
 * to append a name to its own hooks list, so a test can compare the call order after setup against
 * a fixed expected list. Pages serves 23 in-memory rows a page at a time, and scrollToEnd plays a
 * user reaching the end of the list so the adapter asks for the next page. Host is a bare screen
 * that the fragment and dialog tests attach to, and the dialog test needs AppServer running before
 * the dialog opens.
 */
package com.evmevan.lib_wrapper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmevan.brplanet.base.BaseRefreshActivity;
import com.evmevan.lib_wrapper.R;
import com.evmevan.lib_wrapper.base.template.TemplateListActivity;
import com.evmevan.lib_wrapper.base.template.TemplateListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.dialog.VerificationCodeDialog;

import com.blankj.utilcode.util.Utils;
import com.kim.evmevan.Screens;
import com.kim.evmevan.server.AppServer;

import com.evmevan.lib_wrapper.ui.activity.WebViewActivity;
import com.evmevan.lib_wrapper.widget.webview.DefWebview;

/**
 * The screen templates of the tree, run through subclasses that override their hooks under every
 * name the screens use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // these parts need none of App's start
public class BaseScreensTest {

    /**
     * Three rows that both list screens hand to setData from onLoadFinished; the tests expect an
     * item count of 3 and "b" in the second row.
     */
    static final List<String> ROWS = Arrays.asList("a", "b", "c");

    /** A list screen on TemplateListActivity that overrides every activity hook. */
    public static class RecordingListScreen extends TemplateListActivity<String> {
        /**
         * Names in the order the template first called them. The activity test compares the whole
         * list, so adding or dropping an override changes its expected list.
         */
        final List<String> hooks = new ArrayList<>();

        /**
         * Records a name only on its first call, so a hook that the template runs twice still
         * shows once, and the order reflects first calls. The fragment's list has no such check,
         * so there every hook must run exactly once.
         */
        private void hook(String name) {
            if (!hooks.contains(name)) hooks.add(name);
        }

        /**
         * setupTitle, onInit and initListeners call super before recording, so the template's own
         * work there still runs and anything it calls inside them is listed first; every other
         * override replaces the template's hook with a bare record.
         */
        @Override public void setupTitle() { super.setupTitle(); hook("setupTitle"); }
        /**
         * Records the launch intent's "id" extra, so "parseIntent:7" in the expected list shows
         * that the intent built in the test reaches this hook.
         */
        @Override public void parseIntent(Intent intent) { hook("parseIntent:" + intent.getStringExtra("id")); }
        @Override public void readIntentExtras(Intent intent) { hook("readIntentExtras"); }
        @Override public void initView() { hook("initView"); }
        @Override public void initView(Bundle savedInstanceState) { hook("initView(Bundle)"); }
        @Override public void bindViews() { hook("bindViews"); }
        /**
         * The record comes after super.onInit, so anything the template runs inside onInit is
         * listed before "onInit"; the expected list has onLoadFinished just ahead of it.
         */
        @Override public void onInit(Bundle savedInstanceState) { super.onInit(savedInstanceState); hook("onInit"); }
        @Override public void initialize(Bundle savedInstanceState) { hook("initialize"); }
        @Override public void onCreateContent(Bundle savedInstanceState) { hook("onCreateContent"); }
        @Override public void initListeners() { super.initListeners(); hook("initListeners"); }
        @Override public void initListener() { hook("initListener"); }
        @Override public void setupListeners() { hook("setupListeners"); }
        @Override public void bindListeners() { hook("bindListeners"); }
        @Override public void initClickListeners() { hook("initClickListeners"); }
        @Override public void bindClickListeners() { hook("bindClickListeners"); }
        @Override public void initData(Bundle savedInstanceState) { hook("initData"); }
        @Override public String getBarTitle() { return "records"; }
        /**
         * Each row inflates the platform's one-line layout, and convert writes the item into its
         * text1 view, which the test reads back after layout.
         */
        @Override public int getItemLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override public void convert(BaseViewHolder helper, String item) { helper.setText(android.R.id.text1, item); }
        /**
         * Fills the list once the template reports its load finished, which gives the adapter the
         * three items the test counts.
         */
        @Override public void onLoadFinished() { hook("onLoadFinished"); setData(ROWS); }
    }

    @Test
    public void activityTemplateRunsEveryHookInOrder() {
        Intent intent = new Intent().putExtra("id", "7");
        // setup() brings the screen up to resumed and visible with this intent; the try block
        // closes the controller afterwards, so the screen does not outlive the test.
        try (ActivityController<RecordingListScreen> c = Robolectric.buildActivity(RecordingListScreen.class, intent).setup()) {
            RecordingListScreen screen = c.get();
            // The expected first-call order of every overridden hook after setup; "parseIntent:7"
            // carries the extra from the intent above.
            assertEquals(Arrays.asList("setupTitle", "parseIntent:7", "readIntentExtras", "initView", "initView(Bundle)",
                    "bindViews", "initListeners", "onLoadFinished", "onInit", "initialize", "onCreateContent", "initListener",
                    "setupListeners", "bindListeners", "initClickListeners", "bindClickListeners", "initData"), screen.hooks);
            // the bar title, the list layout in the refresh container, and rows bound through convert
            assertEquals("records", screen.getToolbarTitle());
            assertEquals(View.VISIBLE, screen.getRefreshView().getVisibility());
            RecyclerView list = screen.findViewById(R.id.aftl_rv_recycle);
            assertEquals(3, list.getAdapter().getItemCount());
            // The RecyclerView has no child views until it is measured and laid out. 320 by 480 px
            // is room for all three one-line rows, so getChildAt(1) exists.
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 480);
            // Child 1 is the second row, which convert binds from ROWS to "b".
            assertEquals("b", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        }
    }

    @Test
    public void webViewScreenRunsItsHooks() {
        // WebViewActivity reads its page from the KEY_URL extra.
        Intent intent = new Intent().putExtra("KEY_URL", "http://127.0.0.1/page");
        try (ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class, intent).setup()) {
            WebViewActivity screen = c.get();
            // handleIntent read the page, getContentLayout put the web view in the refresh container (getBarType 2),
            // onInit loaded the page there
            assertEquals("http://127.0.0.1/page", screen.mInterWebview.url);
            DefWebview web = screen.findViewById(R.id.waw_wv_webview);
            // An identity check: the web view must sit directly in the refresh container, not
            // elsewhere in the layout.
            assertTrue(web.getParent() == screen.getRefreshViewContainer());
            assertEquals(View.VISIBLE, screen.getRefreshView().getVisibility());
            // getView() is cast to the platform WebView so that Robolectric's shadow can report
            // the last URL it was asked to load.
            assertEquals("http://127.0.0.1/page", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
        }
    }

    /** A host screen for fragments and dialogs. */
    public static class Host extends HandleExceptionActivity {
        /**
         * Borrows a layout from the app's resources; the fragment test adds its fragment to
         * android.R.id.content, not to a view of this layout.
         */
        @Override public int getLayoutId() { return com.kim.evmevan.R.layout.common_fragment_refresh; }
    }

    /** A list fragment on TemplateListFragment that overrides every fragment hook. */
    public static class RecordingListFragment extends TemplateListFragment<String> {
        /**
         * A plain add, unlike the activity screen: a repeated call would show up twice and fail
         * the order checks.
         */
        final List<String> hooks = new ArrayList<>();

        /**
         * Reads "id" from the arguments the test sets before it adds the fragment; "initParams:7"
         * proves they arrived.
         */
        @Override public void initParams(Bundle arguments) { hooks.add("initParams:" + arguments.getString("id")); }
        @Override public void initView(View rootView) { hooks.add("initView"); }
        @Override public void initViews(View rootView) { hooks.add("initViews"); }
        @Override public void initListeners(View rootView) { hooks.add("initListeners"); }
        @Override public void initListener(View rootView) { hooks.add("initListener"); }
        /**
         * The record comes after super.onViewCreated, so a hook the template runs inside it is
         * listed first; onLoadFinished appears just ahead of "onViewCreated".
         */
        @Override public void onViewCreated(View rootView) { super.onViewCreated(rootView); hooks.add("onViewCreated"); }
        @Override public void initData(View rootView) { hooks.add("initData"); }
        @Override public void loadData(View rootView) { hooks.add("loadData"); }
        @Override public void onLazyLoad(View rootView) { hooks.add("onLazyLoad"); }
        /**
         * Each visibility hook records its flag, so the hide/show check can tell the false round
         * from the true one.
         */
        @Override public void onPageVisibilityChanged(boolean visible) { hooks.add("onPageVisibilityChanged:" + visible); }
        @Override public void onVisibleChanged(boolean visible) { hooks.add("onVisibleChanged:" + visible); }
        @Override public void onUserVisibilityChanged(boolean visible) { hooks.add("onUserVisibilityChanged:" + visible); }
        @Override public void onFragmentVisibleChange(boolean visible) { hooks.add("onFragmentVisibleChange:" + visible); }
        @Override public int getItemLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override public void bindItem(BaseViewHolder helper, String item) { helper.setText(android.R.id.text1, item); }
        /**
         * Feeds ROWS to the fragment's adapter, which the test expects to hold 3 items.
         */
        @Override public void onLoadFinished() { hooks.add("onLoadFinished"); setData(ROWS); }
    }

    @Test
    public void fragmentTemplateLoadsOnceWhenFirstVisible() {
        try (ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup()) {
            RecordingListFragment fragment = new RecordingListFragment();
            Bundle arguments = new Bundle();
            arguments.putString("id", "7");
            fragment.setArguments(arguments);
            // commitNow runs the transaction at once, so the fragment's view exists when the call
            // returns.
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // Runs the work the fragment posted to the main looper, so that work has happened
            // before the hook list is read.
            shadowOf(Looper.getMainLooper()).idle();
            // After one add, each hook fires once, the loading ones (onLoadFinished, initData,
            // loadData, onLazyLoad) included, and then the four visibility hooks report true.
            assertEquals(Arrays.asList("initParams:7", "initView", "initViews", "initListeners", "initListener", "onLoadFinished",
                    "onViewCreated", "initData", "loadData", "onLazyLoad", "onPageVisibilityChanged:true",
                    "onVisibleChanged:true", "onUserVisibilityChanged:true", "onFragmentVisibleChange:true"), fragment.hooks);
            assertEquals(3, fragment.getMMBaseQuickAdapter().getItemCount());
            // Both the accessor and the field must be the host instance itself, which is checked
            // by identity.
            assertTrue(fragment.getBaseActivity() == c.get() && fragment.mActivity == c.get());

            // Cleared so that only what hide and show trigger is compared next.
            fragment.hooks.clear();
            c.get().getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
            c.get().getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
            // Hiding reports false and showing reports true through all four hooks, and no loading
            // hook runs again: the fragment loads only on its first visibility.
            assertEquals(Arrays.asList("onPageVisibilityChanged:false", "onVisibleChanged:false", "onUserVisibilityChanged:false",
                    "onFragmentVisibleChange:false", "onPageVisibilityChanged:true", "onVisibleChanged:true",
                    "onUserVisibilityChanged:true", "onFragmentVisibleChange:true"), fragment.hooks);
        }
    }

    /**
     * 23 rows, which at the page size of 10 seen in the test make two full pages and a short last
     * page of 3, so paging has to stop at the end of the data.
     */
    static final List<String> ALL = new ArrayList<>();

    static {
        for (int i = 1; i <= 23; i++) ALL.add("row " + i);
    }

    /** A paged list on BaseRefreshActivity over 23 rows in memory. */
    public static class Pages extends BaseRefreshActivity<String> {
        /**
         * Every page number the template asked for, in order; the test expects [1, 2, 3] even
         * after an extra scroll past the end.
         */
        final List<Integer> requested = new ArrayList<>();

        @Override
        public BaseQuickAdapter<String, BaseViewHolder> createAdapter() {
            // The adapter starts empty; rows arrive only through showList.
            return new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, new ArrayList<>()) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(android.R.id.text1, item);
                }
            };
        }

        @Override
        public void loadData(int page, int pageSize) {
            // Both entry points share one loader, so whichever one the template calls, the page is
            // recorded and served the same way.
            loadPage(page, pageSize);
        }

        @Override
        public void loadPage(int page, int pageSize) {
            requested.add(page);
            // The first index of the page, with pages counted from 1: at a page size of 10, page 1
            // gives 0, page 2 gives 10 and page 3 gives 20.
            int from = (page - 1) * pageSize;
            // Math.min caps the end at 23, so page 3 holds only rows 21 to 23, 3 rows, and that
            // short page is what tells the template the data ran out. The rows are copied because
            // subList is a view backed by ALL.
            showList(new ArrayList<>(ALL.subList(from, Math.min(from + pageSize, ALL.size()))));
        }
    }

    /** Scrolls to the end of the list, as a user does, so the adapter asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // Scrolling alone does not bind the last row. The measure and layout that follow do, at
        // the same 320 by 480 px as the list test, and idling the looper then runs whatever that
        // binding posted.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshScreenPagesThroughTheList() {
        try (ActivityController<Pages> c = Robolectric.buildActivity(Pages.class).setup()) {
            Pages pages = c.get();
            RecyclerView list = pages.getRecyclerView();
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            // The first load fills one page of 10 rows without any scroll.
            assertEquals(10, adapter.getData().size());
            assertFalse(pages.getRefreshLayout().isRefreshing());

            // Each scroll to the end asks for one more page: 10 + 10 = 20, then 20 + 3 = 23.
            scrollToEnd(list);
            assertEquals(20, adapter.getData().size());
            scrollToEnd(list);
            assertEquals(23, adapter.getData().size());
            assertEquals("row 23", adapter.getData().get(22));
            // the last, short page ends paging: no footer is left to ask for more
            assertEquals(23, adapter.getItemCount());
            // One more scroll asks for nothing: requested stays [1, 2, 3] and the page counter
            // stays at 3.
            scrollToEnd(list);
            assertEquals(Arrays.asList(1, 2, 3), pages.requested);
            assertEquals(3, pages.getPage());
        }
    }

    @Test
    public void verificationDialogHandsTheTypedCodeToItsCallback() {
        // The plain Application named in @Config runs none of the app's start-up, so Utils is
        // given the application by hand before any screen is built.
        Utils.init(RuntimeEnvironment.getApplication());
        // The dialog asks AppServer for a code as it opens, so the server must already be running.
        AppServer.start();
        String phone = "13900000701";
        try (ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup()) {
            List<String> typed = new ArrayList<>();
            // typed::add collects whatever code the dialog hands to its callback; an empty list
            // means the callback has not fired.
            VerificationCodeDialog dialog = new VerificationCodeDialog(c.get(), phone, true, typed::add);
            dialog.show();
            // the dialog asks the server for a code as it opens; the send button then counts down
            TextView send = dialog.findViewById(com.evmevan.brplanet.R.id.send_code_text);
            // The send button's label at the start of a 60-second countdown, built from the
            // wrapper_code_countdown resource with 60.
            String counting = c.get().getString(R.string.wrapper_code_countdown, 60);
            // Polls until that label appears, because the button changes only after the code
            // request has been answered.
            Screens.waitFor(() -> counting.equals(send.getText().toString()));
            assertEquals(counting, send.getText().toString());
            assertFalse(send.isEnabled());

            // The code AppServer recorded for this phone, the one the dialog's request asked it to
            // send.
            String code = AppServer.codeSentTo(phone);
            EditText input = dialog.findViewById(com.evmevan.brplanet.R.id.dvc_iw_code);
            // Five characters are not enough: the callback stays silent until the rest is
            // appended.
            input.setText(code.substring(0, 5));
            assertTrue(typed.isEmpty());
            input.append(code.substring(5));
            // The full code reaches the callback exactly once, and the dialog has dismissed
            // itself.
            assertEquals(Arrays.asList(code), typed);
            assertFalse(dialog.isShowing());
        }
    }
}
