/*
 * Exception carrying the CallExceptionData of a failed API call; it passes no message to
 * BaseException.
 */
package app.exception;

import com.evmevan.lib_wrapper.bean.api.CallExceptionData;

public class ApiCallException extends BaseException {
    public CallExceptionData callExceptionData;
    public ApiCallException(CallExceptionData data) {
        callExceptionData = data;
    }

    public CallExceptionData getCallExceptionData() {
        return callExceptionData;
    }

}
