/*
 * Contract that each JPush broadcast handler implements, receiving the context and the broadcast
 * extras.
 */
package vip.hqq.hqq.jpush;

import android.content.Context;
import android.os.Bundle;

/**
 * JPush广播处理接口
 */
public interface HQQJPushActionHandler {

    void handleAction(Context context, Bundle bundle);

}
