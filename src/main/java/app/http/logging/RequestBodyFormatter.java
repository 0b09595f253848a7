package app.http.logging;

import m.z;

/**
 * Supplies the mock response body, built from the request, while mock mode is on.
 */
public interface RequestBodyFormatter {
    String formatBody(z request);
}
