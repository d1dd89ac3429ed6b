/*
 * Event object carrying a path plus the inherited Type value set by its constructor.
 */
package com.qx.vedio.editor.controller.activity2.bean;

import com.qx.vedio.editor.model.bean.BaseBusBean;

public class PathBusBean extends BaseBusBean {
    public PathBusBean(int type,String path) {
        this.Type = type;
        this.path=path;
    }

     public String path;
}
