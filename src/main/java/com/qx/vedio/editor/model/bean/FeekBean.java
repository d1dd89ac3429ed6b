/*
 * Response model holding only a status code, such as 1 in the sample.
 */
package com.qx.vedio.editor.model.bean;

public class FeekBean {
    /**
     * code : 1
     */

    public int code;
}
