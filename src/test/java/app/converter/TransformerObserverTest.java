/*
 * Each test makes real API calls, or uses a converter directly, under Robolectric and records what
 * a TransformerObserver reports. deliver subscribes one observer, stores onSuccess's result or
 * onFailure's error in an Outcome, and blocks until one arrives, so the assertions run after
 * delivery. AppServer is started before each test and the saved account is cleared after, so a
 * token set by one test never reaches another.
 */
package app.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.account.LoginApi;
import app.config.AppConfig;
import app.exception.ApiCallException;
import app.remote.SendCodeApi;
import app.remote.UserApi;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.evmevan.brplanet.bean.user.PersonCenterBean;
import com.evmevan.lib_wrapper.bean.api.ApiAccount;
import com.evmevan.lib_wrapper.bean.api.ApiData;
import com.evmevan.lib_wrapper.bean.api.TransformerData;
import com.kim.evmevan.server.AppServer;

import io.reactivex.Observable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A screen's call, from its wrapper through ApiHub, the interceptors and the JSON converter to the
 * server stand-in on 127.0.0.1, and the answer back to its TransformerObserver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // these parts need none of App's start
public class TransformerObserverTest {

    @Before
    public void startServer() {
        Utils.init(RuntimeEnvironment.getApplication());
        AppServer.start();
    }

    @After
    public void signOut() {
        AppConfig.setAccount(null);
    }

    /** What reached the observer: the result of onSuccess, or the error of onFailure. */
    static class Outcome<T> {
        /**
         * A single count, so whichever callback comes first releases the wait.
         */
        final CountDownLatch done = new CountDownLatch(1);
        boolean succeeded;
        T result;
        Throwable failure;
    }

    static <T> Outcome<T> deliver(Observable<TransformerData<T>> call) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        call.subscribe(new TransformerObserver<T>(null) {
            @Override
            public void onSuccess(T result) {
                outcome.succeeded = true;
                outcome.result = result;
                outcome.done.countDown();
            }

            @Override
            public void onFailure(Throwable e) {
                outcome.failure = e;
                // The base onFailure still runs, so its own error handling stays part of the path
                // under test.
                super.onFailure(e);
                outcome.done.countDown();
            }
        });
        // The wait is capped at ten seconds, so a call that never reports back fails here instead
        // of hanging.
        assertTrue(outcome.done.await(10, TimeUnit.SECONDS));
        return outcome;
    }

    @Test
    public void aSignedInCallCarriesTheTokenAndItsBeanReachesOnSuccess() throws InterruptedException {
        String phone = "13900000401";
        deliver(new SendCodeApi().sendCode(phone, null, "common"));
        // The code is read back from AppServer for the same phone, so the login succeeds and
        // returns the account whose token setAccount stores.
        ApiAccount account = deliver(new LoginApi().login(phone, AppServer.codeSentTo(phone), null, "86")).result;
        AppConfig.setAccount(account);

        // The server answers the profile only to a request that carries the account's token.
        Outcome<PersonCenterBean.DataBean> profile = deliver(new UserApi().getUserProfile());

        assertNull(profile.failure);
        assertEquals(phone, profile.result.username);
    }

    @Test
    public void anErrorEnvelopeReachesTheFailurePathWithTheServersMessage() throws InterruptedException {
        // No code was requested for this phone, so the server's error envelope must reach
        // onFailure as an ApiCallException that carries its message. Any other error type fails
        // the cast.
        Outcome<ApiAccount> outcome = deliver(new LoginApi().login("13900000402", "000000", null, "86"));

        assertEquals(false, outcome.succeeded);
        assertEquals("验证码错误", ((ApiCallException) outcome.failure).getCallExceptionData().getMsg());
    }

    @Test
    public void anErrorReplyWithoutItsMessageFailsInsteadOfGivingNoBody() {
        // Built straight from the factory with no Retrofit around it, so only the converter is
        // tested. A body with errCode 1 but no message must throw IOException.
        retrofit2.Converter<ResponseBody, ?> converter = JsonConverterFactory.create(GsonUtils.getGson())
                .responseBodyConverter(ApiData.class, new Annotation[0], null);
        assertThrows(IOException.class, () -> converter.convert(ResponseBody.create(MediaType.parse("application/json"), "{\"errCode\":1}")));
    }

    @Test
    public void aSuccessWithoutDataReachesOnSuccess() throws InterruptedException {
        // The send-code reply carries no data, yet succeeded is set and the result is null rather
        // than an error.
        Outcome<Void> outcome = deliver(new SendCodeApi().sendCode("13900000403", null, "common"));

        assertTrue(outcome.succeeded);
        assertNull(outcome.result);
    }
}
