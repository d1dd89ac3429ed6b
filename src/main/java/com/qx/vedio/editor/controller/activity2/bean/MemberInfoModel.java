/*
 * Holds one pair of strings, a left tag and a right text, with plain accessors and no checks.
 */
package com.qx.vedio.editor.controller.activity2.bean;

public class MemberInfoModel {

    String leftTag;
    String rightTxt;

    public String getLeftTag() {
        return leftTag;
    }

    public void setLeftTag(String leftTag) {
        this.leftTag = leftTag;
    }

    public String getRightTxt() {
        return rightTxt;
    }

    public void setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
    }
}
