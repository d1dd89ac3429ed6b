/*
 * Bus event that carries only its type code, which the constructor sets.
 */
package com.qx.vedio.editor.model.bean;

public class LoginBusBean extends BaseBusBean {
    public LoginBusBean(int type) {
        Type = type;
    }
}
