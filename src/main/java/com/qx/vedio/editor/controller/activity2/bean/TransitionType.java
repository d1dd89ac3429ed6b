package com.qx.vedio.editor.controller.activity2.bean;

/**
 * A transition choice with its label.
 */
public class TransitionType {
    String txt;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
