/*
 * Bus event carrying a type code and a VedioBean, which is held in voiceBean.
 */
package com.qx.vedio.editor.model.bean;

public class VedioBusBean extends BaseBusBean {
    public VedioBusBean(int type, VedioBean voiceBean) {
        Type = type;
        this.voiceBean = voiceBean;
    }

    public VedioBean voiceBean;
}
