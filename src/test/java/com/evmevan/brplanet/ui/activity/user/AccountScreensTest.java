/*
 * Drives the account screens end to end against AppServer and checks each result twice: once in
 * the views, and once in the server's stored account map. Each test starts AppServer, opens
 * screens through their ARouter paths or Screens helpers, taps views found by id, and waits with
 * Screens.waitFor for asynchronous calls to settle. The started() helper pops intents from
 * Robolectric's queue of started activities, so every navigation a test expects must be consumed
 * in the order it happened. After each test, every screen is closed and the signed-in account is
 * cleared, so no account state carries into the next test.
 */
package com.evmevan.brplanet.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.AccountStore;
import app.cache.CodeHolder;
import app.cache.EventBus;
import app.config.AppConfig;
import app.util.TimeFormatter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.evmevan.brplanet.ui.activity.settings.FeedbackActivity;
import com.evmevan.brplanet.ui.activity.settings.SettingActivity;
import com.evmevan.brplanet.ui.fragment.LoginFragment;
import com.evmevan.lib_wrapper.bean.api.ApiAccount;
import com.evmevan.lib_wrapper.ui.dialog.BootomConfirmDialog;
import com.evmevan.lib_wrapper.widget.CommonTipWidget;
import com.evmevan.lib_wrapper.widget.InputWidget;
import com.kim.evmevan.R;
import com.kim.evmevan.Screens;
import com.kim.evmevan.server.AppServer;
import com.zhihu.matisse.ui.MatisseActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens as the app opens them (through their routes), against the server stand-in:
 * login, the user centre with its binding and certification screens, settings and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    Application app;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        // AppServer is started before every test, so each test's requests are answered by it from
        // the first screen onward.
        AppServer.start();
    }

    @After
    public void signOut() {
        // Screens are closed before the account is cleared, so no open screen is still running
        // while the account goes to null.
        Screens.closeAll();
        AppConfig.setAccount(null);
    }

    // ---- helpers

    /** Starts the activity that the app started last, which must be of that type. */
    <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next
        // start; an earlier start a test never consumed would be returned here instead and fail
        // the class check.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The recorded intent is passed on, so the screen is built from the extras the app
        // actually sent.
        return Screens.open(type, intent);
    }

    <T extends Activity> T open(String path, Class<T> type) {
        // Navigation uses the application context; if the path resolves to another screen,
        // started() fails on the class name.
        ARouter.getInstance().build(path).navigation(app);
        return started(type);
    }

    static String rightText(Activity screen, int id) {
        // Only works for CommonTipWidget rows; any other view under that id throws
        // ClassCastException.
        return ((CommonTipWidget) screen.findViewById(id)).getRightText().getText().toString();
    }

    static Object server(String phoneOrEmail, String key) {
        Map<String, Object> account = AppServer.account(phoneOrEmail);
        // Returns null for an unknown or deleted account instead of throwing, so asserting null
        // after deletion works.
        return account == null ? null : account.get(key);
    }

    static String toast() {
        // Returns the latest toast of the whole test, so each check must come right after the
        // action expected to show it.
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the first view under root that shows that text. */
    static boolean clickText(View root, String text) {
        // Searches depth first, parents before children. contentEquals compares the characters of
        // any CharSequence, so styled text still matches. If a matching view does not handle the
        // click, the search goes on to later siblings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The picker hands back a picture to the screen that asked for it. The screen compresses it on the io
     * scheduler; here that runs on this thread, so the screen holds the picture before the next tap.
     */
    static void pickPicture(Activity screen) {
        // The picker start is waited for, not assumed to happen in the same call as the tap.
        Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), request.getComponent().getClassName());
        // The picker is only created, and whatever result it has set by then is the result handed
        // to the screen.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, request).create().get();
        // The io scheduler is forced onto the calling thread only while the result is delivered.
        // The finally block restores it even if delivery throws, so other code keeps real io
        // threads.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Work the screen posted to the main thread after compressing runs before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- login

    LoginFragment tab(LoginActivity login, boolean email) {
        // Both tabs are LoginFragment instances that differ only in isEmailLogin. If the fragments
        // are not attached yet, no tab matches and the AssertionError is thrown.
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment && ((LoginFragment) fragment).isEmailLogin() == email) {
                return (LoginFragment) fragment;
            }
        }
        throw new AssertionError("no " + (email ? "email" : "phone") + " tab");
    }

    @Test
    public void loginRefusesBadInputThenSignsInWithTheSentCodeAndOpensTheMainScreen() {
        LoginActivity login = open("/user/activity/login", LoginActivity.class);
        // The looper is idled first so the tab fragments are attached and their views exist before
        // tab() searches.
        shadowOf(Looper.getMainLooper()).idle();
        View phoneTab = tab(login, false).mRootView;
        View emailTab = tab(login, true).mRootView;
        // Both tabs use the same ids, so each lookup is scoped to its own tab root to get separate
        // phone and email fields.
        InputWidget phone = phoneTab.findViewById(com.evmevan.brplanet.R.id.fl_iw_phone);
        InputWidget email = emailTab.findViewById(com.evmevan.brplanet.R.id.fl_iw_phone);

        InputWidget code = phoneTab.findViewById(com.evmevan.brplanet.R.id.fl_iw_code);
        // an empty phone and a malformed email are refused with their own messages, before any code is sent
        code.getCodeView().performClick();
        assertEquals(app.getString(R.string.input_valid_phone), toast());
        email.getInputView().setText("someone.example");
        ((InputWidget) emailTab.findViewById(com.evmevan.brplanet.R.id.fl_iw_code)).getCodeView().performClick();
        assertEquals(app.getString(R.string.input_valid_email), toast());

        // the country codes load from the server into the picker; picking one sets the label
        TextView countryCode = phoneTab.findViewById(com.evmevan.brplanet.R.id.fl_tv_phoneCode);
        countryCode.performClick();
        // The picker appears only once the country list has loaded, so the test waits for it to
        // show.
        Screens.waitFor(() -> latestDialog() instanceof BootomConfirmDialog && latestDialog().isShowing());
        RecyclerView countries = latestDialog().findViewById(com.evmevan.lib_wrapper.R.id.wdbc_rv_recycleview);
        // The test expects AppServer to return eight country codes.
        assertEquals(8, countries.getAdapter().getItemCount());
        // A RecyclerView has no child views under Robolectric until it is measured and laid out;
        // 1200 pixels of height give room for the second row to be bound.
        countries.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        countries.layout(0, 0, 320, 1200);
        // Child 1 is the second row because the list has not been scrolled. That row is expected
        // to set the label to "+852", and the server later stores the same code without the plus
        // sign.
        countries.getChildAt(1).performClick();
        assertEquals("+852", countryCode.getText().toString());

        // the code sent to the phone signs in: the account is kept and the main screen opens
        String number = "13900000901";
        phone.getInputView().setText(number);
        code.getCodeView().performClick();
        // The code is sent asynchronously, so the test reads it from AppServer only after it has
        // arrived.
        Screens.waitFor(() -> AppServer.codeSentTo(number) != null);
        code.getInputView().setText(AppServer.codeSentTo(number));
        ((android.widget.CheckBox) phoneTab.findViewById(com.evmevan.brplanet.R.id.fl_cb_agree)).setChecked(true);
        phoneTab.findViewById(com.evmevan.brplanet.R.id.fl_rtv_login).performClick();
        Screens.waitFor(() -> AccountStore.INSTANCE.getSavedAccount() != null);
        assertEquals(number, AccountStore.INSTANCE.getSavedAccount().username);
        assertEquals(number, AppConfig.getAccount().username);
        assertEquals("852", server(number, "countryCode"));
        // The token kept on the device must be the one the server issued for this session.
        assertEquals(AppConfig.getAccount().token, server(number, "token"));
        // The LoginActivity start was already consumed by open(), and nothing else started before
        // login, so the next start is the main screen.
        assertEquals("com.evmevan.brplanet.ui.activity.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- user centre

    @Test
    public void userCentreShowsTheProfileAndSendsEachChangeToTheServer() throws IOException {
        // The first sign-in creates an account only to serve as the inviter. The account read on
        // the next line belongs to the second sign-in, and the user centre runs as that account.
        String inviter = Screens.signIn();
        String number = Screens.signIn();
        ApiAccount account = AppConfig.getAccount();
        UserCenterActivity center = open("/user/activity/UserCenterActivity", UserCenterActivity.class);
        TextView nickName = center.findViewById(com.evmevan.brplanet.R.id.nickName_tv);
        // The profile loads asynchronously; the row is compared with the nickname the server
        // holds.
        Screens.waitFor(() -> server(number, "nickName").equals(nickName.getText().toString()));
        // startsWith allows the row to show more text after the number.
        assertTrue(rightText(center, com.evmevan.brplanet.R.id.phone_btn).startsWith(number));
        assertEquals(app.getString(R.string.to_bind), rightText(center, com.evmevan.brplanet.R.id.email_btn));
        assertEquals(app.getString(R.string.to_certify), rightText(center, com.evmevan.brplanet.R.id.certification_btn));
        assertEquals(account.invitationCode, rightText(center, com.evmevan.brplanet.R.id.code_tv));

        // nickname
        nickName.performClick();
        AlertDialog nickDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nickDialog.findViewById(R.id.psw_edit)).setText("小行星");
        nickDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> "小行星".equals(server(number, "nickName")));
        // gender: the picker starts on the first choice
        center.findViewById(com.evmevan.brplanet.R.id.sex_tv).performClick();
        // The picker is confirmed without scrolling, so its first choice is sent, which the server
        // stores as "male".
        latestDialog().findViewById(R.id.tv_sure).performClick();
        Screens.waitFor(() -> "male".equals(server(number, "gender")));
        // birthday: the date picker starts on today
        center.findViewById(com.evmevan.brplanet.R.id.birthday_tv).performClick();
        assertTrue(clickText(latestDialog().getWindow().getDecorView(), "确定"));
        // Both sides are formatted to a date, so the time of day in the stored birth millis does
        // not matter.
        Screens.waitFor(() -> TimeFormatter.formatDate(new Date()).equals(TimeFormatter.formatDate((Long) server(number, "birth"))));
        // avatar: picked, compressed, uploaded, then saved in the profile
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        center.findViewById(com.evmevan.brplanet.R.id.headImg).performClick();
        pickPicture(center);
        // The upload has finished once the stored head image points under the upload path, not
        // before.
        Screens.waitFor(() -> ((String) server(number, "headimage")).contains("/files/upload-"));
        // inviter code, through its input dialog
        center.findViewById(com.evmevan.brplanet.R.id.aucl_ct_my_invite).performClick();
        MaterialDialog inviteDialog = (MaterialDialog) latestDialog();
        // The inviter's code is read from the server rather than the screen, so the code typed is
        // exactly what the server knows.
        String inviterCode = (String) server(inviter, "invitationCode");
        DialogInputExtKt.getInputField(inviteDialog).setText(inviterCode);
        DialogActionExtKt.getActionButton(inviteDialog, WhichButton.POSITIVE).performClick();
        // The test first waits for the server to record the referer, then for the row to show it.
        Screens.waitFor(() -> inviterCode.equals(server(number, "referer")));
        Screens.waitFor(() -> inviterCode.equals(rightText(center, com.evmevan.brplanet.R.id.aucl_ct_my_invite)));

        // my invite code
        center.findViewById(com.evmevan.brplanet.R.id.code_tv).performClick();
        // started() consumes the intent from the code row tap, and fails if the tap started
        // another screen.
        InviteCodeActivity invite = started(InviteCodeActivity.class);
        assertEquals(account.invitationCode, ((TextView) invite.findViewById(R.id.vsp_tv_code)).getText().toString());
        assertNotNull(((ImageView) invite.findViewById(R.id.vsp_iv_qr_code)).getDrawable());
    }

    @Test
    public void emailIsBoundAndUnboundThroughTheCodeDialog() {
        String number = Screens.signIn();
        String mail = number + "@example.com";
        UserCenterActivity center = open("/user/activity/UserCenterActivity", UserCenterActivity.class);
        Screens.waitFor(() -> rightText(center, com.evmevan.brplanet.R.id.phone_btn).startsWith(number));

        // the unbound email row first checks a code sent to the phone, then opens the email binding
        center.findViewById(com.evmevan.brplanet.R.id.email_btn).performClick();
        Screens.enterCodeSentTo(number);
        // The binding screen starts only after the phone code has been checked, so the test waits
        // for the start.
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        BindingActivity binding = started(BindingActivity.class);
        assertTrue(binding.isFromEmail());
        EditText address = binding.findViewById(com.evmevan.brplanet.R.id.bpl_phone_edit);
        address.setText(mail);
        binding.findViewById(com.evmevan.brplanet.R.id.bpl_get_code).performClick();
        Screens.waitFor(() -> AppServer.codeSentTo(mail) != null);
        // an empty code is refused with its message
        binding.findViewById(com.evmevan.brplanet.R.id.ac_tv_commit).performClick();
        assertEquals(app.getString(R.string.input_code), toast());
        ((EditText) binding.findViewById(com.evmevan.brplanet.R.id.bpl_code_edit)).setText(AppServer.codeSentTo(mail));
        binding.findViewById(com.evmevan.brplanet.R.id.ac_tv_commit).performClick();
        // The screen finishes after a successful bind, so finishing marks the point where the
        // server is checked.
        Screens.waitFor(() -> binding.isFinishing());
        assertEquals(mail, server(number, "email"));
        // code 11 reloads the user centre
        Screens.waitFor(() -> rightText(center, com.evmevan.brplanet.R.id.email_btn).startsWith(mail));

        // with both bound, the email row unbinds the email by a code sent to it
        center.findViewById(com.evmevan.brplanet.R.id.email_btn).performClick();
        Screens.enterCodeSentTo(mail);
        // Unbinding leaves an empty string on the server, not null, so the test compares with "".
        Screens.waitFor(() -> "".equals(server(number, "email")));
        Screens.waitFor(() -> app.getString(R.string.to_bind).equals(rightText(center, com.evmevan.brplanet.R.id.email_btn)));
    }

    // ---- certification

    @Test
    public void certificationIsSubmittedPendingRefilledAfterARefusalAndShownOnceVerified() {
        String number = Screens.signIn();
        List<Integer> codes = new ArrayList<>();
        // Collects every CodeHolder event posted while the test runs, so the test can check that
        // code 7 follows submission.
        EventBus.getInstance().observe(CodeHolder.class).subscribe(holder -> codes.add(holder.code));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        CertificationActivity certification = open("/user/activity/CertificationActivity", CertificationActivity.class);
        EditText name = certification.findViewById(R.id.ac_et_name);
        EditText number2 = certification.findViewById(R.id.ac_et_number);
        name.setText("张三");
        // The number is eighteen characters long; the masked form checked at the end is derived
        // from it.
        number2.setText("110101199001011234");
        certification.findViewById(R.id.ac_type).performClick();
        // The type picker is confirmed on its first choice, and the label must then show the id
        // card type.
        latestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(app.getString(R.string.id_card), ((TextView) certification.findViewById(R.id.ac_type_text)).getText().toString());
        // Each of the three picture slots needs its own picker round before submitting.
        for (int slot : new int[]{R.id.ac_iv_one_picture, R.id.ac_iv_back_picture, R.id.ac_iv_two_picture}) {
            certification.findViewById(slot).performClick();
            pickPicture(certification);
        }
        certification.findViewById(R.id.ac_tv_commit).performClick();
        Screens.waitFor(certification::isFinishing);
        // A new submission is stored on the server as "wait" along with the chosen type.
        assertEquals("wait", server(number, "certificateStatus"));
        assertEquals(app.getString(R.string.id_card), server(number, "certificateType"));
        assertTrue(codes.contains(7));

        // refused by the reviewer (as the mine tab reads it from the member info): the screen is filled with what was sent
        AppServer.reviewCertification(number, false, "照片不清晰");
        // Both the server record and the signed-in account are marked refused before the screen is
        // reopened.
        AppConfig.getAccount().certificateStatus = ApiAccount.CertificateStatus.fail;
        CertificationActivity again = open("/user/activity/CertificationActivity", CertificationActivity.class);
        // The refill arrives asynchronously, so the test waits for the name before checking the
        // number.
        Screens.waitFor(() -> "张三".equals(((EditText) again.findViewById(R.id.ac_et_name)).getText().toString()));
        assertEquals("110101199001011234", ((EditText) again.findViewById(R.id.ac_et_number)).getText().toString());

        // verified: the user centre shows it and the detail shows the name and the masked number
        for (int slot : new int[]{R.id.ac_iv_one_picture, R.id.ac_iv_back_picture, R.id.ac_iv_two_picture}) {
            again.findViewById(slot).performClick();
            pickPicture(again);
        }
        again.findViewById(R.id.ac_tv_commit).performClick();
        Screens.waitFor(again::isFinishing);
        assertEquals(app.getString(R.string.id_card), server(number, "certificateType"));
        // Approving on the server changes what the reopened user centre shows.
        AppServer.reviewCertification(number, true, "");
        UserCenterActivity center = open("/user/activity/UserCenterActivity", UserCenterActivity.class);
        Screens.waitFor(() -> app.getString(R.string.verified).equals(rightText(center, com.evmevan.brplanet.R.id.certification_btn)));
        center.findViewById(com.evmevan.brplanet.R.id.certification_btn).performClick();
        AuthDetailActivity detail = started(AuthDetailActivity.class);
        assertEquals("张三", rightText(detail, com.evmevan.brplanet.R.id.real_name_tv));
        // The mask keeps the first two and last two characters of "110101199001011234" and shows
        // *** between them.
        assertEquals("11***34", rightText(detail, com.evmevan.brplanet.R.id.id_card_tv));
    }

    // ---- settings and feedback

    @Test
    public void settingsShowsVersionAndCacheClearsTheCacheAndLogsOut() throws IOException {
        String number = Screens.signIn();
        // Two MiB of zeros in Glide's photo cache directory make the shown cache size large enough
        // to be given in megabytes.
        File cached = new File(Glide.getPhotoCacheDir(app), "picture");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        SettingActivity settings = open("/main/activity/setting", SettingActivity.class);
        assertEquals(AppConfig.getVersionLabel(), rightText(settings, com.evmevan.brplanet.R.id.fm_tv_version));
        assertTrue(rightText(settings, com.evmevan.brplanet.R.id.cache_size).endsWith("M"));

        // the server offers 1.0.1 to this 1.0.0
        settings.findViewById(com.evmevan.brplanet.R.id.fm_tv_version).performClick();
        // The update dialog appears only after the version check returns, so the test waits for
        // it.
        Screens.waitFor(() -> latestDialog() instanceof app.ui.dialog.VersionUpdateDialog && latestDialog().isShowing());

        settings.findViewById(com.evmevan.brplanet.R.id.cache_size).performClick();
        // After clearing, the size is recomputed and shown as "0KB".
        Screens.waitFor(() -> "0KB".equals(rightText(settings, com.evmevan.brplanet.R.id.cache_size)));
        assertEquals(app.getString(R.string.success), toast());

        // the privacy page and the feedback screen open from their rows
        settings.findViewById(com.evmevan.brplanet.R.id.fm_privacy_policy).performClick();
        // Each row tap is checked right away by popping its start, so the logout check below sees
        // only the launcher start.
        assertEquals("com.evmevan.lib_wrapper.ui.activity.WebViewActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(com.evmevan.brplanet.R.id.asl_ctw_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // log out: the server ends the session, the account is cleared and the app starts again at its launcher
        settings.findViewById(com.evmevan.brplanet.R.id.login_out).performClick();
        Screens.waitFor(() -> AppConfig.getAccount() == null);
        // The server's token is gone, so the old session cannot be reused.
        assertNull(server(number, "token"));
        assertNull(AccountStore.INSTANCE.getSavedAccount());
        assertEquals("com.evmevan.brplanet.ui.activity.SplashActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsDeletesTheAccountWithTheSentCode() {
        String number = Screens.signIn();
        SettingActivity settings = open("/main/activity/setting", SettingActivity.class);
        settings.findViewById(com.evmevan.brplanet.R.id.asl_ct_destroy).performClick();
        Screens.enterCodeSentTo(number);
        Screens.waitFor(() -> AppConfig.getAccount() == null);
        // Deleting removes the account from the server entirely, so the lookup returns null rather
        // than a cleared record.
        assertNull(AppServer.account(number));
        assertNull(AccountStore.INSTANCE.getSavedAccount());
        assertEquals(app.getString(R.string.local_post_succes), toast());
    }

    @Test
    public void feedbackShowsTheDeviceAndSendsWhatItCopies() {
        String number = Screens.signIn();
        FeedbackActivity feedback = open("/main/activity/Feedback", FeedbackActivity.class);
        assertEquals("Android", rightText(feedback, com.evmevan.brplanet.R.id.afb_ctw_platform));
        assertEquals(number, rightText(feedback, com.evmevan.brplanet.R.id.afb_ctw_userName));

        // The count is taken first, so the new feedback is found at index before even if the
        // server already held some.
        int before = AppServer.feedbacks().size();
        feedback.findViewById(com.evmevan.brplanet.R.id.afb_rtv_push).performClick();
        Screens.waitFor(feedback::isFinishing);
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
        List<Map<String, Object>> feedbacks = AppServer.feedbacks();
        assertEquals(before + 1, feedbacks.size());
        assertEquals(copied, feedbacks.get(before).get("content"));
        // The copied text holds the user name in the form userName='number'.
        assertTrue(copied.contains("userName='" + number + "'"));
        assertEquals(app.getString(R.string.copied), toast());
    }
}
