/*
 * Posts a form asynchronously and turns OkHttp's callback into an HttpAsyncCallback. A 2xx
 * answer's body goes to onResponse, while a network error or any other status goes to onFailure.
 */
package com.zallavo.lib;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpAsyncUtil {

    /**
     * One client serves every call, so all posts share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String url, FormBody data, final HttpAsyncCallback callback) {
        Request request = new Request.Builder().url(url).post(data).build();
        // The callback runs on OkHttp's dispatcher thread, not on the caller's.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // isSuccessful covers 200 to 299, so a 404 reaches onFailure with the message
                    // "HTTP 404", as PayMgrTest checks.
                    if (response.isSuccessful()) {
                        callback.onResponse(response.body().string());
                    } else {
                        callback.onFailure(new IOException("HTTP " + response.code()));
                    }
                } finally {
                    // Closing in finally frees the connection even when the callback throws.
                    response.close();
                }
            }
        });
    }

}
