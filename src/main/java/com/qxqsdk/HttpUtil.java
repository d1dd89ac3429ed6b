/*
 * A singleton, created on first use, that holds one OkHttpClient and a base URL. setBaseParam
 * replaces both and builds a client that uses one timeout for connecting, reading and writing.
 * Before it runs, a default client and an empty base are used. get resolves the URL, queues an
 * asynchronous GET, and reports either the whole body as a string through onComplete or a message
 * through onError.
 */
package com.qxqsdk;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GET requests over OkHttp. A path that is not a full URL is taken relative to the base URL.
 * Listeners are called on OkHttp's thread; callers move to the main thread themselves.
 */
public class HttpUtil {
    private static HttpUtil instance;
    private String baseUrl = "";
    /**
     * Requests already queued keep using the client they were started on, even after setBaseParam
     * replaces this one.
     */
    private OkHttpClient client = new OkHttpClient();

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public void setBaseParam(String baseUrl, int timeoutSeconds) {
        this.baseUrl = baseUrl;
        client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    public void get(String url, final OnHttpCallBackListener listener) {
        // HttpUrl.parse returns null for text without an http or https scheme. A relative path
        // such as "api/list" therefore falls through to be resolved against baseUrl.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            HttpUrl base = HttpUrl.parse(baseUrl);
            // resolve follows URL rules. With a base path of /a/b, "c" becomes /a/c and "/c"
            // becomes /c, so a base path meant as a folder needs a trailing slash.
            httpUrl = base == null ? null : base.resolve(url);
        }
        if (httpUrl == null) {
            // A bad URL, or a relative one with no usable base, is reported at once on the calling
            // thread, before any request is made.
            listener.onError("invalid url: " + url);
            return;
        }
        Request request = new Request.Builder().url(httpUrl).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception message can be null, so onError may receive null.
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early error
                // return, which frees the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Any status outside 200 to 299 goes to onError with its code and reason
                        // phrase; the body is not read.
                        listener.onError("HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    // string() reads the whole body into memory and decodes it using the response
                    // charset, or UTF-8 when none is given.
                    listener.onComplete(body.string());
                } catch (IOException e) {
                    // A failure while reading the body part-way through is also reported through
                    // onError.
                    listener.onError(e.getMessage());
                }
            }
        });
    }
}
