/*
 * LoggingInterceptor calls one of the four print methods for each request or response. Each method
 * builds a first line and passes it, with the headers and, for the body variants, the body, to
 * print. print trims the text to the configured level and writes it as a single INFO entry under
 * the request or response tag.
 */
package app.http.logging;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okio.Buffer;

/**
 * Prints what LoggingInterceptor hands over, through the builder's logger, or java.util.logging
 * when none is set. The level decides how much: BASIC the first line, HEADERS the headers too,
 * BODY the body too.
 */
public class Printer {

    public static void printRequest(LoggingInterceptor.LoggingBuilder config, Request request) {
        // The null body means this entry never shows a body, even at level BODY.
        print(config, true, request.method() + " " + request.url(), request.headers().toString(), null);
    }

    public static void printRequestWithBody(LoggingInterceptor.LoggingBuilder config, Request request) {
        print(config, true, request.method() + " " + request.url(), request.headers().toString(), bodyOf(request));
    }

    public static void printResponse(LoggingInterceptor.LoggingBuilder config, long tookMs, boolean isSuccessful,
                                     int code, String headers, List<String> segments, String message) {
        // The path is rebuilt from the URL segments, without host or query. E.g. [api, user] gives
        // "/api/user".
        print(config, false, statusLine("/" + TextUtils.join("/", segments), tookMs, isSuccessful, code, message), headers, null);
    }

    public static void printResponseWithBody(LoggingInterceptor.LoggingBuilder config, long tookMs, boolean isSuccessful,
                                             int code, String headers, String body, List<String> segments,
                                             String message, String url) {
        // This variant shows the full URL instead of the rebuilt path.
        print(config, false, statusLine(url, tookMs, isSuccessful, code, message), headers, body);
    }

    /**
     * Pretty-prints a JSON body; numbers keep their text. Anything else comes back as it is.
     */
    public static String formatBody(String body) {
        try {
            // A new Gson is built on each call. A body that does not parse throws
            // JsonParseException or its subclass JsonSyntaxException, and the catch below handles
            // both.
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(body));
        } catch (JsonParseException e) {
            return body;
        }
    }

    private static String statusLine(String where, long tookMs, boolean isSuccessful, int code, String message) {
        // E.g. ("/api/user", 35, true, 200, "OK") gives "/api/user - 200 OK (35ms)", and a failure
        // ends in "(35ms, failed)".
        return where + " - " + code + " " + message + " (" + tookMs + "ms" + (isSuccessful ? ")" : ", failed)");
    }

    private static String bodyOf(Request request) {
        try {
            Buffer buffer = new Buffer();
            // An IOException while writing is printed in place of the body instead of propagating.
            request.body().writeTo(buffer);
            return formatBody(buffer.readUtf8());
        } catch (IOException e) {
            return e.toString();
        }
    }

    private static void print(LoggingInterceptor.LoggingBuilder config, boolean isRequest, String first,
                              String headers, String body) {
        StringBuilder text = new StringBuilder(first);
        LogLevel level = config.getLevel();
        // Headers appear at HEADERS and at BODY; at any other level only the first line prints.
        if (level == LogLevel.HEADERS || level == LogLevel.BODY) {
            text.append('\n').append(headers);
        }
        // A body needs both level BODY and a non-null body, so the variants without a body print
        // none at any level.
        if (level == LogLevel.BODY && body != null) {
            text.append('\n').append(body);
        }
        String tag = config.getTag(isRequest);
        // Both branches log at INFO with the same tag and text; only the output differs.
        if (config.getLogger() != null) {
            config.getLogger().log(Log.INFO, tag, text.toString());
        } else {
            LoggerUtils.log(Log.INFO, tag, text.toString(), true);
        }
    }
}
