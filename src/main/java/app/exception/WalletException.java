/*
 * Only a message constructor exists, so every throw states its cause.
 */
package app.exception;

/**
 * A wallet action is not possible, for example with no one logged in.
 */
public class WalletException extends BaseException {

    public WalletException(String msg) {
        super(msg);
    }
}
