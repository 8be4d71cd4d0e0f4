/*
 * Stand-in for the support library's activity, which the app calls by its shrunk names.
 * It hands each call on to the framework: its own Toolbar is set as the action bar above the
 * content frame, and fragments go to the framework's fragment manager.
 */
package android.support.v7.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

public class d extends Activity {
	private Bar bar;

	/** The action bar; the first call puts the toolbar in. */
	public Bar g() {
		if (bar == null) {
			ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
			ViewGroup parent = (ViewGroup) content.getParent();
			Toolbar toolbar = new Toolbar(this);
			parent.addView(toolbar, parent.indexOfChild(content));
			setActionBar(toolbar);
			bar = new Bar(getActionBar());
		}
		return bar;
	}

	/** The fragment manager. */
	public Fragments f() {
		return new Fragments();
	}

	public static class Bar {
		private final android.app.ActionBar bar;

		Bar(android.app.ActionBar bar) {
			this.bar = bar;
		}

		public void a(Drawable background) {
			bar.setBackgroundDrawable(background);
		}

		public void a(float elevation) {
			bar.setElevation(elevation);
		}

		public void a(boolean showTitle) {
			bar.setDisplayShowTitleEnabled(showTitle);
		}

		public void c(boolean showHome) {
			bar.setDisplayShowHomeEnabled(showHome);
		}

		public Context c() {
			return bar.getThemedContext();
		}

		public void a(View view) {
			bar.setCustomView(view);
		}

		public void d(boolean showCustom) {
			bar.setDisplayShowCustomEnabled(showCustom);
		}

		public void b() {
			bar.hide();
		}

		public void b(boolean homeAsUp) {
			bar.setDisplayHomeAsUpEnabled(homeAsUp);
		}

		public void a(CharSequence title) {
			bar.setTitle(title);
		}

		public void e(boolean homeButton) {
			bar.setHomeButtonEnabled(homeButton);
		}
	}

	public class Fragments {
		public Transaction a() {
			return new Transaction(getFragmentManager().beginTransaction());
		}
	}

	public static class Transaction {
		private final android.app.FragmentTransaction transaction;

		Transaction(android.app.FragmentTransaction transaction) {
			this.transaction = transaction;
		}

		public Transaction a(int containerId, Fragment fragment) {
			transaction.add(containerId, fragment);
			return this;
		}

		public int a() {
			return transaction.commit();
		}
	}
}
