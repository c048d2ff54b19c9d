// Stand-in for com.google.android.gms.iid.InstanceIDListenerService (play-services-gcm), written
// for this project. A host or test signals a token refresh by calling onTokenRefresh.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    /** Called when issued tokens must be fetched again. Subclasses override; this does nothing. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
