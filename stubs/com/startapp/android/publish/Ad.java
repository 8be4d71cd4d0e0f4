/*
 * Stand-in for the StartApp ad SDK's ad: it tells why no ad came.
 */
package com.startapp.android.publish;

public class Ad {
	public String getErrorMessage() {
		return "no ad is served here";
	}
}
