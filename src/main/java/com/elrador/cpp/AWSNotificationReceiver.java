/*
 * Relays two broadcast actions to the AWSPinpointManager singleton. A push payload arrives as a
 * serialized map, is turned into a JSON string and goes to the notification callback, while a deep
 * link string is forwarded unchanged. Broadcasts with any other action are ignored.
 */
package com.elrador.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class AWSNotificationReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("AWSNotificationReceiver", "onReceive");

        if ("push-notification".equals(intent.getAction())) {
            // get the notification data
            try {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> data = (HashMap<String, Object>) intent.getSerializableExtra("data");
                JSONObject jObject = new JSONObject(data);
                // and pass the data to our manager to handle
                AWSPinpointManager.getInstance().callbackAWSPinpointManagerDidReceiveNotification(jObject.toString());
            }catch (Exception e){
                // Failures here, including ones thrown by the manager callback, are only logged
                // and not rethrown.
                Log.e("AWSNotificationReceiver", "fail to call callback", e);
            }
        }else if("push-notification-deeplink".equals(intent.getAction())) {
            // deeplink when user click the notification
            String data = intent.getStringExtra("data");
            AWSPinpointManager.getInstance().callbackAWSPinpointManagerDidReceiveDeepLinkAfterBackground(data);
        }
    }
}
