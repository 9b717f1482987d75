// Stand-in for the support library's ShareActionProvider: a submenu of the activities that handle the share intent.
package android.support.v7.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.ActionProvider;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;

import java.util.List;

public class ShareActionProvider extends ActionProvider {
	private static final int DEFAULT_VISIBLE_TARGETS = 4;
	private final Context context;
	private Intent shareIntent;
	private String historyFileName;

	public ShareActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	public void setShareHistoryFileName(String name) {
		// The name is only stored here, while the support class ranks share targets by the history
		// kept in that file.
		historyFileName = name;
	}

	public void setShareIntent(Intent intent) {
		shareIntent = intent;
	}

	@Override
	public View onCreateActionView() {
		// Gives no action view, while the support class returns a chooser button.
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}

	@Override
	public void onPrepareSubMenu(SubMenu menu) {
		menu.clear();
		if (shareIntent == null)
			return;
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> targets = pm.queryIntentActivities(shareIntent, 0);
		int visible = Math.min(targets.size(), DEFAULT_VISIBLE_TARGETS);
		for (int i = 0; i < visible; i++)
			addTarget(menu, pm, targets.get(i), i);
		if (targets.size() > visible) {
			SubMenu all = menu.addSubMenu(Menu.NONE, visible, visible, "See all...");
			for (int i = 0; i < targets.size(); i++)
				addTarget(all, pm, targets.get(i), i);
		}
	}

	private void addTarget(Menu menu, PackageManager pm, ResolveInfo target, int order) {
		Intent intent = new Intent(shareIntent);
		intent.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
		menu.add(Menu.NONE, order, order, target.loadLabel(pm)).setIcon(target.loadIcon(pm)).setIntent(intent);
	}
}
