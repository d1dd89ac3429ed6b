// Stand-in for cn.davidsu's ShadowHelper (shadow background helper, not served): a plain rounded background in the given colour over a rounded shadow-coloured copy moved by the offset.
package cn.davidsu.library;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public class ShadowHelper {

    public static void setShadowBgForView(View view, ShadowConfig.Builder config) {
        int x = config.offsetX;
        int y = config.offsetY;
        LayerDrawable background = new LayerDrawable(new Drawable[]{
                roundRect(config.shadowColor, config.radius), roundRect(config.color, config.radius)});
        background.setLayerInset(0, Math.max(x, 0), Math.max(y, 0), Math.max(-x, 0), Math.max(-y, 0));
        background.setLayerInset(1, Math.max(-x, 0), Math.max(-y, 0), Math.max(x, 0), Math.max(y, 0));
        view.setBackground(background);
    }

    private static GradientDrawable roundRect(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
