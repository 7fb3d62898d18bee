/*
 * Stand-in for the app's push service (the push provider's client can't be had here):
 * a plain Service that HomeActivity starts and logout stops; it receives no messages.
 */
package com.lordator.ganbing728.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OwnPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service runs only through startService and ends
		// with stopService or stopSelf.
		return null;
	}
}
