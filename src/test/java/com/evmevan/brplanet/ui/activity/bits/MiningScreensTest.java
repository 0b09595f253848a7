/*
 * Robolectric tests for the mining screens: lock, records, report, node detail, yesterday's detail
 * and compute power. Before each test a new account is signed in; its phone number is kept so that
 * SMS codes the server recorded for it can be read back. Most tests seed state first through the
 * API classes, such as MiningApi.lockNodes, selectNodes and startMining, followed by
 * AppServer.drawNow. They then open a screen and compare what it shows with what the same APIs
 * return. The helpers page and nodes wait for fragment views and the five node rows, and must run
 * before selectButton, whose view holders exist only after layout.
 */
package com.evmevan.brplanet.ui.activity.bits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.kim.evmevan.Screens.enterCodeSentTo;
import static com.kim.evmevan.Screens.layout;
import static com.kim.evmevan.Screens.open;
import static com.kim.evmevan.Screens.started;
import static com.kim.evmevan.Screens.text;
import static com.kim.evmevan.Screens.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmevan.brplanet.bean.api.ApiYesterday;
import com.evmevan.brplanet.bean.inter.InterBrReport;
import com.evmevan.brplanet.bean.user.BitRResponse;
import com.evmevan.brplanet.ui.activity.task.BitRListActivity;
import com.evmevan.brplanet.ui.adapter.NodeAdapter;
import com.kim.evmevan.R;
import com.kim.evmevan.Screens;
import com.kim.evmevan.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.account.UserInfoApi;
import app.chain.wallet.MiningApi;
import app.chain.wallet.WalletViewModel;
import app.modules.common.ui.adapter.TabFragmentPagerAdapter;
import app.remote.SendCodeApi;
import app.util.NumberFormatUtils;

