// Stand-in for the support library's ListPopupWindow: the framework android.widget.ListPopupWindow under its short names.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ListPopupWindow extends android.widget.ListPopupWindow {
	public ListPopupWindow(Context context) {
		super(context);
	}

	/** dismiss */
	public void a() {
		dismiss();
	}

	/** setModal */
	public void a(boolean modal) {
		setModal(modal);
	}

	/** setBackgroundDrawable */
	public void a(Drawable d) {
		setBackgroundDrawable(d);
	}

	/** setAnchorView */
	public void a(View anchor) {
		setAnchorView(anchor);
	}

	/** setHeight */
	public void b(int height) {
		setHeight(height);
	}

	/** show */
	public void c() {
		show();
	}

	/** setWidth */
	public void d(int width) {
		setWidth(width);
	}
}
