package com.zalnerix;

import android.preference.PreferenceFragment;

/**
 * The framework preference fragment that the settings screen subclasses.
 */
public class BasePreferenceFragment extends PreferenceFragment {
}
