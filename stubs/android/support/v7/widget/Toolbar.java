/*
 * Stand-in for the support library's Toolbar: the framework toolbar, with the shrunk name the
 * app calls for its content insets.
 */
package android.support.v7.widget;

import android.content.Context;

public class Toolbar extends android.widget.Toolbar {
	public Toolbar(Context context) {
		super(context);
	}

	public void b(int left, int right) {
		setContentInsetsAbsolute(left, right);
	}
}
