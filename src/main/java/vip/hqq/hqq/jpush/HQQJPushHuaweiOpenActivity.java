package vip.hqq.hqq.jpush;

import vip.hqq.jpush.HQQHuaweiNotificationOpenActivity;

/**
 * 华为HmsMessageService启动Activity
 */
public class HQQJPushHuaweiOpenActivity extends HQQHuaweiNotificationOpenActivity {
}
