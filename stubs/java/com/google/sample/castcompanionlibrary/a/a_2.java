// Stand-in for the cast companion library's start-up call: there is no cast device here, so it does nothing.
package com.google.sample.castcompanionlibrary.a;

import android.content.Context;

public final class a_2 {
	public static void a(Context context) {
	}
}
