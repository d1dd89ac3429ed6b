// Stand-in for the qiyukf customer-service SDK's YSFOptions (not served): the options Unicorn.init is given.
package com.qiyukf.unicorn.api;

public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
}
