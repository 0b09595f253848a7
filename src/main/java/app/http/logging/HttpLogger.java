/*
 * Single-method callback for log lines. The registered constant is set from register, which builds
 * a logger that forwards each message and level to OkHttp's Platform logger, then returns true.
 */
package app.http.logging;

import okhttp3.internal.platform.Platform;

/**
 * Receives the interceptor's log output; set one with
 * {@link LoggingInterceptor.LoggingBuilder#setLogger(HttpLogger)}.
 */
public interface HttpLogger {


    boolean registered = register();


    /**
     * The register implementation passes level and message on and drops tag.
     */
    void log(int level, String tag, String message);

    static boolean register() {
        new HttpLogger() {
            @Override
            public void log(int level, String tag, String msg) {

                Platform.get().log(msg, level, null);
            }
        };

        return true;
    }
}
