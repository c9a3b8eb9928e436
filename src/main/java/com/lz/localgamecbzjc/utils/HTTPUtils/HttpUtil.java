/*
 * Sends form POST requests through one shared OkHttpClient and returns the outcome on the main
 * thread. Each call may swap the url's scheme and host, copies the caller's fields, appends the
 * stored user id and enqueues the request. OkHttp's worker thread reads the whole body, then a
 * Handler on the main looper runs requestSuccess or requestFailure.
 */
package com.lz.localgamecbzjc.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单POST请求，异步执行，回调都在主线程。
 * 系统属性 cbz.server(如 http://127.0.0.1:8086)设置后，替换每个地址的协议与主机
 */
public class HttpUtil {
    private static HttpUtil instance;
    /**
     * One client serves every request, so they all share its connection pool and dispatcher
     * threads.
     */
    private OkHttpClient mClient = new OkHttpClient();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public void postFormRequest(Context context, String url, Map<String, String> body, String tag, final DataCallBack callBack) {
        String server = System.getProperty("cbz.server");
        if (server != null && server.length() > 0) {
            url = url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : body.entrySet()) {
            // A null value is sent as an empty field rather than dropped.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // Read from preferences at send time and added after the caller's fields.
        builder.add("userid", "" + SharedPreferencesUtil.getInstance(context).getUserid());
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.requestFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() blocks, so the body is read here, off the main thread; any HTTP status,
                // not only 2xx, reaches requestSuccess.
                final String result = response.body() == null ? "" : response.body().string();
                response.close();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An exception thrown by the callback is printed and swallowed here.
                            callBack.requestSuccess(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
