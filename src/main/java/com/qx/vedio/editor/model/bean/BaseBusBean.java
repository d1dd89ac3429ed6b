/*
 * Base for bus events; Type holds the code that each shown subclass constructor assigns.
 */
package com.qx.vedio.editor.model.bean;

public class BaseBusBean {
    public int Type;
}
