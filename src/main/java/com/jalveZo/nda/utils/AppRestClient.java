package com.jalveZo.nda.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts the feedback form to the feedback server. Its address is the "feedback.url" setting
 * (a system property), which a run or a test points at its server.
 */
public class AppRestClient {

    static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(System.getProperty("feedback.url", "http://localhost:8080/feedback"), params, responseHandler);
    }
}
