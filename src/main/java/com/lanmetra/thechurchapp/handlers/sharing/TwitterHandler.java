package com.lanmetra.thechurchapp.handlers.sharing;

import android.os.Parcel;

import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/**
 * Shares a status and link on Twitter: the login screen until signed in, then the tweet screen.
 * It has no feed of its own.
 */
public class TwitterHandler extends NavigationHandler {
	/** The link to shorten and append to the status; may be null. */
	public String url;
	/** The initial status text; may be null. */
	public String status;

	private boolean authenticated = false;
	private HandlerFragment fragment;

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	@Override
	public HandlerFragment getFragment() {
		if (fragment == null) {
			// Chosen on the first call only. Calling setAuthenticated later does not swap a
			// fragment that already exists.
			fragment = authenticated ? new TweetFragment(this) : new TwitterLoginFragment(this);
		}
		return fragment;
	}

	@Override
	public boolean loadData() {
		// There is no feed to download.
		return false;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The fields after super must be written in the same order that readFromParcel reads them:
		// url, status, then authenticated as 1 or 0.
		super.writeToParcel(parcel, flags);
		parcel.writeString(url);
		parcel.writeString(status);
		parcel.writeInt(authenticated ? 1 : 0);
	}

	@Override
	public void readFromParcel(Parcel parcel) {
		super.readFromParcel(parcel);
		url = parcel.readString();
		status = parcel.readString();
		authenticated = (parcel.readInt() != 0);
	}
}
