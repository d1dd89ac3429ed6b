/*
 * Account binding response with a status code and a message text.
 */
package com.qx.vedio.editor.model.bean;

public class UserBindingBean {
    /**
     * code : 1
     * msg : 绑定成功
     */

    public int code;
    public String msg;
}
