package com.qx.vedio.editor.model.bean;

public class CheckFreeBean  {
    /**
     * code : 1
     * message : 请求成功
     * num : 5
     */

    public int code;
    /**
     * The text key is message here, not msg as in the other responses.
     */
    public String message;
    public int num;
}
