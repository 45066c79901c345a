/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {

	private static final Random RANDOM = new Random();

	/** Both ends are included. */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}
}
