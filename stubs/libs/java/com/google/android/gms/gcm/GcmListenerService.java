// Stand-in for com.google.android.gms.gcm.GcmListenerService (play-services-gcm), written for this
// project. There is no push service here: a host or test hands a message in by calling
// onMessageReceived on the service instance.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /** Called with the sender id and the message's data. Subclasses override; this does nothing. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
