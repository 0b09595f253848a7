/*
 * Exception whose content is just the message passed to BaseException.
 */
package app.exception;

public class MessageException extends BaseException {

    public MessageException(String msg) {
        super(msg);
    }
}
