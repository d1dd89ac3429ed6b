/*
 * Bus event carrying a type code and a string key.
 */
package com.qx.vedio.editor.model.bean;

public class TitleBusBean extends BaseBusBean {
    public String key;

    public TitleBusBean(int type, String key) {
        Type = type;
        this.key = key;
    }
}
