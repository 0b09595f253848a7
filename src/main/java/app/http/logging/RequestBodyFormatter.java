/*
 * Turns a request into the text that a mocked LoggingInterceptor response uses as its JSON body.
 */
package app.http.logging;

import okhttp3.Request;

public interface RequestBodyFormatter {
    String formatBody(Request request);
}
