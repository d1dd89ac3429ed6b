/*
 * Serializable response with a status code and a qq string.
 */
package com.qx.vedio.editor.model.bean;

import java.io.Serializable;

public class qqBean implements Serializable {
    public int code;
    public String qq;
}
