// Stand-in for the qiyukf customer-service SDK's StatusBarNotificationConfig (not served): default notification settings, none used here.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
