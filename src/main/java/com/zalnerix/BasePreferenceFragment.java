package com.zalnerix;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A framework preference fragment whose steps a subclass overrides under these names:
 * a(Bundle) creates it, a(LayoutInflater, ViewGroup, Bundle) makes its view, a(Intent) starts
 * an activity.
 */
public class BasePreferenceFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		a(savedInstanceState);
	}

	public void a(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void a(Intent intent) {
		startActivity(intent);
	}
}
