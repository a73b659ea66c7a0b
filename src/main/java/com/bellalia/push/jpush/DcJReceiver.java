/*
 * Turns two JPush broadcast actions into calls on the receiver held by PushAppLike, passing the
 * intent's string extras through unchanged.
 */
package com.bellalia.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellalia.push.PushAppLike;
import com.bellalia.push.inter.IPushReceiver;

import cn.jpush.android.api.JPushInterface;

/**
 * The push module's JPush receiver: JPush hands an opened notification and a custom message to the app as broadcasts
 * (declared in the manifest); both go on to the app's push receiver (PushAppLike).
 */
public class DcJReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IPushReceiver receiver = PushAppLike.getPushReceiver();
        // With no receiver set yet, the broadcast is dropped rather than kept for later.
        if (receiver == null) {
            return;
        }
        // Comparing on the constant keeps a null action from throwing; any other action is
        // ignored.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Only the extra field goes with a click; an absent extra arrives as null.
            receiver.onNotificationMessageClicked(context, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            receiver.onReceiveCustomMessage(context, intent.getStringExtra(JPushInterface.EXTRA_TITLE),
                    intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        }
    }
}
