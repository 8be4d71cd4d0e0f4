/*
 * Lets the user replace the app lock, but first asks for the current lock each time the activity
 * starts. onStart reads lock_type and the stored password from my_prefrence and shows the matching
 * pin, password or pattern dialog, and onStop dismisses it. Tapping the pin or password row
 * inflates a form whose fields are kept in this class. Its submit handler writes the new password
 * and lock_type only after the matching validate method passes. The pattern row hands the whole
 * change to PatternLockDialog.
 */
package com.zalnerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalnerix.patternview.PatternLockDialog;

public class ChangePasswordActivity extends Activity {
	private SharedPreferences prefs;
	private RelativeLayout pinLockLayout, passwordLockLayout, patternLockLayout;
	private String lockType = null;
	private PinLockDialog pinDialog;
	private PasswordDialog passwordDialog;
	private PatternLockDialog patternDialog;
	/**
	 * Rebound to the freshly inflated form on every tap of the pin or password row; the validate
	 * methods read them, so each must run only after its row has been tapped.
	 */
	private EditText newPinEdit, confirmPinEdit, newPasswordEdit, confirmPasswordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_lock);
		prefs = getSharedPreferences("my_prefrence", MODE_PRIVATE);
		pinLockLayout = (RelativeLayout) findViewById(R.id.relative_pin_lock);
		passwordLockLayout = (RelativeLayout) findViewById(R.id.relative_password_lock);
		patternLockLayout = (RelativeLayout) findViewById(R.id.relative_pattern_lock);
		patternLockLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new PatternLockDialog(ChangePasswordActivity.this,null,2).show();
			}
		});
		pinLockLayout.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				View layout = getLayoutInflater().inflate(R.layout.change_password, null);
				newPinEdit = (EditText) layout.findViewById(R.id.new_password);
				confirmPinEdit = (EditText) layout.findViewById(R.id.confirm_password);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChangePasswordActivity.this);
				builder.setMessage(R.string.change_pasword)
						.setCancelable(false)
								.setPositiveButton(R.string.submit,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												// Writes the pin and switches lock_type to pin_lock
												// in one commit, so the next onStart asks for this
												// pin.
												if(validatePinInput())
												{
													SharedPreferences.Editor editor = prefs.edit();
													editor.putString("password", newPinEdit.getText().toString());
													editor.putString("lock_type", "pin_lock");
													editor.commit();
													dialog.cancel();
													
													Toast.makeText(ChangePasswordActivity.this, R.string.password_changed, Toast.LENGTH_LONG).show();
												}
										     }
									     }).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												dialog.cancel();
											}
										}).setView(layout);
						AlertDialog alert = builder.create();
						alert.show();
				
				
				
			}
		});

		passwordLockLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				View layout = getLayoutInflater().inflate(R.layout.password_lock_diloag, null);
				newPasswordEdit = (EditText) layout.findViewById(R.id.edt_new_password);
				confirmPasswordEdit = (EditText) layout.findViewById(R.id.edt_confirm_password);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChangePasswordActivity.this);
				builder.setMessage(R.string.change_pasword)
						.setCancelable(false)
								.setPositiveButton(R.string.submit,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												// Same as the pin form, but it stores lock_type
												// password_lock and uses the password check, which
												// has no length minimum.
												if(validatePasswordInput())
												{
													SharedPreferences.Editor editor = prefs.edit();
													editor.putString("password", newPasswordEdit.getText().toString());
													editor.putString("lock_type", "password_lock");
													editor.commit();
													dialog.cancel();
													
													Toast.makeText(ChangePasswordActivity.this, R.string.password_changed, Toast.LENGTH_LONG).show();
												}
										     }
									     }).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												dialog.cancel();
											}
										}).setView(layout);
						AlertDialog alert = builder.create();
						alert.show();
				
				
				
			}
		});
	}

	
	/**
	 * Checks in order that both fields are filled, that the new pin has at least four characters,
	 * and that the fields are equal; the first failing check shows its toast. Example: "12" and
	 * "13" report the length warning, not the mismatch, because length is tested first.
	 */
	protected boolean validatePinInput() {
		if ((newPinEdit.getText().toString().length() == 0)
				|| (confirmPinEdit.getText().toString().length() == 0)) {
			Toast.makeText(ChangePasswordActivity.this,
					R.string.fill_all_fields, Toast.LENGTH_LONG).show();
			return false;

		} else if (newPinEdit.getText().toString().length() < 4) {
			Toast.makeText(ChangePasswordActivity.this,
					R.string.password_length_warning, Toast.LENGTH_LONG).show();
			return false;
		} else if (!newPinEdit.getText().toString()
				.equals(confirmPinEdit.getText().toString())) {
			Toast.makeText(ChangePasswordActivity.this,
					R.string.confirm_password_warning, Toast.LENGTH_LONG)
					.show();
			return false;
		} else {
			return true;

		}
	}
	
	/**
	 * Only requires both fields to be filled and equal, so a one-character password passes.
	 */
	protected boolean validatePasswordInput() {
		if ((newPasswordEdit.getText().toString().length() == 0)
				|| (confirmPasswordEdit.getText().toString().length() == 0)) {
			Toast.makeText(ChangePasswordActivity.this,
					R.string.fill_all_fields, Toast.LENGTH_LONG).show();
			return false;
		} else if (!newPasswordEdit.getText().toString()
				.equals(confirmPasswordEdit.getText().toString())) {
			Toast.makeText(ChangePasswordActivity.this,
					R.string.confirm_password_warning, Toast.LENGTH_LONG)
					.show();
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onStart() {
		// Read again on each start, so a lock changed in this activity is the one asked for next
		// time.
		prefs = getSharedPreferences("my_prefrence", MODE_PRIVATE);
		lockType = prefs.getString("lock_type", null);
		// When no lock_type is stored, the pin dialog is used, and when no password is stored,
		// "1234" is expected; a lock_type other than the three known values shows no dialog.
		if (lockType == null || lockType.equals("pin_lock")) {
			pinDialog = new PinLockDialog(this,prefs.getString("password", "1234"),
					"Password match", "Password does not match", 1);
			pinDialog.setCanceledOnTouchOutside(false);
			pinDialog.show();
		} else if (lockType.equals("password_lock")) {
			passwordDialog = new PasswordDialog(ChangePasswordActivity.this,
					prefs.getString("password", "1234"), 1);
			passwordDialog.show();
		} else if (lockType.equals("pattern_lock")) {
			patternDialog = new PatternLockDialog(this, prefs.getString("password", "1234"),1);
			patternDialog.show();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// onStart asks for the lock again, so the dialog on show goes rather than stacking up.
		for (PasswordDialog lock : new PasswordDialog[] { pinDialog, passwordDialog, patternDialog }) {
			if (lock != null)
				lock.dismiss();
		}
		super.onStop();
	}

}
