/*
 * A catch for BaseException also catches this; like its parent, it is unchecked.
 */
package app.exception;

/**
 * Required data (an extra, a callback, a result) is missing.
 */
public class EmptyDataException extends BaseException {

    public EmptyDataException() {
    }

    public EmptyDataException(String msg) {
        super(msg);
    }
}
