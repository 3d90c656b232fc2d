/*
 * request builds a form body and sends it on OkHttp's threads; the OkHttp callback turns the
 * envelope into a code, a msg and data typed by ApiCallback.getDataType, and answer posts the
 * outcome to the main thread. Per request, onBefore runs first, then onSuccess or onError, then
 * onAfter, unless the network check stops the request or it is cancelled. The singleton's
 * OkHttpClient, cached baseUrl and id counter are shared by every caller.
 */
package vip.hqq.hqq.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vip.hqq.hqq.GonaApplication;
import vip.hqq.hqq.core.log.Logger;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.NetworkUtils;

/**
 * The one client of the app's API server. A request is an HTTP POST of form params to
 * {@code <base>/api/<method>} with the logged-in store's token in the "token" header; the answer
 * is {@code {"code":0,"msg":"ok","data":...}}, any other code being an error with its msg.
 * The base address is "api.base" in assets/api.properties, overridden by the system property
 * "hqq.api.base". A request is tagged with the context it is sent with; a screen cancels its own
 * when it is destroyed, so no answer reaches a closed screen.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    private static ApiClient instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each request takes the next id from this counter, starting at 1; the id goes to onBefore,
     * onError and onAfter so that one callback used for several requests can tell them apart.
     */
    private final AtomicInteger ids = new AtomicInteger();
    private String baseUrl;

    private ApiClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public String getBaseUrl(Context context) {
        // This is checked on every call, so setting hqq.api.base later redirects the next request;
        // an empty value is ignored.
        String base = System.getProperty("hqq.api.base");
        if (base != null && base.length() > 0) {
            return base;
        }
        // The file is loaded only while baseUrl is null; if it is missing, the default below is
        // cached and the file is not tried again.
        if (baseUrl == null) {
            Properties props = new Properties();
            try (InputStream in = context.getAssets().open("api.properties")) {
                props.load(in);
            } catch (IOException e) {
                Logger.debug(TAG, "no api.properties: " + e);
            }
            baseUrl = props.getProperty("api.base", "http://127.0.0.1:8321");
        }
        return baseUrl;
    }

    public <T> void request(Context context, String method, Map<String, String> params, final ApiCallback<T> callback) {
        // With no context the application object is used, both for the assets and as the tag, so
        // only cancel on that object stops such a request.
        if (context == null) {
            context = GonaApplication.getInstance();
        }
        final int id = ids.incrementAndGet();
        if (callback != null && NetworkUtils.notifyNoNetwork(context, callback)) {
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or value are left out, e.g. {page=1, kw=null} sends only
                // page=1.
                if (e.getKey() != null && e.getValue() != null) {
                    body.add(e.getKey(), e.getValue());
                }
            }
        }
        String token = AppPrefs.getAppDeviceToken();
        final Request request = new Request.Builder()
                .url(getBaseUrl(context) + "/api/" + method)
                .header("token", token == null ? "" : token)
                .tag(context)
                .post(body.build())
                .build();
        // Without a callback the request is fire-and-forget: failures are ignored and the response
        // is closed at once so its connection is released.
        if (callback == null) {
            client.newCall(request).enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                }

                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
            return;
        }
        // onBefore runs before the call is queued, inline when already on the main thread; answers
        // are always posted, so onBefore comes first.
        runOnMain(() -> callback.onBefore(request, id));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                Logger.debug(TAG, method + " failed: " + e);
                answer(call, () -> {
                    callback.onError(call, e, -1, "网络请求失败", id);
                    callback.onAfter(id);
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                int code;
                String msg;
                Object data = null;
                Exception error = null;
                try {
                    String text = response.body().string();
                    JSONObject json = JSON.parseObject(text);
                    // getIntValue gives 0 when "code" is absent, so an envelope without it is
                    // handled as a success with whatever data it has.
                    code = json.getIntValue("code");
                    msg = json.getString("msg");
                    if (code == 0) {
                        data = parse(json.get("data"), callback.getDataType());
                    }
                } catch (Exception e) {
                    // The HTTP status separates a bad body from a failed server: status 200 with
                    // unreadable JSON, or data that doesn't fit T, gives -2, while a 502 error
                    // page gives 502.
                    code = response.code() == 200 ? -2 : response.code();
                    msg = "数据解析失败";
                    error = e;
                } finally {
                    response.close();
                }
                final int fCode = code;
                final String fMsg = msg;
                final Object fData = data;
                final Exception fError = error;
                answer(call, () -> {
                    if (fCode == 0) {
                        callback.deliverSuccess(fData);
                    } else {
                        // A server error comes with a null exception, e.g. {"code":1001,"msg":"x"}
                        // gives onError(call, null, 1001, "x", id); a parse failure carries its
                        // exception.
                        callback.onError(call, fError, fCode, fMsg, id);
                    }
                    callback.onAfter(id);
                });
            }
        });
    }

    /**
     * Converts fastjson's parsed data into the callback's type by writing it back to text and
     * parsing that as the type; for Object the raw data is kept, and null stays null.
     */
    private static Object parse(Object data, Type type) {
        if (data == null || type == Object.class) {
            return data;
        }
        if (type == String.class) {
            return data instanceof String ? data : JSON.toJSONString(data);
        }
        return JSON.parseObject(JSON.toJSONString(data), type);
    }

    /**
     * Stops the requests tagged with tag (the context they were sent with; a screen cancels its own
     * when it is destroyed): they are cancelled and their answers not yet handed over are dropped.
     */
    public void cancel(Object tag) {
        // Tags are compared by identity, so the caller must pass the exact context object the
        // request was sent with.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag() == tag) {
                call.cancel();
            }
        }
        mainHandler.removeCallbacksAndMessages(tag);
    }

    /** Hands a call's answer to the main thread under the call's tag, unless the call was cancelled. */
    private void answer(final Call call, final Runnable r) {
        // Posting with the tag as the token lets cancel remove this runnable, and the isCanceled
        // check drops an answer posted after cancel has already swept the queue.
        mainHandler.postAtTime(() -> {
            if (!call.isCanceled()) {
                r.run();
            }
        }, call.request().tag(), SystemClock.uptimeMillis());
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