/**
 * The mining screens against the app's server stand-in: each test signs a new account in and works
 * through the screens as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class MiningScreensTest {

    /**
     * Set anew by signIn before every test and used to read the SMS code sent to this account.
     */
    private String phone;

    @Before
    public void signIn() {
        phone = Screens.signIn();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    // ---- the lock screen

    @Test
    public void newUserLocksAllBitSOnUpToThreeNodes() {
        // KEY_INDEX 0 opens the node page; a new account gets the new-user header and 300 Bit-S.
        LockBRActivity screen = open(LockBRActivity.class, new Intent().putExtra("KEY_INDEX", 0));
        View page = page(screen, 0);
        NodeAdapter nodes = nodes(screen, page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.newUserHeardView).getVisibility());
        assertEquals("300", text(page, R.id.new_user_amount));
        assertTrue(text(page, R.id.batch_num_text).matches("第\\d+期"));
        waitFor(() -> text(page, R.id.timer_text).matches("\\d\\d:\\d\\d:\\d\\d"));

        // a pull to refresh goes back to the single type, whose limit is one node
        page.findViewById(R.id.five_investment_btn).performClick();
        List<?> before = nodes.getData();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(page.findViewById(R.id.refresh_layout), "mListener")).onRefresh();
        // The comparison is by reference: the refresh replaces the data list, so a new list object
        // marks that it has finished.
        waitFor(() -> nodes.getData() != before);
        layout(screen);
        // Node ids are position plus one. Position 0 takes node 1, and the click on position 1 is
        // refused at the limit of one. The click below deselects node 1 so the next type starts
        // empty.
        for (int i = 0; i < 2; i++) selectButton(page, i).performClick();
        assertEquals(Collections.singletonList(1), nodes.getSelectedIds());
        selectButton(page, 0).performClick();

        // the three-node type lets three nodes be chosen, not a fourth
        page.findViewById(R.id.three_investment_btn).performClick();
        // Four clicks select positions 0 to 3, which are ids 1 to 4; the fourth is refused once
        // three are chosen.
        for (int i = 0; i < 4; i++) selectButton(page, i).performClick();
        assertEquals(Arrays.asList(1, 2, 3), nodes.getSelectedIds());
        layout(screen);
        assertEquals("选中", selectButton(page, 2).getText().toString());
        assertEquals("待选", selectButton(page, 3).getText().toString());

        // 300 Bit-S spread over 3 nodes gives an average of 100.0 each.
        commitAndConfirm(screen, page, R.id.type_text, "三节点投资", R.id.amonut_text, "300 Bit-S",
                R.id.averageAmount_text, "100.0Bit-S", R.id.nodeIds_text, "1、2、3");
        assertEquals("锁仓成功", ShadowToast.getTextOfLatestToast());
        // all the Bit-S now lies in the three nodes
        assertEquals("0", new MiningApi().loadNodeList().blockingFirst().t.bitsAmount);
        // Each chosen node makes one BR record, so there are three.
        assertEquals(3, new WalletViewModel().getBrRecords().blockingFirst().t.size());
    }

    @Test
    public void oldUserLocksBrWithCheckedAmountAndDays() {
        // The old user's Bit-S is already in node 1 with 100 to lock. Position 1 selects node 2,
        // which the dialog later shows as "2".
        LockBRActivity screen = openAsOldUser();
        View page = page(screen, 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.oldUserHeardView).getVisibility());
        assertEquals("100", text(page, R.id.lock_br_amount));
        selectButton(page, 1).performClick();

        // no amount, then more than the balance: refused, nothing is sent
        EditText amount = page.findViewById(R.id.lock_count_et);
        // An empty amount sets an error on the field instead of opening the dialog.
        page.findViewById(R.id.ac_tv_commit).performClick();
        assertEquals("请输入数量", amount.getError().toString());
        amount.setText("150");
        page.findViewById(R.id.fifteen_tv).performClick();
        // 150 is more than the balance of 100, so the commit is refused with a toast. No confirm
        // dialog has appeared in this test.
        page.findViewById(R.id.ac_tv_commit).performClick();
        assertEquals("可锁仓数量不足", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Half of 100 fills the field with 50.0, and the thirty-day choice sets the days to 30.
        // After the lock the balance is 100 - 50 = 50.
        page.findViewById(R.id.half_tv).performClick();
        page.findViewById(R.id.thirty_tv).performClick();
        assertEquals("50.0", amount.getText().toString());
        assertEquals("30", text(page, R.id.lock_day_et));
        commitAndConfirm(screen, page, R.id.type_text, "单节点投资", R.id.amonut_text, "50.0Bit-S",
                R.id.contractDate_text, "30天", R.id.nodeIds_text, "2");
        assertEquals(50.0, new MiningApi().loadBusBalance().blockingFirst().t.amount, 0);

        // the records list both node locks, newest first
        BrRecordActivity records = open(BrRecordActivity.class, new Intent());
        // Two records: the one just made and the node-1 lock from openAsOldUser. Newest first, so
        // row 0 is node 2 for 30 days and row 1 is the 1095-day lock.
        waitFor(() -> records.getAdapter().getData().size() == 2);
        layout(records);
        View row = records.getRecyclerView().getChildAt(0);
        assertEquals("2", text(row, R.id.bra_tv_nodeName));
        assertEquals(NumberFormatUtils.INSTANCE.formatCompact(50.0), text(row, R.id.bra_tv_amount));
        assertEquals("30天", text(row, R.id.bra_tv_day));
        assertEquals("1095天", text(records.getRecyclerView().getChildAt(1), R.id.bra_tv_day));
    }

    @Test
    public void lockScreenOpensYesterdayRecordsAndNodeDetail() {
        LockBRActivity screen = openAsOldUser();
        View page = page(screen, 0);
        // The 300 already placed is the Bit-S that selectNodes put into node 1.
        assertEquals("300", text(page, R.id.has_put_text));
        page.findViewById(R.id.oull_ll_yesterdayContiner).performClick();
        assertEquals(YesterdayDetailActivity.class.getName(), started(screen).getComponent().getClassName());
        page.findViewById(R.id.oull_ll_hasPutContiner).performClick();
        assertEquals(BrRecordActivity.class.getName(), started(screen).getComponent().getClassName());
        ((RecyclerView) page.findViewById(R.id.recycler_view)).getChildAt(3).performClick();
        Intent node = started(screen);
        assertEquals(NodeDetailActivity.class.getName(), node.getComponent().getClassName());
        assertEquals(4, node.getIntExtra("KEY_ID", 0));
    }

    @Test
    public void generalLockTakesBrWithTheSmsCode() {
        // KEY_INDEX 1 opens the general lock page, whose balance loads asynchronously, hence the
        // wait for 100.0.
        LockBRActivity screen = open(LockBRActivity.class, new Intent().putExtra("KEY_INDEX", 1));
        View page = page(screen, 1);
        waitFor(() -> text(page, R.id.lock_br_amount).equals("100.0"));
        assertEquals("0", text(page, R.id.general_br_amount));

        ((EditText) page.findViewById(R.id.lock_count_et)).setText("30");
        page.findViewById(R.id.fifteen_tv).performClick();
        page.findViewById(R.id.ac_tv_commit).performClick();
        // The commit asks for an SMS code. enterCodeSentTo enters the code the server recorded for
        // this phone, and the lock goes through, leaving 100 - 30 = 70.
        enterCodeSentTo(phone);
        waitFor(screen::isFinishing);
        assertEquals(70.0, new MiningApi().loadBusBalance().blockingFirst().t.amount, 0);
        assertEquals("30", new MiningApi().loadBusBalance().blockingFirst().t.lockedTotal);

        BrLockedHistoryListActivity history = open(BrLockedHistoryListActivity.class, new Intent());
        RecyclerView list = history.getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(history);
        assertEquals("普通锁仓", text(list.getChildAt(0), R.id.iblh_tv_title));
        assertEquals(NumberFormatUtils.INSTANCE.formatAmount(30.0) + " BR", text(list.getChildAt(0), R.id.iblh_tv_amount));
    }

    // ---- the lists

    @Test
    public void lockedHistoryPagesThroughTheLocks() {
        // Twelve single-node locks through the API give the history more rows than its first page
        // holds.
        for (int i = 0; i < 12; i++) new MiningApi().lockNodes(Collections.singletonList(2), "1", "10").blockingFirst();
        BrLockedHistoryListActivity history = open(BrLockedHistoryListActivity.class, new Intent());
        assertEquals("锁仓记录", history.getToolbarTitle());
        RecyclerView list = history.getRecyclerView();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The wait is for at least ten rows. Scrolling to the last row then makes the adapter load
        // the next page, which brings the count to 12 and the page number to 2.
        waitFor(() -> adapter.getData().size() >= 10);
        list.scrollToPosition(adapter.getItemCount() - 1);
        layout(history);
        waitFor(() -> adapter.getData().size() == 12);
        assertEquals(2, history.getPage());
    }

    @Test
    public void reportShowsTheTotalAndDayWeekMonthTables() {
        // drawNow after the lock produces earnings, and the total > 0 check keeps the comparison
        // from passing on a zero.
        new MiningApi().lockNodes(Collections.singletonList(5), "10", "10").blockingFirst();
        AppServer.drawNow();
        BrReportActivity report = open(BrReportActivity.class, new Intent());
        double total = new WalletViewModel().getBrTotal().blockingFirst().t.totalLuckyAmount;
        assertTrue(total > 0);
        waitFor(() -> text(report, R.id.abr_tv_sumProfit).equals(NumberFormatUtils.INSTANCE.formatAmount(total)));

        ViewPager pager = report.findViewById(R.id.abr_vp_viewpager);
        // Pages 0, 1 and 2 are the day, week and month tables. Each one is compared with
        // loadReport of the same type, whose first row must match the single list row.
        for (int type = 0; type < 3; type++) {
            pager.setCurrentItem(type);
            layout(report);
            View page = page(report, type);
            List<InterBrReport> rows = new WalletViewModel().loadReport(type).blockingFirst().t;
            RecyclerView list = page.findViewById(com.evmevan.lib_wrapper.R.id.aftl_rv_recycle);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            layout(report);
            View row = list.getChildAt(0);
            assertEquals(rows.get(0).index1, text(row, R.id.ifbr_tv_index1));
            assertEquals(rows.get(0).index2, text(row, R.id.ifbr_tv_index2));
            // the week table alone has the arrived column
            assertEquals(type == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.ifbr_tv_index4).getVisibility());
            assertEquals(type == 1 ? View.VISIBLE : View.GONE, page.findViewById(R.id.hfbr_tv_index4).getVisibility());
        }
    }

    @Test
    public void nodeDetailShowsMySharesAndLocks() {
        // A lock of 20 on node 4 for 10 days, followed by a draw, gives the detail screen one lock
        // row and some shares to show.
        new MiningApi().lockNodes(Collections.singletonList(4), "20", "10").blockingFirst();
        AppServer.drawNow();
        NodeDetailActivity node = open(NodeDetailActivity.class, new Intent().putExtra("KEY_ID", 4));
        // The toolbar title is built from KEY_ID.
        assertEquals("节点 4", node.getToolbarTitle());
        waitFor(() -> node.getAdapter().getData().size() == 1);
        layout(node);
        assertEquals("我的：" + NumberFormatUtils.INSTANCE.formatCompact(20.0), text(node, R.id.hand_tv_mineBits));
        assertTrue(text(node, R.id.hand_tv_sumBits).startsWith("当前总量: "));
        assertTrue(text(node, R.id.hand_tv_mineBitr).startsWith("我的："));
        View row = node.getRecyclerView().getChildAt(0);
        assertEquals(NumberFormatUtils.INSTANCE.formatCompact(20.0), text(row, R.id.iand_tv_amount));
        assertEquals("10天", text(row, R.id.iand_tv_day));
    }

    @Test
    public void yesterdayDetailShowsTheTotalAndEachNode() {
        // The lock on node 3 and the draw give yesterday's detail real amounts.
        new MiningApi().lockNodes(Collections.singletonList(3), "10", "10").blockingFirst();
        AppServer.drawNow();
        YesterdayDetailActivity yesterday = open(YesterdayDetailActivity.class, new Intent());
        ApiYesterday drawn = new WalletViewModel().getYesterdayDetail().blockingFirst().t;
        // Six rows: a summary row, then one per node. So list row 3 and listdata index 3 both
        // stand for node three.
        waitFor(() -> yesterday.getAdapter().getData().size() == 6);
        layout(yesterday);
        assertEquals(NumberFormatUtils.INSTANCE.formatAmount(drawn.totalAmount), text(yesterday, R.id.hayd_tv_sumProfit));
        RecyclerView list = yesterday.getRecyclerView();
        assertEquals("汇总", text(list.getChildAt(0), R.id.iayd_tv_index));
        assertEquals(String.valueOf(drawn.luckyguyCount), text(list.getChildAt(0), R.id.iayd_tv_lgCount));
        assertEquals("节点三", text(list.getChildAt(3), R.id.iayd_tv_index));
        assertEquals(NumberFormatUtils.INSTANCE.formatCompact(drawn.listdata.get(3).luckyguyAmount), text(list.getChildAt(3), R.id.iayd_tv_lgProfit));

        // The toolbar's right text opens the report screen.
        yesterday.mTemplateToolbarRightText.performClick();
        assertEquals(BrReportActivity.class.getName(), started(yesterday).getComponent().getClassName());
    }

    @Test
    public void computePowerShowsTheBreakdownAndOpensTheLock() {
        // The code must be sent first so the server has one recorded for startMining, which locks
        // 20 BR for 10 days.
        new SendCodeApi().sendCode(phone, "86", "common").blockingFirst();
        new MiningApi().startMining("20", "10", AppServer.codeSentTo(phone)).blockingFirst();
        BitRListActivity power = open(BitRListActivity.class, new Intent());
        BitRResponse detail = new UserInfoApi().loadUserInfo().blockingFirst().t;
        waitFor(() -> text(power, R.id.abr_tv_current_value).equals(String.valueOf(detail.computePowerValue)));
        // 20 BR locked: 2 of the lock's 100
        assertEquals("2.0 / 100.0", text(power, R.id.abr_tv_lock_max));
        // 20 of a cap of 100 gives progress 2, matching the 2.0 shown.
        assertEquals(2, ((ProgressBar) power.findViewById(R.id.abr_pb_lock)).getProgress());
        // the lock finished the locking task
        assertEquals(detail.taskList.get(0).taskName, text(((android.view.ViewGroup) power.findViewById(R.id.abr_ll_task)).getChildAt(0), R.id.ipv_tv_title));
        View lock = ((android.view.ViewGroup) power.findViewById(R.id.abr_ll_lock)).getChildAt(0);
        assertEquals("普通锁仓", text(lock, R.id.ipv_tv_title));
        assertEquals("20BR", text(lock, R.id.ipv_tv_value));
        // The new account has invited nobody, so the social row shows zero.
        assertEquals("0位", text(((android.view.ViewGroup) power.findViewById(R.id.abr_ll_social)).getChildAt(0), R.id.ipv_tv_value));

        // The lock card leads to LockBRActivity.
        power.findViewById(R.id.abr_cv_lock).performClick();
        assertEquals(LockBRActivity.class.getName(), started(power).getComponent().getClassName());
    }

    // ---- helpers

    private static View page(Activity screen, int index) {
        // The lock screen and the report screen use different pager ids. A fragment's view stays
        // null until it is attached, so the helper waits for it.
        ViewPager pager = screen.findViewById(screen instanceof LockBRActivity ? R.id.adl_vp_viewpager : R.id.abr_vp_viewpager);
        Fragment fragment = ((TabFragmentPagerAdapter) pager.getAdapter()).fragments.get(index);
        waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    private static NodeAdapter nodes(Activity screen, View page) {
        // The helper waits for all five node rows, then lays out so that their view holders exist
        // for selectButton.
        NodeAdapter nodes = (NodeAdapter) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
        waitFor(() -> nodes.getData().size() == 5);
        layout(screen);
        return nodes;
    }

    /** The lock screen of an old user: the account's Bit-S lies in node 1 already. */
    private static LockBRActivity openAsOldUser() {
        // selectNodes puts the account's Bit-S into node 1 before the screen opens. With no
        // KEY_INDEX the screen shows page 0.
        new MiningApi().selectNodes(Collections.singletonList(1)).blockingFirst();
        LockBRActivity screen = open(LockBRActivity.class, new Intent());
        nodes(screen, page(screen, 0));
        return screen;
    }

    /** Commits the lock, checks what the confirm dialog shows (id, text pairs), confirms it and waits for the screen to close. */
    private static void commitAndConfirm(Activity screen, View page, Object... shown) {
        // Varargs come in pairs: even indexes are view ids and odd ones the expected texts. The
        // dialog's confirm button has the same id as the page's commit button, so it is looked up
        // on the dialog.
        page.findViewById(R.id.ac_tv_commit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < shown.length; i += 2) assertEquals(shown[i + 1], text(dialog.findViewById((Integer) shown[i])));
        dialog.findViewById(R.id.ac_tv_commit).performClick();
        waitFor(screen::isFinishing);
    }

    private static TextView selectButton(View page, int position) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // must run layout first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.inl_select_btn);
    }
}
