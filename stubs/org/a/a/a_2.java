/*
 * Stand-in for a library that the note screen calls only by shrunk names; nothing tells its
 * work, so its calls do nothing.
 */
package org.a.a;

import android.content.Context;

public class a_2 {
	public static void a() {
	}

	public static void a(Context context) {
	}
}
