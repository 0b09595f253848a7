package app.http.logging;

import m.f0.i.h_2;

/**
 * Receives the interceptor's log output; set one with
 * {@link LoggingInterceptor.LoggingBuilder#setLogger(HttpLogger)}.
 */
public interface HttpLogger {


    /**
     * Interface fields are implicitly static, so register() runs once when HttpLogger is
     * initialized.
     */
    boolean registered = register();


    void log(int level, String tag, String message);

    static boolean register() {
        new HttpLogger() {
            @Override
            public void log(int level, String tag, String msg) {

                h_2.d().a(msg, level, null);
            }
        };

        return true;
    }
}
