/* Stand-in for AndEngine (GLES1), which no registry serves: only what the game calls. It draws nothing. */
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {

	public static void e(final Throwable pThrowable) {
		Log.e("AndEngine", "Exception", pThrowable);
	}
}
