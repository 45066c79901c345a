/* Stand-in for the old AdMob SDK (com.google.ads), an ad service that no registry serves: a banner view that loads nothing. */
package com.google.ads;

import java.util.HashSet;

/** The devices that are to get test ads; nothing is requested. */
public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private final HashSet<String> mTestDevices = new HashSet<String>();

	public void addTestDevice(final String pTestDevice) {
		this.mTestDevices.add(pTestDevice);
	}
}
