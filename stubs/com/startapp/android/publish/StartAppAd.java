/*
 * Stand-in for the StartApp ad SDK's ad. No ad is served here: every load fails.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {
	public StartAppAd(Context context) {
	}

	public void loadAd(AdEventListener listener) {
		listener.onFailedToReceiveAd(this);
	}

	public void showAd() {
	}
}
