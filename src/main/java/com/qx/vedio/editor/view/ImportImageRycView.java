package com.qx.vedio.editor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture grid of the import screen: the same grid as the video one, filled with pictures.
 */
public class ImportImageRycView extends ImportVedioRycView {

    public ImportImageRycView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
