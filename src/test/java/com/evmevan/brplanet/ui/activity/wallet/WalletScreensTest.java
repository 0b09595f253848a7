/*
 * Drives the wallet activities end to end under Robolectric. Each test signs a new account in
 * through Screens, then sets up balances, chain wallets and records by calling the app's API
 * classes and AppServer directly. It then opens a screen, taps its views and uses waitFor to wait
 * out asynchronous loads before checking text, started intents, dialogs, toasts and balances read
 * back through the same APIs. The signed-in phone number is the only per-test state. The helpers
 * use it to receive verification codes, to withdraw and to derive a chain address.
 */
package com.evmevan.brplanet.ui.activity.wallet;

import static com.kim.evmevan.Screens.enterCodeSentTo;
import static com.kim.evmevan.Screens.layout;
import static com.kim.evmevan.Screens.open;
import static com.kim.evmevan.Screens.started;
import static com.kim.evmevan.Screens.text;
import static com.kim.evmevan.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.evmevan.brplanet.base.BaseRefreshFragment;
import com.evmevan.brplanet.bean.data.ChainHistory;
import com.evmevan.brplanet.bean.data.TokenInfo;
import com.evmevan.brplanet.ui.fragment.wallet.WithdrawActivity;
import com.evmevan.lib_wrapper.bean.api.ApiAccount;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmevan.brplanet.ui.activity.user.RechargeAddressActivity;
import app.account.RechargeApi;
import app.chain.wallet.WalletViewModel;
import app.modules.common.ui.adapter.TabFragmentPagerAdapter;
import com.kim.evmevan.R;
import com.kim.evmevan.Screens;
import com.kim.evmevan.server.AppServer;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.bitcoinj.core.Base58;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.account.CertificateApi;
import app.account.LoginApi;
import app.account2.AccountStore;
import app.chain.wallet.HistoryService;
import app.chain.wallet.MiningApi;
import app.cache.CodeHolder;
import app.cache.EventBus;
import app.chain.wallet.TokenApi;
import app.chain.wallet.TransactionService;
import app.chain.wallet.TransferApi;
import app.config.AppConfig;
import app.net.apihub.ApiHub;
import app.remote.SendCodeApi;
import app.util.NumberFormatUtils;

