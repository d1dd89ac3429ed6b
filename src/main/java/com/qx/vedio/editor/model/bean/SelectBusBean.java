/*
 * Bus event carrying a type code and a path string.
 */
package com.qx.vedio.editor.model.bean;

public class SelectBusBean extends BaseBusBean {
    public SelectBusBean(int type, String path) {
        Type = type;
        this.path = path;
    }

    public String path;
}
