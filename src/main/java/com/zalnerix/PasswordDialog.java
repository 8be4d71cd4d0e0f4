/*
 * Shows a full-screen passcode prompt that can't be canceled and dismisses itself only when the
 * typed text equals the passcode given to the constructor. An empty field shows a toast, and a
 * wrong passcode shows a different toast. On back press, mode 0 ends the process and mode 1
 * finishes the hosting ChangePasswordActivity and dismisses the dialog.
 */
package com.zalnerix;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/*
 * Full screen dialog that asks for the passcode and closes only when
 * the entered passcode matches.
 */
public class PasswordDialog extends Dialog implements View.OnClickListener {

	private EditText passcodeInput;
	private Button submitButton;
	private String password;
	private Context context;
	private int mode;

	public PasswordDialog(Context context, String passcode, int mode) {
		super(context, R.style.Theme_AppCompat_DialogWhenLarge);
		this.context = context;
		this.password = passcode;
		this.mode = mode;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Because the dialog is not cancelable, Dialog's default back handling does nothing, so
		// only the mode checks in onBackPressed react to the back key.
		setCancelable(false);
		setContentView(R.layout.dialog_password);

		submitButton = (Button) findViewById(R.id.button_submit);
		passcodeInput = (EditText) findViewById(R.id.enter_passcode);
		submitButton.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		// Mode 1 requires the context to be a ChangePasswordActivity; with any other mode,
		// pressing back has no effect.
		if (mode == 0)
			System.exit(0);
		else if (mode == 1) { // opened from ChangePasswordActivity
			((ChangePasswordActivity) context).finish();
			dismiss();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (checkFieldsFilled()) {
			// Exact, case-sensitive comparison; empty input never gets here because
			// checkFieldsFilled rejects it first.
			if (passcodeInput.getText().toString().equals(password)) {
				dismiss();
			} else
				Toast.makeText(context, R.string.password_not_match, Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * checks that the passcode field is filled
	 * 
	 * @return true, if filled
	 */
	protected boolean checkFieldsFilled() {
		boolean result = true;

		// Only the length is checked, so input made only of spaces counts as filled.
		if (passcodeInput.getText().toString().length() == 0) {
			Toast.makeText(context, R.string.fill_all_fields, Toast.LENGTH_LONG).show();
			result = false;
		}

		return result;
	}

}
