/*
 * Three int codes, 0 to 2, naming transition choices.
 */
package com.qx.vedio.editor.controller.activity2.bean;

public class TransitionSelection {
    public static final int BLUR_AND_CLEAR_SPOT=0;
    public static final int START=1;
    public static final int SCALE_TRANSITION=2;
}
