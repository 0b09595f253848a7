/*
 * Drives the wallet key screens with the real mnemonic and key code and checks the account kept on
 * the device, AccountStore's saved data and AppServer's records. Each test opens screens through
 * Screens.open with explicit intents, taps views found by id, and confirms MaterialDialog prompts
 * through the enterPin and confirm helpers. setUp starts AppServer and collects every CodeHolder
 * code posted on the EventBus; tests wait on those codes to know when an operation is done.
 * bindWallet sets up a bound wallet without the create screens, so the manage tests start with
 * one. The mnemonic is kept encrypted with AesCipher under the padded PIN, which the tests decrypt
 * to check it.
 */
package com.evmevan.brplanet.ui.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.android.kotlin.sdk.eos.ChainWallet;
import com.android.kotlin.sdk.eos.Ecc;
import com.evmevan.brplanet.bean.wallet.CreateWallet;
import com.evmevan.brplanet.bean.wallet.MnemonicSort;
import com.evmevan.brplanet.ui.adapter.wallet.MnemonicSortAdapter;
import com.evmevan.lib_wrapper.bean.api.ApiAccount;
import com.kim.evmevan.R;
import com.kim.evmevan.Screens;
import com.kim.evmevan.server.AppServer;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account2.AccountStore;
import app.cache.CodeHolder;
import app.cache.EventBus;
import app.chain.wallet.WalletService;
import app.config.AppConfig;
import app.crypto.AesCipher;
import app.util.StringUtils;
import io.reactivex.disposables.Disposable;

