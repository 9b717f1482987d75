// Stand-in for the support library's DrawerLayout: a FrameLayout whose side children (layout_gravity left/right) open and close at once.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Drawers are side children, hidden when added and switched by visibility at once; unlike the
 * support library, nothing slides, draws a scrim or takes touch.
 */
public class DrawerLayout extends FrameLayout {
	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;
	public static final int STATE_SETTLING = 2;
	public static final int LOCK_MODE_UNLOCKED = 0;
	public static final int LOCK_MODE_LOCKED_CLOSED = 1;
	public static final int LOCK_MODE_LOCKED_OPEN = 2;

	private DrawerListener listener;
	private int lockMode = LOCK_MODE_UNLOCKED;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawerShadow(int resId, int gravity) {
	}

	public void setScrimColor(int color) {
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike the support library, LOCKED_OPEN leaves drawers as they are; only LOCKED_CLOSED acts,
	 * closing them.
	 */
	public void setDrawerLockMode(int lockMode) {
		this.lockMode = lockMode;
		if (lockMode == LOCK_MODE_LOCKED_CLOSED)
			closeDrawers();
	}

	public int getDrawerLockMode() {
		return lockMode;
	}

	public void openDrawer(int gravity) {
		setDrawerOpen(findDrawer(gravity), true);
	}

	public void closeDrawer(int gravity) {
		setDrawerOpen(findDrawer(gravity), false);
	}

	public void closeDrawers() {
		for (int i = 0; i < getChildCount(); i++)
			if (sideOf(getChildAt(i)) != 0)
				setDrawerOpen(getChildAt(i), false);
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && drawer.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (sideOf(child) != 0)
			child.setVisibility(View.GONE);
	}

	/**
	 * Listeners hear one full slide, then opened or closed, then idle, with no dragging or
	 * settling states between.
	 */
	private void setDrawerOpen(View drawer, boolean open) {
		if (drawer == null || (drawer.getVisibility() == View.VISIBLE) == open)
			return;
		drawer.setVisibility(open ? View.VISIBLE : View.GONE);
		if (listener == null)
			return;
		listener.onDrawerSlide(drawer, open ? 1f : 0f);
		if (open)
			listener.onDrawerOpened(drawer);
		else
			listener.onDrawerClosed(drawer);
		listener.onDrawerStateChanged(STATE_IDLE);
	}

	private View findDrawer(int gravity) {
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++)
			if (sideOf(getChildAt(i)) == side)
				return getChildAt(i);
		return null;
	}

	private int sideOf(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (!(lp instanceof FrameLayout.LayoutParams) || ((FrameLayout.LayoutParams) lp).gravity == -1)
			return 0;
		int side = Gravity.getAbsoluteGravity(((FrameLayout.LayoutParams) lp).gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends FrameLayout.LayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}
	}

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}

	public static abstract class SimpleDrawerListener implements DrawerListener {
		public void onDrawerSlide(View drawerView, float slideOffset) {
		}

		public void onDrawerOpened(View drawerView) {
		}

		public void onDrawerClosed(View drawerView) {
		}

		public void onDrawerStateChanged(int newState) {
		}
	}
}
