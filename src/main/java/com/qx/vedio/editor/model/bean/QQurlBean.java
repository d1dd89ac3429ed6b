/*
 * Customer service link response: a type string and a value object holding qiyu and qq strings.
 */
package com.qx.vedio.editor.model.bean;

public class QQurlBean {
    /**
     * type : customer_service
     * value : {"qiyu":"","qq":""}
     */

    public String type;
    public ValueBean value;

    public static class ValueBean {
        /**
         * qiyu :
         * qq :
         */

        public String qiyu;
        public String qq;
    }
}
