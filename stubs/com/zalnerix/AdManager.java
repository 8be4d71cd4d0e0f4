/*
 * Stand-in for the choice between ad networks: only StartApp's stand-in exists here, so the
 * second network is never chosen.
 */
package com.zalnerix;

public class AdManager {
	public static boolean showSecondAd() {
		return false;
	}
}
