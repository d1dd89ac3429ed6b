/*
 * Bus event carrying a type code, a list position and a left-or-right direction flag.
 */
package com.qx.vedio.editor.model.bean;

public class AddBusBean extends BaseBusBean {

    public AddBusBean(int type, int position, boolean isLeft) {
        Type = type;
        this.position = position;
        this.isLeft = isLeft;
    }

    public int position;
    public boolean isLeft;// true 向左，false 向右
}
