/*
 * Fits the drawer panel to the visible window area once it has a size: it sets the panel's top and
 * bottom margins from the window's visible frame, then stops listening.
 */
package com.lanmetra.widgets.appMenu;

import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.lanmetra.thechurchapp.R;

class AppMenuPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final RelativeLayout layout;
	final AppMenu menu;

	AppMenuPreDrawListener(AppMenu appMenu, RelativeLayout relativeLayout)
	{
		menu = appMenu;
		layout = relativeLayout;
	}

	public boolean onPreDraw()
	{
		// Until layout gives a size the listener stays registered and drawing continues.
		if (layout.getWidth() <= 0 || layout.getHeight() <= 0)
			return true;

		// Only do this once
		if (layout.getViewTreeObserver().isAlive())
			layout.getViewTreeObserver().removeOnPreDrawListener(this);

		RelativeLayout container = menu.activity != null ? (RelativeLayout) menu.activity.findViewById(R.id.app_menu_container) : null;
		if (container == null) {
			return true;
		}

		DrawerLayout.LayoutParams containerParams = (DrawerLayout.LayoutParams) container.getLayoutParams();
		Rect rectangle = new Rect();
		container.getWindowVisibleDisplayFrame(rectangle);
		containerParams.topMargin = rectangle.top;
		// E.g. a 1920 px tall layout with visible frame top 63 and bottom 1794 gets margins of 63
		// and 126.
		containerParams.bottomMargin = layout.getHeight() - rectangle.bottom;
		container.setLayoutParams(containerParams);

		return true;
	}
}
