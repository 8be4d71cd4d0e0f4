/*
 * First-time setup of a pin lock. The pin typed twice is checked, then stored with lock_type
 * pin_lock in my_prefrence, and ShowPinLockActivity replaces this screen.
 */
package com.zalnerix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class MainActivity extends Activity {
	private Button submitButton;
	private EditText passwordEdit, confirmEdit;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Title removal and full screen are set before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_main);
		bindViews();
		prefs = getSharedPreferences("my_prefrence", MODE_PRIVATE);
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validatePasswords()) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("password", passwordEdit.getText()
							.toString());
					editor.putString("lock_type", "pin_lock");
					// commit saves both keys synchronously before the next screen is started.
					editor.commit();
					Intent intent = new Intent(MainActivity.this,ShowPinLockActivity.class);
					startActivity(intent);
					// finish removes this screen, so back does not return to setup.
					finish();
				}
			}
		});

	}

	/**
	 * Checks run in this order: blank fields, then mismatch, then length under four, each with its
	 * own toast. Example: "12" and "13" report the mismatch, while "12" and "12" pass that check
	 * and fail on length.
	 */
	protected boolean validatePasswords() {
		if ((passwordEdit.getText().toString().length() == 0)
				|| (confirmEdit.getText().toString().length() == 0)) {
			Toast.makeText(MainActivity.this, R.string.fill_all_fields,
					Toast.LENGTH_LONG).show();
			return false;

		} else if (!passwordEdit.getText().toString()
				.equals(confirmEdit.getText().toString())) {
			Toast.makeText(MainActivity.this, R.string.password_not_match,
					Toast.LENGTH_LONG).show();
			return false;

		} else if (passwordEdit.getText().toString().length() < 4) {
			Toast.makeText(MainActivity.this, R.string.password_length_warning,
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;

		}
	}

	/**
	 * Must run before onCreate sets the listener, which uses submitButton.
	 */
	private void bindViews() {
		passwordEdit = (EditText) findViewById(R.id.choose_pasword);
		confirmEdit = (EditText) findViewById(R.id.confirm_password);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

}
