// Stand-in for xUtils 2 (com.lidroid.xutils): a failed request; its message is the HTTP reason phrase or the cause's message.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /**
     * The exception code is dropped here, while xUtils keeps it for getExceptionCode.
     */
    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