/**
 * The wallet key screens as the app opens them, against the server stand-in and the real key code:
 * create, back up, import, and manage (export, unbind, merchant issue application).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletKeysTest {

    /**
     * Six digits, so the PIN meets the six to sixteen length rule the create screen enforces.
     */
    static final String PIN = "246810";

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for every test, so this list only holds codes from the
     * current test.
     */
    final List<Integer> codes = new ArrayList<>();
    Disposable bus;

    @Before
    public void setUp() {
        AppServer.start();
        // The subscription is disposed in tearDown, so events from later tests are not collected
        // into an old list.
        bus = EventBus.getInstance().observe(CodeHolder.class).subscribe(holder -> codes.add(holder.code));
    }

    @After
    public void tearDown() {
        bus.dispose();
        Screens.closeAll();
        AppConfig.setAccount(null);
    }

    /** A wallet made on the device and bound on the server, kept as the create screens keep it. */
    static String bindWallet() {
        String mnemonic = ChainWallet.generateMnemonic();
        // blockingFirst waits on the calling thread for the server's first reply. The wallet is
        // made from the mnemonic's public key, so the key tests can derive the same keys from the
        // returned mnemonic.
        CreateWallet wallet = new WalletService().createWallet(ChainWallet.mnemonicToPublic(mnemonic)).blockingFirst().t;
        AppConfig.updateAccount(wallet.getAccountAddress(), wallet.getAccountName(), mnemonic, PIN);
        return mnemonic;
    }

    String text(int id) {
        return app.getString(id);
    }

    Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void tap(RecyclerView grid, int position) {
        // Pending main thread work runs first, so the adapter's latest changes are applied before
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        // Without measure and layout no view holders exist under Robolectric, and
        // findViewHolderForAdapterPosition returns null, which would throw here.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Picks an unpicked shuffled word of that name. */
    static void pick(RecyclerView grid, String word) {
        // Words already chosen are skipped, so a word that occurs twice in the mnemonic picks a
        // different tile each time. If no tile matches, the method does nothing.
        List<MnemonicSort> words = ((MnemonicSortAdapter) grid.getAdapter()).getData();
        for (int i = 0; i < words.size(); i++) {
            if (words.get(i).name.equals(word) && !words.get(i).chose) {
                tap(grid, i);
                return;
            }
        }
    }

    /** Types a PIN into the PIN dialog and confirms it. */
    static MaterialDialog enterPin(String pin) {
        // The latest dialog must be the PIN prompt; the cast fails otherwise.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(dialog).setText(pin);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        // Idling lets the PIN check finish before the caller reads its error or the started
        // screen. The dialog is returned so a rejected PIN's error can be read from it.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static void confirm() {
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void createNeedsTheAgreementAndTwoEqualPinsOfSixToSixteen() {
        CreateWalletActivity screen = Screens.open(CreateWalletActivity.class, new Intent());
        // The agreement dialog shows as soon as the screen opens. Its button starts disabled and
        // is enabled once the looper has advanced ten seconds.
        Dialog agreement = ShadowDialog.getLatestDialog();
        TextView ok = agreement.findViewById(R.id.button);
        assertFalse(ok.isEnabled());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        ok.performClick();
        // With the box unchecked, the tap only shows a toast, and the dialog stays open.
        assertEquals(text(R.string.agree_service), ShadowToast.getTextOfLatestToast());
        assertTrue(agreement.isShowing());
        ((CheckBox) agreement.findViewById(R.id.checkbox)).setChecked(true);
        ok.performClick();
        assertFalse(agreement.isShowing());

        EditText one = screen.findViewById(R.id.acw_tv_pin_one);
        EditText two = screen.findViewById(R.id.acw_tv_pin_two);
        View create = screen.findViewById(R.id.acw_fab_create_wallet);
        create.performClick();
        // The checks run in order: an empty PIN gets input_pin, five digits get pin_hint_notice,
        // and two different PINs get a toast instead of a field error.
        assertEquals(text(R.string.input_pin), one.getError().toString());
        one.setText("12345");
        create.performClick();
        assertEquals(text(R.string.pin_hint_notice), one.getError().toString());
        one.setText(PIN);
        two.setText("135791");
        create.performClick();
        assertEquals(text(R.string.pwd_not_equal), ShadowToast.getTextOfLatestToast());
        two.setText(PIN);
        create.performClick();
        // Equal valid PINs pass the PIN on as the "pin" extra and finish the create screen.
        assertEquals(PIN, nextStarted(CreateWalletSuccessActivity.class).getStringExtra("pin"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theMnemonicInItsOrderCreatesTheWalletAndOpensItsBackup() {
        String phone = "13910100001";
        Screens.signIn(phone);
        CreateWalletSuccessActivity shown = Screens.open(CreateWalletSuccessActivity.class,
                new Intent().putExtra("pin", PIN));
        RecyclerView words = shown.findViewById(R.id.acws_recycle_view);
        assertEquals(12, words.getAdapter().getItemCount());
        shown.findViewById(R.id.acws_tv_ok).performClick();
        // The OK tap opens a confirm dialog, and only confirming it starts the sorting screen.
        confirm();
        Intent sortIntent = nextStarted(MnemonicSortActivity.class);
        String mnemonic = sortIntent.getStringExtra("MNEMONIC");
        String[] word = mnemonic.split(" ");
        assertEquals(12, word.length);

        MnemonicSortActivity sort = Screens.open(MnemonicSortActivity.class, sortIntent);
        RecyclerView shuffled = sort.findViewById(R.id.asm_recycle_two);
        RecyclerView picked = sort.findViewById(R.id.asm_recycle_one);
        // The first two words are picked swapped, so the order is wrong and ok shows sort_error.
        pick(shuffled, word[1]);
        pick(shuffled, word[0]);
        for (int i = 2; i < 12; i++) pick(shuffled, word[i]);
        sort.findViewById(R.id.asm_tv_ok).performClick();
        assertEquals(text(R.string.sort_error), ShadowToast.getTextOfLatestToast());
        // Tapping the first picked word twelve times returns every word, since each tap removes
        // position 0 and the next word moves into it.
        for (int i = 0; i < 12; i++) tap(picked, 0);
        assertEquals(0, picked.getAdapter().getItemCount());
        for (String w : word) pick(shuffled, w);
        // Storage permissions are granted before the correct order is submitted, which saves the
        // wallet.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sort.findViewById(R.id.asm_tv_ok).performClick();

        // The test waits for code 6 before reading the account.
        Screens.waitFor(() -> codes.contains(6));
        ApiAccount account = AppConfig.getAccount();
        assertEquals(AppServer.account(phone).get("accountAddress"), account.accountAddress);
        // The account keeps the mnemonic encrypted under the padded PIN, and AccountStore holds
        // the same encrypted text.
        assertEquals(mnemonic, AesCipher.decrypt(account.mnemonic, StringUtils.INSTANCE.padPin(PIN)));
        assertEquals(account.mnemonic, AccountStore.instance.getAccountData());
        assertEquals(account.accountAddress, AccountStore.instance.getSavedAccount().accountAddress);
        // The backup screen is given the plain mnemonic, and both the sorting screen and the word
        // list screen finish.
        assertEquals(mnemonic, nextStarted(BackupActivity.class).getStringExtra("mnemonic"));
        assertTrue(sort.isFinishing());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void theMnemonicBackupIsBehindThePinAndShowsItsQrAndTexts() {
        Screens.signIn("13910100002");
        String mnemonic = bindWallet();
        ManagerWalletActivity manager = Screens.open(ManagerWalletActivity.class, new Intent());
        View export = manager.findViewById(R.id.amw_ctp_mnemonic);
        // The export row becomes visible only after the manage screen loads the wallet, so the
        // test waits for it.
        Screens.waitFor(() -> export.getVisibility() == View.VISIBLE);
        export.performClick();
        MaterialDialog pinDialog = enterPin("999999");
        // A wrong PIN leaves the dialog's input showing pin_error and starts nothing.
        assertEquals(text(R.string.pin_error), DialogInputExtKt.getInputLayout(pinDialog).getError().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        enterPin(PIN);

        BackupActivity backup = Screens.open(BackupActivity.class, nextStarted(BackupActivity.class));
        String encrypted = AppConfig.getAccount().mnemonic;
        assertNotNull(((ImageView) backup.findViewById(R.id.abw_iv_qr_code)).getDrawable());
        // The backup shows both the stored encrypted form and the plain mnemonic, and each copy
        // button copies its own text.
        assertEquals(encrypted, ((TextView) backup.findViewById(R.id.abw_encrypt_private_key)).getText().toString());
        assertEquals(mnemonic, ((TextView) backup.findViewById(R.id.abw_decrypt_private_key)).getText().toString());
        backup.findViewById(R.id.abw_tv_copy_encrypt).performClick();
        assertEquals(encrypted, clipboard());
        backup.findViewById(R.id.abw_tv_copy_decrypt).performClick();
        assertEquals(mnemonic, clipboard());
    }

    @Test
    public void thePrivateKeyExportShowsTheKeyAndItsPinEncryptedForm() {
        Screens.signIn("13910100003");
        String mnemonic = bindWallet();
        ManagerWalletActivity manager = Screens.open(ManagerWalletActivity.class, new Intent());
        View export = manager.findViewById(R.id.amw_private_key);
        Screens.waitFor(() -> export.getVisibility() == View.VISIBLE);
        export.performClick();
        enterPin(PIN);

        BackupPrivateKeyActivity backup = Screens.open(BackupPrivateKeyActivity.class,
                nextStarted(BackupPrivateKeyActivity.class));
        String key = ((TextView) backup.findViewById(R.id.abpk_decrypt_private_key)).getText().toString();
        // The key shown is the private key derived from the mnemonic's seed.
        assertEquals(Ecc.seedPrivate(mnemonic), key);
        String encrypted = ((TextView) backup.findViewById(R.id.abpk_encrypt_private_key)).getText().toString();
        // The encrypted form must decrypt with the padded PIN back to the shown key.
        assertEquals(key, AesCipher.decrypt(encrypted, StringUtils.INSTANCE.padPin(PIN)));
        assertNotNull(((ImageView) backup.findViewById(R.id.abpk_iv_qr_code)).getDrawable());
        backup.findViewById(R.id.abpk_tv_copy_encrypt).performClick();
        assertEquals(encrypted, clipboard());
    }

    /** The import bound the key pair of that mnemonic on the server and keeps it under the PIN; code 5 told the wallet. */
    void assertImported(String phone, String mnemonic, Activity screen) {
        Screens.waitFor(() -> codes.contains(5));
        ApiAccount account = AppConfig.getAccount();
        assertNotNull(account.accountAddress);
        assertEquals(AppServer.account(phone).get("accountAddress"), account.accountAddress);
        String kept = AesCipher.decrypt(account.mnemonic, StringUtils.INSTANCE.padPin(PIN));
        // The derived private and public keys are compared rather than the stored mnemonic text,
        // so any kept form that yields the same keys passes.
        assertEquals(Ecc.seedPrivate(mnemonic), Ecc.seedPrivate(kept));
        assertEquals(ChainWallet.mnemonicToPublic(mnemonic), ChainWallet.mnemonicToPublic(kept));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTypedMnemonicIsImportedAndBound() {
        String phone = "13910100004";
        Screens.signIn(phone);
        String mnemonic = ChainWallet.generateMnemonic();
        ImportWalletActivity screen = Screens.open(ImportWalletActivity.class, new Intent());
        EditText words = screen.findViewById(R.id.fmi_et_mnemonic);
        ((EditText) screen.findViewById(R.id.fmi_tv_pin_one)).setText(PIN);
        ((EditText) screen.findViewById(R.id.fmi_tv_pin_two)).setText(PIN);
        // Three words are not a valid mnemonic and are refused with mnemonic_error before any
        // import.
        words.setText("abandon abandon abandon");
        screen.findViewById(R.id.fmi_fab_import).performClick();
        assertEquals(text(R.string.mnemonic_error), ShadowToast.getTextOfLatestToast());
        words.setText(mnemonic);
        screen.findViewById(R.id.fmi_fab_import).performClick();
        assertImported(phone, mnemonic, screen);
    }

    @Test
    public void aScannedEncryptedMnemonicIsOpenedWithItsPinImportedAndBound() {
        String phone = "13910100005";
        Screens.signIn(phone);
        String mnemonic = ChainWallet.generateMnemonic();
        String qr = AesCipher.encrypt(mnemonic, StringUtils.INSTANCE.padPin(PIN));
        ImportWalletActivity screen = Screens.open(ImportWalletActivity.class, new Intent());
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.qr_code_import), screen.getToolbarTitle());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.fci_iv_scan).performClick();
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent scan = nextStarted(CaptureActivity.class);
        // The scan result is delivered through the "codedContent" extra and fills the mnemonic
        // field with the encrypted text.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", qr));
        assertEquals(qr, ((EditText) screen.findViewById(R.id.fci_et_mnemonic)).getText().toString());
        EditText pin = screen.findViewById(R.id.fci_et_pin);
        // A PIN that does not decrypt the scanned text is refused with pin_error on the PIN field.
        pin.setText("135791");
        screen.findViewById(R.id.fci_fab_import).performClick();
        assertEquals(text(R.string.pin_error), pin.getError().toString());
        pin.setText(PIN);
        screen.findViewById(R.id.fci_fab_import).performClick();
        assertImported(phone, mnemonic, screen);
    }

    @Test
    public void eachCreatedWalletStaysInTheNewestSnapshotOfTheLog() throws Exception {
        // The folder string ends with a separator, the form in which saveTransferLog receives it
        // here.
        String folder = Files.createTempDirectory("log") + "/";
        for (String name : new String[]{"walleta", "walletb", "walletc"}) {
            AccountStore.INSTANCE.saveTransferLog("key", "address", name, "13910100009", "create", "WalletLog.txt", folder);
        }
        // The log holds snapshots separated by "&\n" with the newest one last. Checking that it
        // has all three names shows each write kept the earlier wallets.
        String[] snapshots = new String(Files.readAllBytes(Paths.get(folder, "WalletLog.txt")), StandardCharsets.UTF_8).split("&\n");
        JSONObject newest = new JSONObject(snapshots[snapshots.length - 1]);
        assertTrue(newest.has("walleta") && newest.has("walletb") && newest.has("walletc"));
    }

    @Test
    public void unbindingWithTheSentCodeClearsTheWalletHereAndOnTheServer() {
        String phone = "13910100006";
        Screens.signIn(phone);
        bindWallet();
        ManagerWalletActivity manager = Screens.open(ManagerWalletActivity.class, new Intent());
        View unbind = manager.findViewById(R.id.amw_ctp_un_bind);
        Screens.waitFor(() -> unbind.getVisibility() == View.VISIBLE);
        unbind.performClick();
        // Unbinding needs a confirmation and then the code sent to the phone.
        confirm();
        Screens.enterCodeSentTo(phone);

        // After code 4, the server address is null, while the local address becomes an empty
        // string and the mnemonic null.
        Screens.waitFor(() -> codes.contains(4));
        assertNull(AppServer.account(phone).get("accountAddress"));
        assertEquals("", AppConfig.getAccount().accountAddress);
        assertNull(AppConfig.getAccount().mnemonic);
        assertEquals("", AccountStore.instance.getSavedAccount().accountAddress);
        // The manage screen then offers wallet creation again and hides the unbind row.
        Screens.waitFor(() -> manager.findViewById(R.id.amw_ctp_create_wallet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unbind.getVisibility());
    }

    @Test
    public void aMerchantAppliesForIssuingAndRevokesWithSignedTransactions() {
        String phone = "13800138000";
        Screens.signIn(phone);
        bindWallet();
        ManagerWalletActivity manager = Screens.open(ManagerWalletActivity.class, new Intent());
        View apply = manager.findViewById(R.id.amw_apply);
        TextView state = apply.findViewById(R.id.right_text);
        Screens.waitFor(() -> apply.getVisibility() == View.VISIBLE);
        // The apply row starts with the unapplied label.
        assertEquals("未申请", state.getText().toString());

        apply.performClick();
        enterPin(PIN);
        // The first PIN-confirmed tap applies, and the server stores authStatus "0".
        Screens.waitFor(() -> "已申请".equals(state.getText().toString()));
        assertEquals("0", AppServer.account(phone).get("authStatus"));
        assertEquals(text(R.string.local_post_succes), ShadowToast.getTextOfLatestToast());

        apply.performClick();
        enterPin(PIN);
        // A second tap revokes the application, and the server stores authStatus "3".
        Screens.waitFor(() -> "未申请".equals(state.getText().toString()));
        assertEquals("3", AppServer.account(phone).get("authStatus"));
    }
}
