// Stand-in for the qiyukf customer-service SDK's YSFUserInfo (not served): the user id and the JSON data Unicorn.setUserInfo keeps.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String data;
}