/**
 * The wallet screens against the app's server stand-in: each test signs a new account in and works
 * through the screens as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    /**
     * Number of the account signed in before each test; the verification codes are read for it,
     * and someAddress and the friend number in the BR transfer test are derived from it.
     */
    private String phone;

    @Before
    public void signIn() {
        // Runs before every test, so each test starts with its own account and that account's
        // platform balance of 100 BR.
        phone = Screens.signIn();
    }

    @After
    public void closeScreens() {
        // Closes every screen opened through Screens.open, so no activity or dialog from one test
        // is still around when the next test looks for started intents or shown dialogs.
        Screens.closeAll();
    }

    @Test
    public void walletListsBalancesAndSendsAScannedAddressToTransfer() {
        // The wallet must exist before the screen opens, so that the list loads the chain-token
        // section as well as the platform balance.
        String address = createWallet();
        WalletActivity wallet = open(WalletActivity.class, new Intent());
        RecyclerView list = wallet.findViewById(R.id.recycler_view);
        // the platform balance and the chain tokens (BR, EVM), each under its header
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // The adapter count can be right before any rows exist, so the screen is laid out first;
        // only then does getChildAt return bound rows.
        layout(wallet);
        assertEquals("BR", text(list.getChildAt(1), R.id.text_name));
        assertEquals(NumberFormatUtils.INSTANCE.formatAmount(100.0), text(list.getChildAt(1), R.id.text_amount));
        assertEquals("EVM", text(list.getChildAt(4), R.id.text_name));
        // With a chain wallet bound, the view with id aw_ll_wallet is expected to stay hidden.
        assertEquals(View.GONE, wallet.findViewById(R.id.aw_ll_wallet).getVisibility());
        // BR opens its detail, a token the token's
        list.getChildAt(1).performClick();
        assertEquals(BrDetailActivity.class.getName(), started(wallet).getComponent().getClassName());
        list.getChildAt(4).performClick();
        // The token row passes the token id as the params_id extra; the row at position 4 is EVM,
        // whose id is "2".
        assertEquals("2", started(wallet).getStringExtra("params_id"));
        // the list reloads when the bus says the wallet changed
        new TokenApi().updateAccountTokens(address, "1,2,3").blockingFirst();
        // The list only reloads on this bus event; the token update alone does not change the
        // count, so the post is what moves it from 5 to 6.
        EventBus.getDefault().post(new CodeHolder(5, null));
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        // The scan button first checks the camera permission; it is granted here, so the capture
        // screen is the one that opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent transfer = scan(wallet, address);
        assertEquals(TransactionActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals(address, transfer.getStringExtra("receiver"));
        // Type 0 is what the scan path sets for a chain address, as opposed to type 1, which the
        // BR transfer test uses for a transfer to an account.
        assertEquals(0, transfer.getIntExtra("type", -1));
        // anything but an address, a pay link or a phone or email is refused
        assertNull(scan(wallet, "hello"));
        // A refused scan starts no screen, so scan returns null, and the only feedback is this
        // toast.
        assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferChecksTheInputSignsWithThePinAndMovesTheTokens() {
        String from = createWallet();
        // Moving 20 BR from the platform balance to the new wallet gives the chain side something
        // to send; the balance asserted below is that 20.
        withdraw(from, "20");
        String to = someAddress();
        TransactionActivity screen = open(TransactionActivity.class, new Intent().putExtra("tokenId", "1"));
        // The first material dialog is the one-time transfer notice; confirming it switches the
        // notice flag off, and the assertion on the next line checks that.
        press(materialDialog(), WhichButton.POSITIVE);
        assertFalse(AccountStore.INSTANCE.isTransferNoticeOn());
        waitFor(() -> text(screen, R.id.at_tv_balance).equals("余额: " + NumberFormatUtils.INSTANCE.formatAmount(20.0) + " BR"));

        // a bad address is refused before the PIN is asked
        MaterialDialog notice = materialDialog();
        ((EditText) screen.findViewById(R.id.at_et_receiver)).setText("BR123");
        ((EditText) screen.findViewById(R.id.at_et_amount)).setText("5");
        screen.findViewById(R.id.at_tv_ok).performClick();
        assertEquals("地址无效", ((EditText) screen.findViewById(R.id.at_et_receiver)).getError().toString());
        // Comparing the dialogs by reference shows that no PIN dialog opened: the invalid address
        // stopped the flow at the field error.
        assertTrue(notice == materialDialog());

        ((EditText) screen.findViewById(R.id.at_et_receiver)).setText(to);
        screen.findViewById(R.id.at_tv_ok).performClick();
        MaterialDialog pin = materialDialog();
        // The PIN unlocks the mnemonic that WalletKeysTest.bindWallet stored, which is what lets
        // the screen sign the transaction on the device.
        DialogInputExtKt.getInputField(pin).setText(WalletKeysTest.PIN);
        press(pin, WhichButton.POSITIVE);
        // The screen finishes only after the signed transaction has been pushed, so the balances
        // read after this line already include it.
        waitFor(screen::isFinishing);

        // signed on the device and pushed: both balances and both records changed
        assertEquals("15.00000000", balance(new TransactionService().getTokenInfoList().blockingFirst().t, "BR"));
        assertEquals("5.00000000", balance(ApiHub.INSTANCE.getWalletApi()
                .getAccountBalances(Collections.<String, Object>singletonMap("accountAddress", to)).blockingFirst().data, "BR"));
        // The newest chain record of the sender comes first on page 1; type 0 is the outgoing
        // transfer to the fresh address.
        ChainHistory sent = new HistoryService().getChainHistory(from, 1, 10).blockingFirst().t.get(0);
        assertEquals(0, sent.getType());
        assertEquals(to, sent.getTo());
        assertEquals("5", new HistoryService().getChainHistory(to, 1, 10).blockingFirst().t.get(0).getQuantity());
    }

    @Test
    public void brTransferToAnAccountTakesTheCode() {
        // The friend's number keeps everything after the first three digits of the signed-in
        // number and puts 138 in front of it.
        String friend = "138" + phone.substring(3);
        new SendCodeApi().sendCode(friend, "86", "common").blockingFirst();
        // Logging the friend in creates that account on AppServer with its own 100 BR, which is
        // why the friend ends at 130.
        new LoginApi().login(friend, AppServer.codeSentTo(friend), null, "86").blockingFirst();
        // Type 1 with a phone number as receiver is a platform-balance transfer, so it asks for an
        // SMS code instead of the wallet PIN.
        TransactionActivity screen = open(TransactionActivity.class, new Intent().putExtra("type", 1).putExtra("receiver", friend));
        waitFor(() -> text(screen, R.id.at_tv_balance).equals("余额: " + NumberFormatUtils.INSTANCE.formatAmount(100.0) + " BR"));
        ((EditText) screen.findViewById(R.id.at_et_amount)).setText("30");
        screen.findViewById(R.id.at_tv_ok).performClick();
        // The code goes to the sender's number, not the receiver's.
        enterCodeSentTo(phone);
        waitFor(screen::isFinishing);
        // 100 - 30 = 70 left on the sender; 100 + 30 = 130 on the friend. The amount is moved
        // whole, with no fee taken.
        assertEquals(70.0, new MiningApi().loadBusBalance().blockingFirst().t.amount, 0);
        assertEquals(130.0, AppServer.account(friend).get("balance"));
        assertEquals("transfer", new HistoryService().getBusBalanceHistory(1).blockingFirst().t.busRecordList.get(0).opType);
    }

    @Test
    public void receiveShowsTheAddressAndTheUsernameAsQrCodesAndCopies() {
        String address = createWallet();
        ReceiveQrCodeActivity screen = open(ReceiveQrCodeActivity.class, new Intent());
        assertEquals("我的BR收款地址", screen.getToolbarTitle());
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Page 0 of the pager holds the wallet address; the fragment's view exists only once the
        // pager has created it, which opening the screen already did for page 0.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals(address, text(page, R.id.text_address));
        assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.image_qr_code)).getDrawable()).getBitmap());
        page.findViewById(R.id.button_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy button puts the address on the system clipboard and confirms with this toast.
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(1);
        // Switching pages does not create the second fragment's view until the screen is laid out,
        // so getView on item 1 would be null before this line.
        layout(screen);
        View username = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        // The second page shows the account's phone number in the same text_address view, under a
        // different title.
        assertEquals(phone, text(username, R.id.text_address));
        assertEquals("我的账户", text(username, R.id.text_address_title));
    }

    @Test
    public void withdrawShowsBalanceAndFeeChecksTheAddressAndTakesTheCode() throws Exception {
        File picture = File.createTempFile("card", ".png");
        // Any non-empty file will do for upload; the same path is passed for all three card
        // pictures.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        String path = picture.getPath();
        new CertificateApi().submitCertificate("张三", "idcard", "110101199001011234", path, path, path).blockingFirst();
        AppServer.reviewCertification(phone, true, "");
        // as the mine tab does on its profile refresh
        AppConfig.getAccount().certificateStatus = ApiAccount.CertificateStatus.success;
        WithdrawActivity screen = open(WithdrawActivity.class, new Intent());
        press(materialDialog(), WhichButton.POSITIVE);
        assertFalse(AccountStore.INSTANCE.isWithdrawNoticeOn());
        // The fee is loaded asynchronously; once it shows 1 BR, the balance has also been fetched.
        waitFor(() -> text(screen, R.id.aw_et_fee).equals(NumberFormatUtils.INSTANCE.formatAmount(1.0) + "BR"));
        layout(screen);
        assertEquals("余额: " + NumberFormatUtils.INSTANCE.formatAmount(100.0) + "BR", text(screen, R.id.aw_tv_balance));

        EditText address = screen.findViewById(R.id.aw_et_receive_address);
        address.setText("BRnot-an-address");
        ((EditText) screen.findViewById(R.id.aw_et_amount)).setText("10");
        // An address with the right prefix but not valid Base58Check fails before any code is
        // requested.
        screen.findViewById(R.id.aw_tv_ok).performClick();
        assertEquals("地址无效", address.getError().toString());

        String to = someAddress();
        address.setText(to);
        screen.findViewById(R.id.aw_tv_ok).performClick();
        enterCodeSentTo(phone);
        waitFor(screen::isFinishing);
        // the amount and the fee came off the balance; the coins are at the address
        assertEquals(89.0, new MiningApi().loadBusBalance().blockingFirst().t.amount, 0);
        assertEquals("10", new HistoryService().getChainHistory(to, 1, 10).blockingFirst().t.get(0).getQuantity());
    }

    @Test
    public void brDetailShowsTheBalanceAndItsRecordsPageAndOpen() {
        // Eleven lock calls each add a record and lock part of the balance; the detail screen
        // shows 11 BR locked below.
        for (int i = 0; i < 11; i++) new MiningApi().lockNodes(Collections.singletonList(2), "1", "10").blockingFirst();
        String to = someAddress();
        withdraw(to, "10");
        BrDetailActivity detail = open(BrDetailActivity.class, new Intent());
        // Balance 89 = 100 - 10 withdrawn - 1 fee; of that, 11 is locked, leaving 78 available.
        waitFor(() -> text(detail, R.id.ard_tv_balance).equals(NumberFormatUtils.INSTANCE.formatAmount(89.0)));
        assertEquals(NumberFormatUtils.INSTANCE.formatAmount(78.0) + " BR", text(detail, R.id.ard_tv_amount));
        assertEquals(NumberFormatUtils.INSTANCE.formatAmount(11.0) + " BR", text(detail, R.id.ard_tv_locked_amount));
        detail.findViewById(R.id.ard_ll_record).performClick();
        // The record screen is opened with the exact intent the detail screen started, so it gets
        // the same extras the app passes.
        BrSingleHistoryListActivity history = open(BrSingleHistoryListActivity.class, started(detail));
        assertEquals("交易记录", history.getToolbarTitle());
        RecyclerView list = history.getRecyclerView();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // the sign-up reward, eleven locks and the withdrawal: the end of the first page, laid out, loads the second
        waitFor(() -> adapter.getData().size() >= 10);
        layout(history);
        // The records total 1 + 11 + 1 = 13 and a page holds 10. Laying out the full first page
        // triggers the load of page 2, which adds the remaining 3.
        waitFor(() -> adapter.getData().size() == 13);
        assertEquals(2, history.getPage());
        layout(history);
        // The newest record is first: the withdrawal, whose 11 BR is the 10 sent plus the 1 BR
        // fee.
        assertEquals(NumberFormatUtils.INSTANCE.formatAmount(11.0) + " BR", text(list.getChildAt(0), R.id.ich_tv_amount));

        list.getChildAt(0).performClick();
        BrTransactionDetailActivity record = open(BrTransactionDetailActivity.class, started(history));
        waitFor(() -> text(record, R.id.abtd_tv_amount).equals("- 11.0"));
        assertEquals(to, text(record, R.id.abtd_tv_to_account));
        // This record has a to-account but no from-account, so the from row stays hidden.
        assertEquals(View.GONE, record.findViewById(R.id.avtd_ll_fo_account).getVisibility());
        assertEquals("提币成功", text(record, R.id.abtd_tv_status));
        record.findViewById(R.id.abtd_ll_tx_id).performClick();
        // Tapping the tx id opens a web page whose URL ends with the tx id as the message
        // parameter.
        assertTrue(started(record).getStringExtra("KEY_URL").endsWith("message=" + text(record, R.id.abtd_tv_tx_id)));
    }

    @Test
    public void aFullLastPageEndsTheRecordsOfTheListAndOfTheTab() {
        // the sign-up reward and nine locks: a full first page, then an empty second one
        for (int i = 0; i < 9; i++) new MiningApi().lockNodes(Collections.singletonList(2), "1", "10").blockingFirst();
        BrSingleHistoryListActivity history = open(BrSingleHistoryListActivity.class, new Intent());
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) history.getRecyclerView().getAdapter();
        waitFor(() -> list.getData().size() == 10);
        layout(history);
        // Ten records fill page 1 exactly, so page 2 is requested and comes back empty; the page
        // counter moves to 2 and the count stays at 10.
        waitFor(() -> history.getPage() == 2 && list.getItemCount() == 10);

        AllTransactionHistoryActivity all = open(AllTransactionHistoryActivity.class, new Intent());
        ViewPager pager = all.findViewById(R.id.view_pager);
        // The BR tab is the second page; it is selected and laid out so that its fragment loads
        // and lays out its list.
        pager.setCurrentItem(1);
        layout(all);
        BaseRefreshFragment<?> tab = (BaseRefreshFragment<?>) ((TabFragmentPagerAdapter) pager.getAdapter()).fragments.get(1);
        RecyclerView br = tab.getView().findViewById(R.id.recycler_view);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) br.getAdapter()).getData().size() == 10);
        layout(all);
        // The tab uses the same paging as the single list, so the same empty second page ends it
        // at 10 records.
        waitFor(() -> tab.getPage() == 2 && br.getAdapter().getItemCount() == 10);
    }

    @Test
    public void tokenDetailListsTheChainActionsAndOpensOne() {
        String address = createWallet();
        withdraw(address, "10");
        ChainCurrencyDetailActivity token = open(ChainCurrencyDetailActivity.class,
                new Intent().putExtra("params_id", "1").putExtra("params_name", "BR"));
        // The chain BR balance is the 10 just withdrawn to the wallet; it is the only chain
        // record, so the list below has one row.
        waitFor(() -> text(token, R.id.abd_tv_balance).equals(NumberFormatUtils.INSTANCE.formatAmount(10.0)));
        token.findViewById(R.id.abd_ll_record).performClick();
        ChainSingleTransactionActivity history = open(ChainSingleTransactionActivity.class, started(token));
        waitFor(() -> history.getRecyclerView().getAdapter().getItemCount() == 1);
        layout(history);
        View row = history.getRecyclerView().getChildAt(0);
        // Incoming chain records are shown with a plus sign and the whole number as sent, without
        // the eight decimals of the balance.
        assertEquals("+ 10 BR", text(row, R.id.ich_tv_amount));

        row.performClick();
        TransactionDetailActivity detail = open(TransactionDetailActivity.class, started(history));
        assertEquals("+ 10", text(detail, R.id.atd_tv_amount));
        assertEquals(address, text(detail, R.id.atd_tv_to_address));
        detail.findViewById(R.id.atd_ll_to).performClick();
        // Tapping the to-address row copies the address and shows this toast.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addTokenRechargeAddressAndAllRecords() {
        String address = createWallet();
        withdraw(address, "10");
        AddTokenActivity tokens = open(AddTokenActivity.class, new Intent());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) tokens.getRecyclerView().getAdapter();
        // The add-token list shows all three chain tokens; the third, not yet owned, is the one
        // tapped below.
        waitFor(() -> adapter.getData().size() == 3);
        layout(tokens);
        // USDT is not in the wallet yet: a tap adds it
        tokens.getRecyclerView().getChildAt(2).performClick();
        // isOwned is a string flag; "1" marks a token now in the wallet, set once the add call
        // returns and the row is refreshed.
        waitFor(() -> "1".equals(((TokenInfo) adapter.getData().get(2)).isOwned()));
        // The currency list grows to 6 rows once the third token is owned, matching the count the
        // wallet list reaches in the first test.
        assertEquals(6, new WalletViewModel().getCurrencyList().blockingFirst().t.size());

        RechargeAddressActivity recharge = open(RechargeAddressActivity.class, new Intent());
        String rechargeAddress = new RechargeApi().loadRechargeAddress().blockingFirst().t.getAddress();
        // The recharge screen loads its address asynchronously; it is compared with the address
        // fetched directly from RechargeApi.
        waitFor(() -> text(recharge, R.id.arqc_tv_recharge_address).equals(rechargeAddress));
        assertNotNull(((BitmapDrawable) ((ImageView) recharge.findViewById(R.id.arqc_iv_qr_code)).getDrawable()).getBitmap());

        // the chain wallet's records and the BR wallet's, a tab each
        AllTransactionHistoryActivity all = open(AllTransactionHistoryActivity.class, new Intent());
        ViewPager pager = all.findViewById(R.id.view_pager);
        RecyclerView chain = ((TabFragmentPagerAdapter) pager.getAdapter()).fragments.get(0).getView().findViewById(R.id.recycler_view);
        // The chain tab's single record is the withdrawal that arrived at the new wallet.
        waitFor(() -> chain.getAdapter().getItemCount() == 1);
        pager.setCurrentItem(1);
        layout(all);
        RecyclerView br = ((TabFragmentPagerAdapter) pager.getAdapter()).fragments.get(1).getView().findViewById(R.id.recycler_view);
        // The BR tab holds the sign-up reward and the withdrawal, two records.
        waitFor(() -> br.getAdapter().getItemCount() == 2);
    }

    // ---- helpers

    /** A chain wallet for the account, its mnemonic kept under the PIN as the create-wallet screens keep it. */
    private static String createWallet() {
        // bindWallet sets accountAddress on the cached account, which is read right after and
        // returned.
        WalletKeysTest.bindWallet();
        return AppConfig.getAccount().accountAddress;
    }

    /** A chain address of no account, new for each test. */
    private String someAddress() {
        // The phone bytes are padded with zeros or cut to 20 bytes and Base58Check-encoded with
        // version 0 behind the BR prefix, so the address passes the screens' address check; a
        // different phone gives a different address.
        return "BR" + Base58.encodeChecked(0, Arrays.copyOf(phone.getBytes(), 20));
    }

    /** Takes BR of the platform balance to the address on the chain. */
    private void withdraw(String address, String amount) {
        // A fresh code is requested first because transferToAddress takes the code last sent to
        // this phone.
        new SendCodeApi().sendCode(phone, "86", "common").blockingFirst();
        // This calls the API directly, without the withdraw screen, so the 1 BR fee still comes
        // off the platform balance, as the BR detail test's 89 shows.
        new TransferApi().transferToAddress(address, "BR", amount, "", AppServer.codeSentTo(phone)).blockingFirst();
    }

    /** Scans the text with the capture screen, which hands it back; returns the screen that opened, if any. */
    private static Intent scan(WalletActivity wallet, String text) {
        wallet.findViewById(R.id.text_scan).performClick();
        // the permission is checked on a background thread first
        Intent[] capture = new Intent[1];
        // Waits until an activity has been started, because the permission check delays the start.
        waitFor(() -> (capture[0] = started(wallet)) != null);
        assertEquals(CaptureActivity.class.getName(), capture[0].getComponent().getClassName());
        // The scanned text is handed back the way the capture screen returns it, as the
        // codedContent extra with RESULT_OK.
        shadowOf(wallet).receiveResult(capture[0], Activity.RESULT_OK, new Intent().putExtra("codedContent", text));
        // Returns whichever screen the wallet started in reaction to the result, or null when it
        // refused the text and started nothing.
        return started(wallet);
    }

    /** The last material dialog shown; a loading dialog may show above it. */
    private static MaterialDialog materialDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back, skipping loading dialogs and others; returns
        // null when no material dialog was ever shown.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i) instanceof MaterialDialog) return (MaterialDialog) shown.get(i);
        return null;
    }

    private static void press(MaterialDialog dialog, WhichButton which) {
        // Clicks the action button of a material dialog, as a user would to confirm or cancel it.
        DialogActionExtKt.getActionButton(dialog, which).performClick();
    }

    private static String balance(List<TokenInfo> tokens, String symbol) {
        // Returns the balance string of the first token with that symbol, or null when the list
        // has no such token.
        for (TokenInfo token : tokens) if (token.getSymbolCode().equals(symbol)) return token.getBalance();
        return null;
    }
}
