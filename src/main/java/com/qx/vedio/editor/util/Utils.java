/*
 * Holds static helpers used across the app. They cover building support-session user info and
 * opening the support screen, keeping a device id, checking VIP state and camera, microphone and
 * overlay rights, debouncing clicks, styling the status and navigation bars, and small
 * conversions. Most helpers read AppApplication.mContext, so they must run after it is set.
 * getDeviceId keeps its value in the static deviceID field, in Storage and in an external-storage
 * file, and two getYSFUserInfo overloads put it in the JSON sent with a session. The two
 * fast-click checks share lastClickTime, so a call to either affects the next call to both.
 */
package com.qx.vedio.editor.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.model.bean.PayResultBean;
import com.qx.vedio.editor.view.QQCustomDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Utils {

    /**
     * Builds SDK options whose only set field is a fresh StatusBarNotificationConfig, the same
     * options OpenCustom builds inline before calling Unicorn.init.
     */
    public static YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        return options;
    }

    /**
     * Builds session user info from a payment bean: userId is a new random UUID on every call, and
     * data is a JSON array string built by plain concatenation. Values go in without escaping, so
     * a phone number or date holding a quote or backslash yields invalid JSON. The machine-code
     * entry uses the stored id from getDeviceId, and a null channel from getAppMetaData appears as
     * the text null.
     */
    public static YSFUserInfo getYSFUserInfo(PayResultBean.DataBean bean) {
        String member = "";
        // Any viptype above zero picks the member label; zero or negative picks the non-member
        // label, and the same label fills both the real_name and status entries.
        if (bean.viptype > 0) {
            member = "会员";
        } else {
            member = "非会员";
        }
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        ysfUserInfo.userId = getUniquePsuedoID();
        // The real_name entry joins the label with the current local time formatted as yyyy/MM/dd
        // HH:mm:ss, so calls a second apart give different text.
        ysfUserInfo.data = "[" +
                "{\"key\":\"real_name\", \"value\":\"" +member+ " "+  new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis()))+ "\"}," +
                "{\"key\":\"1\", \"value\":\"手机号：" +bean.phone_no+ "\"}," +
                "{\"key\":\"2\", \"value\":\"机器码：" +getDeviceId()+ "\"}," +
                "{\"key\":\"3\", \"value\":\"会员状态：" +member+ "\"}," +
                "{\"key\":\"4\", \"value\":\"支付时间：" +bean.pay_date+ "\"}," +
                "{\"key\":\"5\", \"value\":\"品牌：" +SystemUtil.getDeviceBrand()+ "\"}," +
                "{\"key\":\"6\", \"value\":\"型号：" +SystemUtil.getSystemModel()+ "\"}," +
                "{\"key\":\"7\", \"value\":\"系统版本：" +SystemUtil.getSystemVersion()+ "\"}," +
                "{\"key\":\"8\", \"value\":\"app名字：" +AppApplication.mContext.getString(R.string.app_name)+ "\"}," +
                "{\"key\":\"9\", \"value\":\"app包名：" +AppApplication.mContext.getPackageName()+ "\"}," +
                "{\"key\":\"10\", \"value\":\"渠道号：" +getAppMetaData(AppApplication.mContext)+ "\"}," +
                "{\"key\":\"11\", \"value\":\"app版本：" +ActivityUtil.getVerName(AppApplication.mContext)+ "\"}" +
                "]";
        return ysfUserInfo;
    }

    /**
     * Same layout as the bean overload but from plain arguments, with an extra user-id entry that
     * shifts later keys up by one, ending at 12. Its machine-code entry calls getUniquePsuedoID,
     * so it holds a new random UUID rather than the stored id from getDeviceId.
     */
    public static YSFUserInfo getYSFUserInfo(int viptype,String phone,String pay_date,int id) {
        String member = "";
        if (viptype > 0) {
            member = "会员";
        } else {
            member = "非会员";
        }
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        ysfUserInfo.userId = getUniquePsuedoID();
        ysfUserInfo.data = "[" +
                "{\"key\":\"real_name\", \"value\":\"" +member+ " "+  new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis()))+ "\"}," +
                "{\"key\":\"1\", \"value\":\"手机号：" +phone+ "\"}," +
                "{\"key\":\"2\", \"value\":\"机器码：" +getUniquePsuedoID()+ "\"}," +
                "{\"key\":\"3\", \"value\":\"用户ID：" +id+ "\"}," +
                "{\"key\":\"4\", \"value\":\"会员状态：" +member+ "\"}," +
                "{\"key\":\"5\", \"value\":\"支付时间：" +pay_date+ "\"}," +
                "{\"key\":\"6\", \"value\":\"品牌：" +SystemUtil.getDeviceBrand()+ "\"}," +
                "{\"key\":\"7\", \"value\":\"型号：" +SystemUtil.getSystemModel()+ "\"}," +
                "{\"key\":\"8\", \"value\":\"系统版本：" +SystemUtil.getSystemVersion()+ "\"}," +
                "{\"key\":\"9\", \"value\":\"app名字：" +AppApplication.mContext.getString(R.string.app_name)+ "\"}," +
                "{\"key\":\"10\", \"value\":\"app包名：" +AppApplication.mContext.getPackageName()+ "\"}," +
                "{\"key\":\"11\", \"value\":\"渠道号：" +getAppMetaData(AppApplication.mContext)+ "\"}," +
                "{\"key\":\"12\", \"value\":\"app版本：" +ActivityUtil.getVerName(AppApplication.mContext)+ "\"}" +
                "]";
        return ysfUserInfo;
    }

    /**
     * Matches the bean overload entry for entry, keys 1 to 11, taking phone and payment time as
     * strings.
     */
    public static YSFUserInfo getYSFUserInfo(int viptype, String phone, String pay_time) {
        String member = "";
        if (viptype > 0) {
            member = "会员";
        } else {
            member = "非会员";
        }
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        ysfUserInfo.userId = getUniquePsuedoID();
        ysfUserInfo.data = "[" +
                "{\"key\":\"real_name\", \"value\":\"" +member+ " "+  new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis()))+ "\"}," +
                "{\"key\":\"1\", \"value\":\"手机号：" +phone+ "\"}," +
                "{\"key\":\"2\", \"value\":\"机器码：" +getDeviceId()+ "\"}," +
                "{\"key\":\"3\", \"value\":\"会员状态：" +member+ "\"}," +
                "{\"key\":\"4\", \"value\":\"支付时间：" +pay_time+ "\"}," +
                "{\"key\":\"5\", \"value\":\"品牌：" +SystemUtil.getDeviceBrand()+ "\"}," +
                "{\"key\":\"6\", \"value\":\"型号：" +SystemUtil.getSystemModel()+ "\"}," +
                "{\"key\":\"7\", \"value\":\"系统版本：" +SystemUtil.getSystemVersion()+ "\"}," +
                "{\"key\":\"8\", \"value\":\"app名字：" +AppApplication.mContext.getString(R.string.app_name)+ "\"}," +
                "{\"key\":\"9\", \"value\":\"app包名：" +AppApplication.mContext.getPackageName()+ "\"}," +
                "{\"key\":\"10\", \"value\":\"渠道号：" +getAppMetaData(AppApplication.mContext)+ "\"}," +
                "{\"key\":\"11\", \"value\":\"app版本：" +ActivityUtil.getVerName(AppApplication.mContext)+ "\"}" +
                "]";
        return ysfUserInfo;
    }

    /**
     * 唯一标志
     */
    public static String deviceID = "";

    public static void OpenCustom(Context context) {
        if (AppApplication.QQurl.contains("http") || AppApplication.QQurl.contains("mqqwpa://")) {
            new QQCustomDialog(context, AppApplication.QQurl);
        } else {
            YSFOptions options=new YSFOptions();
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            Unicorn.init(context, AppApplication.QQurl, options, new GlideImageLoader(context));
            OpenCustomeService(context);
        }
    }

    /**
     * Opens the SDK service screen with a source whose title is brand、model、release and whose url
     * is android、channel, the channel coming from getAppMetaData and possibly reading as null.
     */
    public static void  OpenCustomeService(Context context){
        String source_title =  Build.BRAND + "、" + Build.MODEL + "、" + Build.VERSION.RELEASE;
        String source_url = "android、" + Utils.getAppMetaData(context);
        Unicorn.openServiceActivity(context, "咨询客服", new ConsultSource(source_url, "咨询客服", source_title));
    }

    /**
     * Returns true for every user while AppApplication.settingsBean.state is false; only when it
     * is true does the stored VIP int decide, any value above zero counting as VIP.
     */
    public static  boolean isVip(){
        boolean isComplete =AppApplication.settingsBean.state;
        if (!isComplete) return true;
        return  Storage.getInt(AppApplication.mContext,"VIP")>0 ;
    }

    /**
     * Each call returns a new random UUID and stores nothing, so two calls give different values.
     */
    public static String getUniquePsuedoID() {
        return UUID.randomUUID().toString();
    }
    /**
     * Resolves the id in a fixed order: the static deviceID field, then the Storage key
     * UniquePsuedoID, then the file from readDeviceFile, and a new UUID only when all are empty. A
     * hit copies itself to the stores that lack it: a Storage hit rewrites the file, a file hit
     * refills Storage, a new id goes to both. Once the field is non-empty, later calls return it
     * directly.
     */
    public static String getDeviceId() {
        String deviceId= "";
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = Storage.getString(AppApplication.mContext, "UniquePsuedoID");
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = readDeviceFile();
                if (TextUtils.isEmpty(deviceID)) {
                    deviceID = getUniquePsuedo();
                    savetDeviceFile(deviceID);
                    Storage.saveString(AppApplication.mContext, "UniquePsuedoID", deviceID);
                }else {
                    Storage.saveString(AppApplication.mContext, "UniquePsuedoID", deviceID);
                }
            } else {
                // Rewriting the file on a Storage hit restores it if it was deleted or could not
                // be read.
                savetDeviceFile(deviceID);
            }
        }
        deviceId = deviceID;
        return deviceId;
    }

    /**
     * Writes the id as one line to calendaw/<package>/code_cache under the external storage root,
     * replacing earlier content. mkdir makes only one level, so the outer folder is created before
     * the package folder. Any failure, such as no storage access, is printed and ignored.
     */
    private static void savetDeviceFile(String deviceID) {
        try {
            String packageName = AppApplication.mContext.getPackageName();
            String basePath = "/calendaw";
            String dirtPath = Environment.getExternalStorageDirectory() + basePath;//sd卡路径
            File fileDirt = new File(dirtPath);
            if (!fileDirt.exists()) {
                fileDirt.mkdir();
            }
            basePath = basePath + "/" + packageName;//拼接路径
            dirtPath = Environment.getExternalStorageDirectory() + basePath;//文件路径
            fileDirt = new File(dirtPath);//拿到存储app的文件夹
            if (!fileDirt.exists()) {
                fileDirt.mkdir();
            }
            basePath = basePath + "/" + "code_cache";
            File saveFile = new File(Environment.getExternalStorageDirectory() + basePath);
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            PrintStream printStream = new PrintStream(saveFile);
            printStream.println(deviceID);
            printStream.close();
            LogUtil.show("savetDeviceFile-->" + deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as getUniquePsuedoID, a new random UUID per call; getDeviceId uses it only when no
     * stored id was found.
     */
    public static String getUniquePsuedo() {
        String uniqueCode = UUID.randomUUID().toString();
        return uniqueCode;
    }
    /**
     * Reads the path savetDeviceFile writes and returns the first line trimmed, or the empty
     * string when the file is absent or any step throws. An empty file makes readLine return null,
     * and the resulting exception also leaves the empty string.
     */
    private static String readDeviceFile() {
        String read = "";
        try {
            String packageName = AppApplication.mContext.getPackageName();
            String basePath = "/calendaw";
            basePath = basePath + "/" + packageName;//拼接路径
            String saveNameString = Environment.getExternalStorageDirectory() + basePath;//文件路径
            saveNameString = saveNameString + "/" + "code_cache";
            File saveFile = new File(saveNameString);
            if (saveFile.exists()) {
                FileInputStream inputStream = new FileInputStream(saveNameString);
                BufferedReader inputReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                // 只读取第一行
                read = inputReader.readLine().trim();
                inputReader.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.show("readDeviceFile-->" + read);
        return read;
    }

    /**
     * Builds the suffix for isDeviceCode from the package name followed directly by the
     * pay_state_ver string resource, with no separator.
     */
    private static String getuniqueString() {
        return AppApplication.mContext.getPackageName() +
                AppApplication.mContext.getString(R.string.pay_state_ver);
    }

    /**
     * Checks only that a marker file exists; its content is not read. getExternalFilesDir(null) is
     * Android/data/<package>/files, so two parents up is Android/data and the path becomes
     * Android/data/com.android.file/imge/png/code_<suffix>. Any exception, including a null files
     * dir, gives false.
     */
    public static boolean isDeviceCode() {
        try {
            String path = AppApplication.mContext.getExternalFilesDir(null).getParentFile().getParent() + "/com.android.file/imge/png/code_" + getuniqueString();
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否在后台
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first process whose name equals the package name is checked; it counts as
        // background only for an exact IMPORTANCE_BACKGROUND, so other importance levels and no
        // match both give false.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 获取APP Application标签下的metaData数据
     *
     * @param context
     */
    public static String getAppMetaData(Context context) {
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Reads the channel key from application meta-data; the result stays null
                        // when the app has no meta-data, the key is absent or the package lookup
                        // fails.
                        resultData = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    /**
     * Converts pixels to dp with the system display density, adding 0.5 before truncating to
     * round: at density 3.0, 100 px gives 33.83 and returns 33, while 101 px gives 34.17 and
     * returns 34.
     */
    public static int px2dip(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Picks the unit from whole kilobytes by integer division: under 1024 it prints KB, else MB,
     * each with two decimals. 1536 bytes gives 1 KB whole, so 1.50KB; 2,097,152 bytes gives 2048,
     * so 2.00MB. The #.00 pattern drops a leading zero, so 500 bytes prints .49KB.
     */
    public static String formatFileSize(long size) {
        String strSize;
        DecimalFormat df = new DecimalFormat("#.00");
        if (size / 1024 < 1024) {
            strSize = df.format(size / 1024.0) + "KB";
        } else {
            strSize = df.format(size / (1024.00 * 1024.00)) + "MB";
        }
        return strSize;
    }



    /**
     * Time in ms of the last isFastClick or isFastLongClick call, shared by both and updated on
     * every call, fast or not.
     */
    public static long lastClickTime = 0L;


    /**
     * Sizes a status-bar spacer to the system status_bar_height dimension, falling back to 50 px
     * when the id lookup returns 0. It sets LinearLayout params, for a view inside a LinearLayout;
     * setReTcView is the RelativeLayout version.
     */
    public static void setTcView(Context context, View view) {
        int height = 50;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(params);
    }

    /**
     * Same height rule as setTcView, giving RelativeLayout params for a view placed in a
     * RelativeLayout.
     */
    public static void setReTcView(Context context, View view) {
        int height = 50;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(params);
    }

    /**
     * 开启沉浸式
     *
     * @param activity
     */
    public static void setTranslucentStatus(Activity activity) {
        // From API 21 the window drops the translucent flag, lays content out behind the status
        // bar with stable insets and paints the bar transparent; DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed for setStatusBarColor to apply. API 19 and 20 use the older translucent flag, and
        // below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // 取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 开启沉浸式全屏
     *
     * @param activity
     */
    public static void setTranslucent(Activity activity) {
        // Extends setTranslucentStatus by also laying content out behind the navigation bar and
        // making that bar transparent, so content can sit under both bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 开启沉浸式全屏
     *
     * @param activity
     */
    public static void setTranslucentVedio(Activity activity) {
        // Hides both the status and navigation bars; with IMMERSIVE_STICKY a swipe shows them
        // briefly and they hide again on their own, while the layout flags keep the content size
        // fixed as bars come and go.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * A click is fast when it comes under 400 ms after the previous call of either checker.
     * Because the time is stored even for fast clicks, calls at 0, 300 and 600 ms are all fast
     * after the first, so steady tapping keeps being rejected.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = false;
        if (time - lastClickTime < 400) {
            isFast = true;
        }
        lastClickTime = time;
        return isFast;
    }

    /**
     * Same rule with a 1000 ms window; sharing lastClickTime, any isFastClick call also restarts
     * this window.
     */
    public static boolean isFastLongClick() {
        long time = System.currentTimeMillis();
        boolean isFast = false;
        if (time - lastClickTime < 1000) {
            isFast = true;
        }
        lastClickTime = time;
        return isFast;
    }


    /**
     * Probes camera access by opening camera id 0, the value of CAMERA_FACING_BACK, and reading
     * its parameters; after a successful open the camera is released on every path. False covers a
     * denied permission and any other open failure, such as the camera being in use.
     */
    public static boolean hasCameraPermission() {
        try {
            Camera camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            try {
                if (camera.getParameters() != null) {
                    camera.release();
                    return true;
                }
                camera.release();
            } catch (Exception e) {
                camera.release();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasRecordPermission() {
        // Probes the microphone by really recording 8000 Hz mono 16-bit PCM with the platform's
        // minimum buffer. The 640-byte read is 320 samples, 40 ms of audio at 16,000 bytes per
        // second.
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        byte[] bytes = new byte[640];
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000
                    , AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
        } catch (Exception e) {
            if (record != null) {
                record.release();
            }
            return false;
        }

        // Starting can seem to succeed without recording, so both the state check and a read of at
        // least one byte must pass before true; each return releases the recorder.
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            record.stop();
            record.release();
            return false;
        }

        int hasBuffer = record.read(bytes, 0, bytes.length);
        if (hasBuffer <= 0) {
            record.stop();
            record.release();
            return false;
        }
        record.stop();
        record.release();
        return true;
    }

    /**
     * For the one brand checked here, the overlay right is read through an app op via reflection.
     * Other brands use Settings.canDrawOverlays from VERSION_CODES.M and get false below it.
     */
    public static boolean hasCanDrawOverlays(Context context) {
        String deviceName = Build.BRAND.toLowerCase();
        if ("vivo".equals(deviceName)) {
            if (isFloatWindowOpAllowed(context, 24)) {
                LogUtil.show("hasCanDrawOverlays ---true");
                return true;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    LogUtil.show("hasCanDrawOverlays SDK_INT ---true");
                    return true;
                }
            }
        }

        LogUtil.show("hasCanDrawOverlays ---true");
        return false;
    }

    /**
     * Queries an app op by code through reflection on the AppOpsManager's runtime class, calling
     * checkOp with Binder.getCallingUid, which outside a binder call is the app's own uid, and
     * this package. Only MODE_ALLOWED counts; a missing method or invocation error gives false,
     * and codes of 19 or below return false with no lookup.
     */
    public static boolean isFloatWindowOpAllowed(Context context, int code) {
        if (code > 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class cls = Class.forName(manager.getClass().getName());
                Method method = cls.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int mode = (int) method.invoke(manager, code, Binder.getCallingUid(), context.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * For one brand it opens that brand's permission editor with the package name as an extra;
     * every other brand gets the standard app-details page from a package: uri. Both use request
     * code 102, which the caller's onActivityResult must match to react when the user returns.
     */
    public static void openSetting(Activity activity) {
        String deviceName = Build.BRAND.toLowerCase();
        if ("xiaomi".equals(deviceName)) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivityForResult(intent, 102);
        } else {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivityForResult(intent, 102);
        }
    }


    /**
     * Width of the default display in pixels from the deprecated Display.getWidth, or 0 if the
     * lookup throws.
     */
    public static int getWidth(Context context) {
        try {
            return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Height counterpart of getWidth, also 0 on any exception.
     */
    public static int getHeight(Context context) {
        try {
            return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        } catch (Exception e) {
            return 0;
        }
    }



    /**
     * Reads the SIM line number; from API 23 only with READ_PHONE_STATE granted, otherwise the
     * result stays empty. A +86 prefix is removed and spaces trimmed, and on an exception the last
     * value assigned to phone is returned.
     */
    public static String getPhone() {
        String phone = "";
        TelephonyManager tm = null;
        try {
            tm = (TelephonyManager) AppApplication.mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppApplication.mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    phone = tm.getLine1Number();
                }else{
                    phone = "";
                }
            } else {
                phone = tm.getLine1Number();
            }
            phone = phone.replace("+86", "").trim();
            LogUtil.show("phone : " + phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone;
    }



    /**
     * copy File to APP/files if not exist;
     * @param context
     * @return 目标文件路径，出错时返回null
     */
    public static String copyAssets(Context context, String filename) {
        // The target is FileUtil.appPath with the name appended directly, so appPath must end with
        // a separator. An existing file is never overwritten and its path is returned unchanged.
        String out= FileUtil.appPath+filename;
        try{
            File file=new File(out);
            if(!file.exists()){
                InputStream myInput = context.getAssets().open(filename);
                try {
                    OutputStream myOutput = new FileOutputStream(out);
                    try {
                        // Copies in 7168-byte chunks until read returns 0 or less. Any exception
                        // returns null, and a partly written target then exists, so the next call
                        // returns its path without copying.
                        byte[] buffer = new byte[7168];
                        int length;
                        while ((length = myInput.read(buffer)) > 0) {
                            myOutput.write(buffer, 0, length);
                        }
                    } finally {
                        myOutput.close();
                    }
                } finally {
                    myInput.close();
                }
            }else{
                Log.i("copyFile","CopyFileFromAssets.copyAssets() is not work. file existe:" + out );
            }
        }catch (Exception e){
            e.printStackTrace();
            out=null;
        }
        return out;
    }



    /**
     * 开启沉浸式
     *
     * @param activity
     */
    public static void setTranslucentStatus2(Activity activity) {
        // Like setTranslucentStatus but with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons, which
        // only takes effect from API 23, and without LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // 取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Status bar height in pixels from the system dimension, or 0 when the resource is not found,
     * unlike setTcView, which falls back to 50.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
