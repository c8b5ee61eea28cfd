package com.jalrito.net.http;

/**
 * Used to intercept and handle the responses from requests made using {@link //HttpResponseStringHandler}, which is designed for
 * dealing with base HTTP responses.
 */
public class HttpResponseStringHandler extends HttpResponseHandler {
   private static final String TAG = "AbStringHttpResponseListener";

    /**
     * Fired when a request returns successfully, override to handle in your own code
     *
     * @param content the body of the HTTP response from the server
     */
    @Override
    public void onSuccess(int statusCode, String content) {
    }

    /**
     * The payload is an Object[] with the boxed status code first and the body second, sent as
     * message code 4.
     */
    public void sendSuccessMessage(int statusCode, String content) {
        // 4: success message
        sendMessage(obtainMessage(4, new Object[]{statusCode, content}));
    }
}
