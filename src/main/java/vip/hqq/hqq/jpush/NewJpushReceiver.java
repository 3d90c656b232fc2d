/*
 * Subclasses JPushMessageReceiver without overrides, so the SDK's default callbacks apply.
 */
package vip.hqq.hqq.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class NewJpushReceiver extends JPushMessageReceiver {
}
