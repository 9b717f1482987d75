package com.lanmetra.thechurchapp.handlers.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * Opens the dialer with its number: the "param" extra, else the link ("tel:..." or the number).
 */
public class PhoneHandler extends NavigationHandler {
	@Override
	public boolean hasData() {
		// Always reports its data as present, because the number comes from the extra or the link.
		return true;
	}

	@Override
	public boolean loadData() {
		return false;
	}

	@Override
	public Intent getIntent(Context context) {
		String number = (getExtra("param") != null) ? getExtra("param") : link;
		// A "tel:" link is parsed as it is. A plain number is trimmed first; for example, "
		// 5551234 " becomes tel:5551234.
		Uri uri = number.startsWith("tel:") ? Uri.parse(number) : Uri.fromParts("tel", number.trim(), null);
		// ACTION_DIAL only opens the dialer with the number, so no call is placed without the
		// user.
		return new Intent(Intent.ACTION_DIAL, uri);
	}
}
