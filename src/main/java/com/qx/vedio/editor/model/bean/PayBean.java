/*
 * Order creation response: a status code and an order number.
 */
package com.qx.vedio.editor.model.bean;

public class PayBean {
    /**
     * code : 1
     * order_num : 12235136951478394880
     */

    public int code;
    /**
     * The sample number is larger than long's maximum, so it must stay text.
     */
    public String order_num;
}
