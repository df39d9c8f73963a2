package com.mitalix.beechwoodschool.webRequest;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * One shared client for every request. Handlers get their callbacks on the calling thread's
 * looper.
 */
public class WebReq {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(context, url, params, handler);
    }

    public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(context, url, params, handler);
    }
}
