package app.exception;

/**
 * A request parameter was wrong; the observer shows "参数异常" for it.
 */
public class ParamException extends BaseException {
}
