package de.belvonia.android.commons.google.gms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import roboguice.util.Ln;

/**
 * 
 * Implements a {@link BroadcastReceiver} to receive google messages. The
 * message type and content are logged and every message is answered with
 * {@link Activity#RESULT_OK} as result code.
 * 
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String messageType = gcm.getMessageType(intent);

        // The message type comes from the GCM intent, and the whole extras bundle is written to
        // the debug log, so message payloads appear there in full.
        Ln.d("Received Message of Typ \"%s\" with content: %s", messageType, intent.getExtras().toString());

        /*
         * Mark the received message as handled.
         */
        setResultCode(Activity.RESULT_OK);
    }
}
