package com.zalnerix.patternview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.zalnerix.PasswordDialog;
import com.zalnerix.R;
import com.zalnerix.ShowPinLockActivity;

/*
 * Full screen pattern lock. With no password it chooses and stores a pattern; with one it
 * closes only when the same pattern is drawn. It builds on PasswordDialog for the window and
 * the back rules of each mode; the pattern view takes the place of the passcode field.
 */
public class PatternLockDialog extends PasswordDialog implements PatternView.OnPatternListener {
	private Context context;
	private String password;
	private int mode;

	public PatternLockDialog(Context context, String password, int mode) {
		super(context, password, mode);
		this.context = context;
		this.password = password;
		this.mode = mode;
		// Choosing a pattern may be left with back.
		setCancelable(password == null);
		setContentView(new PatternView(context, this));
	}

	@Override
	public void onPattern(String pattern) {
		if (password != null) {
			if (pattern.equals(password)) {
				dismiss();
			} else
				Toast.makeText(context, R.string.password_not_match, Toast.LENGTH_LONG).show();
		} else if (pattern.length() < 4) {
			Toast.makeText(context, R.string.password_length_warning, Toast.LENGTH_LONG).show();
		} else {
			SharedPreferences.Editor editor = context.getSharedPreferences("my_prefrence",
					Context.MODE_PRIVATE).edit();
			editor.putString("password", pattern);
			editor.putString("lock_type", "pattern_lock");
			editor.commit();
			dismiss();
			if (mode == 0) {
				context.startActivity(new Intent(context, ShowPinLockActivity.class));
				((Activity) context).finish();
			} else {
				Toast.makeText(context, R.string.password_changed, Toast.LENGTH_LONG).show();
			}
		}
	}
}
