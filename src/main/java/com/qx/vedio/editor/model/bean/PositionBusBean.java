/*
 * Bus event carrying a type code and one integer position.
 */
package com.qx.vedio.editor.model.bean;

public class PositionBusBean extends BaseBusBean {
    public PositionBusBean(int type, int position) {
        Type = type;
        this.position = position;
    }

    public int position;
}
