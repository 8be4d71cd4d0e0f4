/*
 * Offers three lock types: the pattern option opens a pattern dialog over this screen, the PIN
 * option starts MainActivity, and the password option starts ChoosePasswordActivity. Each time the
 * screen starts it checks "lock_type" in the "my_prefrence" preferences and closes itself once any
 * value is stored there.
 */
package com.zalnerix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalnerix.patternview.PatternLockDialog;

public class SelectLockActivity extends Activity {
	
	private RelativeLayout pinLockLayout,patternLockLayout,passwordLockLayout;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_lock);
		
		prefs = getSharedPreferences("my_prefrence", Context.MODE_PRIVATE);

		pinLockLayout = (RelativeLayout) findViewById(R.id.relative_pin_lock);
		passwordLockLayout = (RelativeLayout) findViewById(R.id.relative_password_lock);
		patternLockLayout = (RelativeLayout) findViewById(R.id.relative_pattern_lock);

		patternLockLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PatternLockDialog patternLockDialog = new PatternLockDialog(SelectLockActivity.this,null,0);
				patternLockDialog.show();
			}
		});

		pinLockLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SelectLockActivity.this,MainActivity.class));
			}
		});


		passwordLockLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SelectLockActivity.this,ChoosePasswordActivity.class));
			}
		});

	}

	/**
	 * Runs on every start, not just on creation, so coming back here after a lock has been saved
	 * also closes the screen.
	 */
	@Override
	protected void onStart() {
		// a lock has already been chosen
		if(prefs.getString("lock_type", null)!=null){
			finish();
		}
		super.onStart();
	}
	
}
