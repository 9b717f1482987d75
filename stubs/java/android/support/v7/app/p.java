// Stand-in for the support library's FrameLayout subclass: a plain framework FrameLayout.
package android.support.v7.app;

import android.content.Context;
import android.widget.FrameLayout;

public class p extends FrameLayout {
	public p(Context context) {
		super(context);
	}
}
