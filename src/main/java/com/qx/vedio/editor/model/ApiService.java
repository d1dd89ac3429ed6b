/*
 * Wraps the app's network calls. Each public get method builds a GET query string on baseUrl (or
 * on the extract host) and tags it with soft(), often adding the device id from
 * Utils.getDeviceId() and the channel from app metadata. It then hands the string to BaseRequest,
 * which sends it through HttpUtil and posts the text result or the failure to
 * AppApplication.mHandler for the ApiListener. File downloads take a second path: startDownload
 * and saveDownload each build a fresh Retrofit client whose interceptor wraps the body in a
 * FileResponseBody holding the same RetrofitCallback that streams bytes to disk and reports
 * progress. Everything is static and dereferences AppApplication.mContext and mHandler, so both
 * must be set before any call.
 */
package com.qx.vedio.editor.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.util.ActivityUtil;
import com.qx.vedio.editor.util.LogUtil;
import com.qx.vedio.editor.util.MD5;
import com.qx.vedio.editor.util.Storage;
import com.qx.vedio.editor.util.Utils;
import com.qxqsdk.FileResponseBody;
import com.qxqsdk.HttpUtil;
import com.qxqsdk.OnHttpCallBackListener;
import com.qxqsdk.RetrofitCallback;
import com.qxqsdk.RetrofitService;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService {
    /**
     * When the qx.server system property is set, it replaces this default host. getExtract and
     * getRetrofitService read the same property, so setting it sends API, extract and download
     * traffic all to one host.
     */
    public static final String baseUrl = System.getProperty("qx.server", "http://pay.videoedit.example/");//接口api

    /**
     * Callback for BaseRequest results. code echoes the int given to BaseRequest, which every
     * method in this class passes as 0, and onFailure always receives an empty message.
     */
    public interface ApiListener {
        void onSuccess(String result, int code);

        void onFailure(String message, int code);
    }

    /**
     * Sends a URL the caller built, unchanged, with no soft, device or channel parameters added.
     */
    public static void getMsg(String tempUrl, ApiListener listener) {
        BaseRequest(tempUrl, listener, 0);
    }

    //微信登录
    public static void getWeiXinLogin(String weiXinReturn, ApiListener listener) {
        // weiXinReturn becomes the code parameter, next to the mn device id and a fixed appId
        // value.
        String sn = Utils.getDeviceId();
        StringBuilder stringBuffer = new StringBuilder();
        // The default baseUrl ends with "/", so each path is appended without a leading slash.
        stringBuffer.append(baseUrl + "api/oauth/login/weixin").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("mn=" + sn).append("&");
        stringBuffer.append("code=" + weiXinReturn).append("&");
        stringBuffer.append("appId=YOUR_WECHAT_APP_ID");
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //检查apk更新
    public static void getApkUpdate(ApiListener listener) {
        // Sends only soft and this app's package name as applicationId; no device id or version
        // number is included.
        String packageName = AppApplication.mContext.getPackageName();
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/soft/apk-update").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("applicationId=" + packageName);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    // 获得验证码
    public static void getCode(String phone, ApiListener listener) {
        // phone goes in as phoneNo; the matching captcha parameter appears later in getPhoneLogin
        // and getUserBinding.
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/soft/send-captcha").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("phoneNo=" + phone);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //手机登录
    public static void getPhoneLogin(String phone, String code, ApiListener listener) {
        // mn ties the login to this device; getOutLogin and getCheckLogin later send the same
        // device id together with the jwt.
        String sn = Utils.getDeviceId();
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/client/phone-login").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("mn=" + sn).append("&");
        stringBuffer.append("phoneNo=" + phone).append("&");
        stringBuffer.append("captcha=" + code);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //退出登录
    public static void getOutLogin(String jwt, ApiListener listener) {
        // The caller supplies the jwt here, whereas getCheckLogin reads it from Storage itself.
        String sn = Utils.getDeviceId();
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/client/logout").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("mn=" + sn).append("&");
        stringBuffer.append("jwt=" + jwt);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);

    }

    //检查登录状态
    public static void getCheckLogin(ApiListener listener) {
        String sn = Utils.getDeviceId();
        // Reads the token saved under the key "jwt"; BaseRequest masks this value before logging
        // the URL.
        String jwt = Storage.getString(AppApplication.mContext, "jwt");
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/client/info").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("mn=" + sn).append("&");
        stringBuffer.append("jwt=" + jwt);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //获取H5支付
    public static void getPayH5Type(int planId, int agency, ApiListener listener) {
        // Besides the plan and agency ids, which are appended as decimal ints, payment sends the
        // channel from app metadata and the clientId stored under that key.
        String channel = Utils.getAppMetaData(AppApplication.mContext);
        String sn = Utils.getDeviceId();
        String clientId = Storage.getString(AppApplication.mContext, "clientId");
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/pay/h5").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("planId=" + planId).append("&");
        stringBuffer.append("mn=" + sn).append("&");
        stringBuffer.append("agency=" + agency).append("&");
        stringBuffer.append("channel=" + channel).append("&");
        stringBuffer.append("clientId=" + clientId);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //查询支付结果
    public static void getPayResult(ApiListener listener) {
        // The query names only soft and the device id, with no order id; getOrderResult checks a
        // single order instead.
        String sn = Utils.getDeviceId();
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/key/checkkey").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("mn=" + sn);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //订单轮询
    public static void getOrderResult(String orderId, ApiListener listener) {
        // Each call is a single check of orderId; repeating it for polling is left to the caller.
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/pay/check-order").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("orderId=" + orderId);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //获取价格
    public static void getVipPrice(ApiListener listener) {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/plan/list").append("?");
        stringBuffer.append("soft=" + soft());
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //用户绑定手机
    public static void getUserBinding(String phone, String code, ApiListener listener) {
        // Sends the same parameters as getPhoneLogin but to the bind-phone path, pairing the phone
        // with this device id.
        String sn = Utils.getDeviceId();
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/key/bind-phone").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("mn=" + sn).append("&");
        stringBuffer.append("phoneNo=" + phone).append("&");
        stringBuffer.append("captcha=" + code);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //获取模板
    public static void getVideoTemplate(ApiListener listener) {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/video-template/all").append("?");
        stringBuffer.append("soft=" + soft());
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //隐私政策
    public static void getUserSerect(ApiListener listener) {
        // Builds exactly the URL that getPrivacy builds.
        String channel = Utils.getAppMetaData(AppApplication.mContext);
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/soft/privacy-policy").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("channel=" + channel);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //用户协议
    public static void getUserAgreement(ApiListener listener) {
        // Builds exactly the URL that getAgreement builds.
        String channel = Utils.getAppMetaData(AppApplication.mContext);
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/soft/agreement").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("channel=" + channel);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //意见建议
    public static void getFeedBack(String content, String phone, ApiListener listener) {
        // content and phone are free text, so Uri.encode escapes characters such as & and = that
        // would otherwise split the query; for example, "a&b" becomes "a%26b".
        String channel = Utils.getAppMetaData(AppApplication.mContext);
        String sn = Utils.getDeviceId();
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/soft/feedback").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("mn=" + sn).append("&");
        stringBuffer.append("channel=" + channel).append("&");
        stringBuffer.append("content=" + Uri.encode(content)).append("&");
        stringBuffer.append("phoneNo=" + Uri.encode(phone));
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //获取软件设置
    public static void getPaySettings(ApiListener listener) {
        // appver is the version name returned by ActivityUtil and is sent alongside the channel.
        String channel = Utils.getAppMetaData(AppApplication.mContext);
        String appver = ActivityUtil.getVerName(AppApplication.getInstance());
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/soft/settings").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("channel=" + channel).append("&");
        stringBuffer.append("appver=" + appver);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //视频提取
    public static void getExtract(String getUrl, ApiListener listener) {
        // Uses its own host and a signed scheme instead of baseUrl and soft(). sign is MD5.md5 of
        // the trimmed raw url, the seconds timestamp and a fixed key, concatenated. For example,
        // url " x " at 1234567 ms gives temp "x1234" followed by the key. Only the signed copy is
        // trimmed; the url parameter carries the encoded, untrimmed input.
        String encodedUrl = Uri.encode(getUrl);
        String sn = Utils.getDeviceId();
        // Integer division turns milliseconds into whole seconds. The same string feeds both sign
        // and t, so the two always agree.
        String time = System.currentTimeMillis() / 1000 + "";
        String key = "YOUR_SIGN_KEY";
        // the signature is computed over the raw (not encoded) url
        String temp = getUrl.trim() + time + key;
        String sign = MD5.md5(temp);
        LogUtil.show("getExtract sig==" + sign);
        StringBuilder stringBuffer = new StringBuilder();
        // The path already carries "?act=json", so every later parameter is joined with "&".
        stringBuffer.append(System.getProperty("qx.server", "http://extract.videoedit.example/") + "index_v2.php?act=json").append("&");
        stringBuffer.append("url=" + encodedUrl).append("&");
        stringBuffer.append("mn=" + sn).append("&");
        stringBuffer.append("sign=" + sign).append("&");
        stringBuffer.append("t=" + time);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //隐私协议
    public static void getPrivacy(ApiListener listener) {
        String channel = Utils.getAppMetaData(AppApplication.mContext);
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/soft/privacy-policy").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("channel=" + channel);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    //用户协议
    public static void getAgreement(ApiListener listener) {
        String channel = Utils.getAppMetaData(AppApplication.mContext);
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(baseUrl + "api/soft/agreement").append("?");
        stringBuffer.append("soft=" + soft()).append("&");
        stringBuffer.append("channel=" + channel);
        String tempUrl = stringBuffer.toString();
        BaseRequest(tempUrl, listener, 0);
    }

    /**
     * Every API request funnels through here. HttpUtil never sees code; it is only echoed back to
     * the listener.
     */
    private static void BaseRequest(String tempUrl, ApiListener listener, int code) {
        // the login token is masked in the log
        LogUtil.show("ApiServiceURL=" + tempUrl.replaceAll("jwt=[^&]*", "jwt=***"));
        HttpUtil.getInstance().get(tempUrl,
                new OnHttpCallBackListener() {
                    @Override
                    public void onComplete(String result) {
                        LogUtil.show("ApiServiceResult=" + result);
                        // The outcome is posted to AppApplication.mHandler, so listeners run on
                        // that handler's thread rather than inside HttpUtil's callback.
                        AppApplication.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty result, or a missing listener, is routed to
                                // onError. onError posts again and ends in onFailure with an empty
                                // message; a null listener receives nothing.
                                if (!TextUtils.isEmpty(result) && listener != null) {
                                    listener.onSuccess(result, code);
                                } else {
                                    onError("获取失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtil.show("onError=" + msg);
                        AppApplication.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailure("", code);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Fixed value appended as soft to every baseUrl request; getExtract and the downloads do not
     * send it.
     */
    private static String soft() {
        return "videoedit";
    }

    /**
     * onLoading receives whole percentages, and only when the rounded value changes.
     */
    public interface DownloadListener {
        void onSuccess(String msg);

        void onFailure(String msg);

        void onLoading(int progress);
    }

    public static void startDownload(String url, final DownloadListener listener) {
        // The update always lands at this one path in the internal files directory, replacing any
        // earlier download.
        final String filePath = AppApplication.mContext.getFilesDir().getAbsolutePath()
                + "/base.apk";
        RetrofitCallback<ResponseBody> callback = new RetrofitCallback<ResponseBody>() {

            // Holds the last percentage posted. It starts at 0, so a 0% reading is never posted.
            int current = 0;

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    InputStream responseBody = response.body().byteStream();
                    responseBody.available();
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    // try-with-resources closes the buffered, output and response streams even
                    // when a read or write throws; the IOException then reaches the catch below.
                    try (InputStream in = responseBody;
                         FileOutputStream fos = new FileOutputStream(file);
                         // 设置缓冲流
                         BufferedInputStream bis = new BufferedInputStream(in)) {
                        // Copies in 1024-byte chunks and writes only len bytes, since the last
                        // read may fill just part of the buffer.
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = bis.read(buff)) != -1) {
                            fos.write(buff, 0, len);
                        }
                        fos.flush();
                    }
                    // The file is kept only if its package name and signature set match the
                    // installed app. Otherwise it is deleted, and the listener sees the same
                    // failure text as for an IO error.
                    if (!isSignedLikeInstalledApp(filePath)) {
                        file.delete();
                        AppApplication.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFailure("下载异常");
                                }
                            }
                        });
                        return;
                    }
                    // 修改权限
                    ActivityUtil.chmod("644", filePath);
                    // Success is reported only after the write, the signature check and the 644
                    // mode change have all run.
                    LogUtil.show("onSuccess is done");
                    AppApplication.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess("");
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    AppApplication.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailure("下载异常");
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoading(long total, final long progress) {
                super.onLoading(total, progress);
                // The float cast prevents integer division from truncating to 0; for example, 512
                // of 2048 bytes gives 0.25 * 100 = 25.
                final int pro = (int) ((float) progress / total * 100);
                // Posting only when the whole percentage changes limits the handler queue to
                // roughly one message per percent.
                if (current != pro) {
                    current = pro;
                    AppApplication.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLoading(pro);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Throwable.getMessage() can be null, and it is passed to onFailure as is.
                LogUtil.show("onFailure=" + t.getMessage());
                AppApplication.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure(t.getMessage());
                        }
                    }
                });
            }
        };
        // A new client is built for each download because its interceptor is bound to this call's
        // callback.
        RetrofitService service = getRetrofitService(callback);
        Call<ResponseBody> call = service.downloadFileWithDynamicUrlSync(url);
        // enqueue runs the call asynchronously, so startDownload returns before any byte arrives.
        call.enqueue(callback);
    }

    /**
     * Returns true only when the archive parses, names this app's package and has the same set of
     * signatures as the installed package. The HashSet comparison ignores order and duplicates,
     * and any exception yields false.
     */
    private static boolean isSignedLikeInstalledApp(String apkPath) {
        try {
            PackageManager pm = AppApplication.mContext.getPackageManager();
            String packageName = AppApplication.mContext.getPackageName();
            // GET_SIGNATURES loads the signing certificates. A null result means the file could
            // not be parsed as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The interceptor swaps each response body for a FileResponseBody that is handed the callback,
     * which links the byte stream to this callback's onLoading. Retrofit's builder will not build
     * without a base URL, so one is taken from qx.server or from the download default.
     */
    private static <T> RetrofitService getRetrofitService(final RetrofitCallback<T> callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new FileResponseBody<>(originalResponse.body(), callback))
                        .build();
            }
        });
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(System.getProperty("qx.server", "http://download.videoedit.example/"))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(RetrofitService.class);
    }

    /**
     * Works like startDownload but writes to a caller-chosen path, with no signature check or mode
     * change, and returns the Call so the caller keeps a handle on the request.
     */
    public static Call<ResponseBody> saveDownload(String url, final String outPath,
                                                  final DownloadListener listener) {
        RetrofitCallback<ResponseBody> callback = new RetrofitCallback<ResponseBody>() {

            int current = 0;

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // 得到文件流，将文件流写入本地文件夹，实现下载
                    InputStream responseBody = response.body().byteStream();
                    responseBody.available();
                    File file = new File(outPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    try (InputStream in = responseBody;
                         FileOutputStream fos = new FileOutputStream(file);
                         // 设置缓冲流
                         BufferedInputStream bis = new BufferedInputStream(in)) {
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = bis.read(buff)) != -1) {
                            fos.write(buff, 0, len);
                        }
                        fos.flush();
                    }
                    AppApplication.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess("");
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including a null response body, is logged, reported through
                    // MobclickAgent.reportError and shown to the listener as a single retry
                    // message.
                    Log.d("错误打印", String.valueOf(e.getMessage()));
                    MobclickAgent.reportError(AppApplication.mContext, e);
                    AppApplication.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailure("下载失败，请确保网络稳定后重试！");
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoading(long total, final long progress) {
                super.onLoading(total, progress);
                // Applies the same percentage rule as startDownload: float division, then a post
                // only when the value changes.
                final int pro = (int) ((float) progress / total * 100);
                if (current != pro) {
                    current = pro;
                    AppApplication.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onLoading(pro);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.show("onFailure=" + t.getMessage());
                AppApplication.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure(t.getMessage());
                        }
                    }
                });
            }
        };
        RetrofitService service = getRetrofitService(callback);
        Call<ResponseBody> call = service.downloadFileWithDynamicUrlSync(url);
        call.enqueue(callback);
        // The Call is returned immediately after enqueue, while the transfer is still running.
        return call;
    }
}
