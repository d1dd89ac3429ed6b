package com.qx.vedio.editor.model.bean;

public class ExtractBean {
    /**
     * msg :
     * code : 299
     * type : mp3
     * url :
     */

    public String msg;
    /**
     * The sample code is 299, not the 1 used by the other responses.
     */
    public int code;
    /**
     * Format of the extracted file, mp3 in the sample.
     */
    public String type;
    public String url;
}
