package com.qxqsdk;

import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Download callback: onSuccess for a 2xx answer (run off the main thread, since it reads the
 * body), onFailure for an error or another status, and onLoading(total, progress) while the body
 * is read through a FileResponseBody.
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        if (!response.isSuccessful()) {
            onFailure(call, new Throwable("HTTP " + response.code() + " " + response.message()));
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onSuccess(call, response);
                }
            }).start();
        } else {
            onSuccess(call, response);
        }
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    /**
     * progress bytes of total have been read; total is -1 when the length is unknown.
     */
    public void onLoading(long total, long progress) {
    }
}
