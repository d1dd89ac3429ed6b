// Stand-in for the LanSong engine's LSOAeDrawable (not served): a parsed AE template (size, duration, image and text layers, image assets) and the replacements set on it.
package com.lansosdk.LanSongAe;

import org.json.JSONArray;
import org.json.JSONObject;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LSOAeDrawable {

    private final AeComposition composition;
    private final Map<String, LSOAeImage> images = new LinkedHashMap<>();
    private final List<LSOAeImageLayer> imageLayers = new ArrayList<>();
    private final List<LSOAeText> texts = new ArrayList<>();
    private final Map<String, Object> replacedBitmaps = new HashMap<>();
    private final Map<String, String> replacedVideos = new HashMap<>();
    private final Map<String, String> replacedTexts = new HashMap<>();
    private OnLSOFontAssetListener fontAssetListener;

    /**
     * 解析模板: 图片素材在"assets"中(有"p"), 预合成素材的"layers"与顶层"layers"一起查找图片层和文字层.
     */
    LSOAeDrawable(JSONObject json) {
        composition = new AeComposition(json);
        JSONArray assets = json.optJSONArray("assets");
        List<JSONArray> layerLists = new ArrayList<>();
        layerLists.add(json.optJSONArray("layers"));
        for (int i = 0; assets != null && i < assets.length(); i++) {
            JSONObject asset = assets.optJSONObject(i);
            if (asset == null) {
                continue;
            }
            if (asset.has("p")) {
                String id = asset.optString("id");
                images.put(id, new LSOAeImage(id, asset.optString("p"), asset.optInt("w"), asset.optInt("h")));
            }
            layerLists.add(asset.optJSONArray("layers"));
        }
        for (JSONArray layers : layerLists) {
            for (int i = 0; layers != null && i < layers.length(); i++) {
                JSONObject layer = layers.optJSONObject(i);
                if (layer == null) {
                    continue;
                }
                int type = layer.optInt("ty", -1);
                if (type == 2) {
                    LSOAeImage image = images.get(layer.optString("refId"));
                    imageLayers.add(new LSOAeImageLayer(layer.optString("nm"), layer.optString("refId"),
                            image != null ? image.width : 0, image != null ? image.height : 0));
                } else if (type == 5) {
                    texts.add(new LSOAeText(layer.optString("nm")));
                }
            }
        }
    }

    public AeComposition getAeDrawable() {
        return composition;
    }

    public int getJsonWidth() {
        return composition.getWidth();
    }

    public int getJsonHeight() {
        return composition.getHeight();
    }

    public long getDurationUS() {
        return composition.getDurationMs() * 1000;
    }

    public List<LSOAeImageLayer> getAllAeImageLayer() {
        return imageLayers;
    }

    public Map<String, LSOAeImage> getJsonImages() {
        return images;
    }

    public List<LSOAeText> getJsonTexts() {
        return texts;
    }

    public void updateBitmap(String imageId, Bitmap bitmap) {
        // Replacements are only kept in these maps, which nothing here reads back, and nothing is
        // drawn with them, whereas the LanSong engine renders the template with them.
        replacedBitmaps.put(imageId, bitmap);
    }

    public void updateBitmap(String imageId, String imagePath) {
        replacedBitmaps.put(imageId, imagePath);
    }

    public void updateVideoBitmap(String imageId, String videoPath) {
        replacedVideos.put(imageId, videoPath);
    }

    public void updateTextWithJsonText(String text, String newText) {
        replacedTexts.put(text, newText);
    }

    public void setFontAssetListener(OnLSOFontAssetListener listener) {
        // Stored but never called here, so no font is looked up.
        fontAssetListener = listener;
    }

    @Override
    public String toString() {
        return "LSOAeDrawable " + getJsonWidth() + "x" + getJsonHeight() + " " + composition.getFrameRate() + "fps "
                + getDurationUS() + "us images:" + images.size() + " imageLayers:" + imageLayers.size() + " texts:" + texts.size();
    }
}
