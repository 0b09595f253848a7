/*
 * OkHttp interceptor that first adds the configured extra headers and query parameters to every
 * request. When logging is enabled and the level is not NONE, it prints the request through
 * Printer, either inline or on the configured executor. In mock mode it sleeps and builds a 200
 * response from mockBodyFormatter instead of calling the chain. Responses with a text-like body
 * are read fully, printed and rebuilt with a new body holding the formatted text. Other responses
 * are printed without their body and returned unchanged. All settings are read from the
 * LoggingBuilder that built the interceptor, which it keeps by reference.
 */
package app.http.logging;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {

    public final LoggingBuilder config;
    /**
     * Copied once at construction, so a later setLoggable on the builder does not affect this
     * interceptor, while level, headers and queries are read from config on every call.
     */
    public final boolean enabled;

    public LoggingInterceptor(LoggingBuilder config) {
        this.config = config;
        this.enabled = LoggingBuilder.isLoggable(this.config);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        final HashMap<String, String> headers = config.getHeaders();
        // Empty maps skip the rebuild. addHeader appends, so a header the request already has ends
        // up with two values.
        if (headers.size() > 0) {
            Request.Builder builder = request.newBuilder();
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
            request = builder.build();
        }

        final HashMap<String, String> queries = config.getQueries();
        if (queries.size() > 0) {
            // Parsing the URL's own string gives a builder equal to the current URL.
            // addQueryParameter appends, so ?page=1 plus a configured page=2 gives ?page=1&page=2.
            HttpUrl.Builder queryBuilder = request.url().newBuilder(request.url().toString());
            for (String key : queries.keySet()) {
                queryBuilder.addQueryParameter(key, queries.get(key));
            }
            Request.Builder builder = request.newBuilder();
            builder.url(queryBuilder.build());
            request = builder.build();
        }

        // The injection above runs before this check, so extra headers and queries are added even
        // when logging is off.
        if (!enabled || config.getLevel() == LogLevel.NONE) {
            return chain.proceed(request);
        }

        final RequestBody requestBody = request.body();
        String contentType = null;
        if (requestBody != null && requestBody.contentType() != null) {
            // subtype drops the type and parameters: application/json; charset=utf-8 yields json,
            // which isReadable accepts.
            contentType = requestBody.contentType().subtype();
        }

        // A null executor makes Printer run inline on the calling thread; otherwise printing is
        // queued and may finish after the response returns.
        final Executor executor = LoggingBuilder.getExecutor(config);

        if (isReadable(contentType)) {
            if (executor != null) {
                executor.execute(requestBodyTask(config, request));
            } else {
                Printer.printRequestWithBody(config, request);
            }
        } else if (executor != null) {
            executor.execute(requestTask(config, request));
        } else {
            Printer.printRequest(config, request);
        }

        // Taken after request printing, so tookMs excludes inline printing but includes the mock
        // sleep or the network call.
        final long startNs = System.nanoTime();
        Response response;

        // The mock branch never calls chain.proceed, so no network traffic happens and later
        // interceptors are skipped.
        if (LoggingBuilder.isMock(config)) {
            try {
                // mockDelay is in milliseconds. mock, mockDelay and mockBodyFormatter have no
                // builder setters and are set through the public fields.
                TimeUnit.MILLISECONDS.sleep(LoggingBuilder.getMockDelay(config));
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }

            final Response.Builder builder = new Response.Builder();
            // mockBodyFormatter must be set whenever mock is true, since its result becomes the
            // JSON body.
            builder.body(ResponseBody.create(MediaType.parse("application/json"), LoggingBuilder.getMockBodyFormatter(config).formatBody(request)));
            // chain.request() is read again here, not the local request that carries the added
            // headers and queries.
            builder.request(chain.request());
            builder.protocol(Protocol.HTTP_2);
            builder.message("Mock");
            builder.code(200);
            response = builder.build();
        } else {
            response = chain.proceed(request);
        }

        final long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        final List<String> segmentList = request.url().encodedPathSegments();
        final String responseHeaders = response.headers().toString();
        final int code = response.code();
        final boolean isSuccessful = response.isSuccessful();
        final String message = response.message();
        final ResponseBody responseBody = response.body();
        final MediaType responseContentType = responseBody.contentType();

        if (isReadable(responseContentType != null ? responseContentType.subtype() : null)) {
            // string() reads the whole body into memory and consumes the stream, which is why a
            // new body is built below. The caller receives the Printer.formatBody result, not the
            // raw bytes.
            final String bodyString = Printer.formatBody(responseBody.string());
            // In mock mode response.request() is chain.request(), so this URL lacks the added
            // query parameters.
            final String url = response.request().url().toString();
            if (executor != null) {
                executor.execute(responseTask(config, tookMs, isSuccessful, code, responseHeaders,
                        bodyString, segmentList, message, url));
            } else {
                Printer.printResponseWithBody(config, tookMs, isSuccessful, code, responseHeaders,
                        bodyString, segmentList, message, url);
            }
            final ResponseBody responseWrapper = ResponseBody.create(responseContentType, bodyString);
            final Response.Builder rBuilder = response.newBuilder();
            rBuilder.body(responseWrapper);
            return rBuilder.build();
        } else if (executor != null) {
            executor.execute(responseTaskNoBody(config, tookMs, isSuccessful, code, responseHeaders, segmentList, message));
        } else {
            Printer.printResponse(config, tookMs, isSuccessful, code, responseHeaders, segmentList, message);
        }

        return response;
    }

    /**
     * Matches by substring, so subtypes such as vnd.api+json or xhtml+xml count as readable. Null,
     * as for a request without a body, does not.
     */
    public final boolean isReadable(String contentType) {
        return (contentType != null) &&
                (contentType.contains("json") ||
                        contentType.contains("xml") ||
                        contentType.contains("plain") ||
                        contentType.contains("html"));
    }

    /**
     * Wraps the same Printer call as the inline path, so it can run later on the executor.
     */
    public static Runnable requestTask(final LoggingBuilder config, final Request request) {
        return new Runnable() {
            @Override
            public void run() {
                Printer.printRequest(config, request);
            }
        };
    }

    public static Runnable requestBodyTask(final LoggingBuilder config, final Request request) {
        return new Runnable() {
            @Override
            public void run() {
                Printer.printRequestWithBody(config, request);
            }
        };
    }

    /**
     * Every value is gathered on the calling thread beforehand, so the task never touches the
     * consumed response body.
     */
    public static Runnable responseTask(final LoggingBuilder config, final long tookMs,
                                        final boolean isSuccessful, final int code, final String responseHeaders,
                                        final String bodyString, final List<String> segmentList,
                                        final String message, final String url) {
        return new Runnable() {
            @Override
            public void run() {
                Printer.printResponseWithBody(config, tookMs, isSuccessful, code, responseHeaders, bodyString,
                        segmentList, message, url);
            }
        };
    }

    public static Runnable responseTaskNoBody(final LoggingBuilder config, final long tookMs,
                                              final boolean isSuccessful, final int code, final String responseHeaders,
                                              final List<String> segmentList, final String message) {
        return new Runnable() {
            @Override
            public void run() {
                Printer.printResponse(config, tookMs, isSuccessful, code, responseHeaders, segmentList, message);
            }
        };
    }

    /**
     * Mutable settings object. Each setter returns this for chaining, and build hands this same
     * instance to the interceptor, so later changes to level, tags, headers or queries reach it.
     */
    public static class LoggingBuilder {
        public static String DEFAULT_TAG = "LoggingI";
        public boolean prettyPrint = false;
        /**
         * Defaults to false, so without setLoggable(true) nothing is printed, though headers and
         * queries are still injected.
         */
        public boolean loggable;
        public HttpLogger logger;
        public String requestTag;
        public String responseTag;
        public Executor executor;
        public int maxLength = 4;
        public LogLevel level = LogLevel.BASIC;
        /**
         * Filled by adding to the map that getHeaders returns. Every interceptor built from this
         * builder shares the map.
         */
        public final HashMap<String, String> headers = new HashMap<>();
        public final HashMap<String, String> queries = new HashMap<>();
        public boolean mock;
        public long mockDelay;
        public RequestBodyFormatter mockBodyFormatter;

        public static boolean isLoggable(LoggingBuilder config) {
            return config.loggable;
        }

        public static Executor getExecutor(LoggingBuilder config) {
            return config.executor;
        }

        public static boolean isMock(final LoggingBuilder config) {
            return config.mock;
        }

        public static long getMockDelay(final LoggingBuilder config) {
            return config.mockDelay;
        }

        public static RequestBodyFormatter getMockBodyFormatter(final LoggingBuilder config) {
            return config.mockBodyFormatter;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public boolean isPrettyPrint() {
            return prettyPrint;
        }

        public LoggingBuilder setLevel(final LogLevel level) {
            this.level = level;
            return this;
        }

        public HashMap<String, String> getHeaders() {
            return headers;
        }

        public HashMap<String, String> getQueries() {
            return queries;
        }

        public LogLevel getLevel() {
            return level;
        }

        public HttpLogger getLogger() {
            return logger;
        }

        /**
         * A null or empty tag falls back to DEFAULT_TAG. With only setRequestTag("Req"), requests
         * use "Req" and responses use "LoggingI".
         */
        public String getTag(boolean isRequest) {
            if (isRequest) {
                return StringUtils.isEmpty(this.requestTag) ? DEFAULT_TAG : this.requestTag;
            } else {
                return StringUtils.isEmpty(this.responseTag) ? DEFAULT_TAG : this.responseTag;
            }
        }


        public LoggingBuilder setResponseTag(String responseTag) {
            this.responseTag = responseTag;
            return this;
        }


        public LoggingBuilder setLoggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public LoggingBuilder setRequestTag(String requestTag) {
            this.requestTag = requestTag;
            return this;
        }

        public LoggingBuilder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public LoggingBuilder setLogger(HttpLogger logger) {
            this.logger = logger;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }

}
