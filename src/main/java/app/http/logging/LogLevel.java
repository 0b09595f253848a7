package app.http.logging;

/**
 * logging http log level
 */
public enum LogLevel {

    /**
     * No logs.
     */
    NONE,

    /**
     * The interceptor checks only for NONE. Any other level lets it log.
     */
    BASIC,

    HEADERS,

    BODY

}
