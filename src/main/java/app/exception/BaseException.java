/*
 * Extends RuntimeException, so methods throwing it or its subclasses need no throws clause.
 */
package app.exception;

/**
 * Base of the app's own exceptions; unchecked, so it can be thrown from Rx functions and lambdas.
 */
public class BaseException extends RuntimeException {

    public BaseException() {
    }

    public BaseException(String msg) {
        super(msg);
    }
}
