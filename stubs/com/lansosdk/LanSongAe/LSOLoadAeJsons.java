// Stand-in for the LanSong engine's LSOLoadAeJsons (not served): parses AE JSON templates on a worker thread and hands them over on the main thread.
package com.lansosdk.LanSongAe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LSOLoadAeJsons {

    /**
     * 无法读取或解析的文件不在结果中.
     */
    public static void loadAsync(Context context, final String[] jsonPaths, final OnLSOAeJsonLoadedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LSOAeDrawable> drawables = new ArrayList<>();
                for (String path : jsonPaths) {
                    try {
                        drawables.add(new LSOAeDrawable(AeComposition.readJson(path)));
                    } catch (Exception e) {
                        Log.e("LSOLoadAeJsons", "cannot load " + path, e);
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompositionsLoaded(drawables.toArray(new LSOAeDrawable[0]));
                    }
                });
            }
        }).start();
    }
}
