package com.zalnerix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the lock chooser until a lock is stored, then the home.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSharedPreferences("my_prefrence", MODE_PRIVATE).getString("lock_type", null) == null) {
			startActivity(new Intent(this, SelectLockActivity.class));
		} else {
			// Entering from outside (launcher, notification) always asks for the lock.
			AppState.pinRequired = true;
			startActivity(new Intent(this, ShowPinLockActivity.class));
		}
		finish();
	}
}
