/*
 * Reuses PasswordDialog's window, then turns its passcode field into a hidden number entry. A
 * submit compares the typed text to the stored PIN; a match shows the match message and closes,
 * and a mismatch shows the other message and leaves the dialog open.
 */
package com.zalnerix;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/*
 * Full screen PIN entry; back follows PasswordDialog's rules for the same mode.
 */
public class PinLockDialog extends PasswordDialog {
	private EditText pinInput;
	private String pin, matchMessage, mismatchMessage;
	private Context context;

	public PinLockDialog(Context context, String pin, String matchMessage,
			String mismatchMessage, int mode) {
		super(context, pin, mode);
		this.context = context;
		this.pin = pin;
		this.matchMessage = matchMessage;
		this.mismatchMessage = mismatchMessage;
		// The field is found only because the superclass constructor has already set the content
		// that holds it.
		pinInput = (EditText) findViewById(R.id.enter_passcode);
		pinInput.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
	}

	@Override
	public void onClick(View v) {
		// checkFieldsFilled comes from PasswordDialog; when it returns false, this method does
		// nothing more.
		if (checkFieldsFilled()) {
			if (pinInput.getText().toString().equals(pin)) {
				Toast.makeText(context, matchMessage, Toast.LENGTH_SHORT).show();
				dismiss();
			} else
				Toast.makeText(context, mismatchMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
