// Stand-in for the IM client's HTTP layer (not served), on okhttp3 and Gson: runs the call, reads the
// JSON body into the handle's class and reports the result on the main thread.
package com.umcore.im.okhttp.client;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.umcore.im.okhttp.listener.DisposeDataHandle;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommonOkHttpClient {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public static void get(Request request, DisposeDataHandle handle) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> handle.listener.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response closed = response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    Object result = new Gson().fromJson(response.body().string(), handle.clazz);
                    mainHandler.post(() -> handle.listener.onSuccess(result));
                } catch (Exception e) {
                    mainHandler.post(() -> handle.listener.onFailure(e));
                }
            }
        });
    }
}
