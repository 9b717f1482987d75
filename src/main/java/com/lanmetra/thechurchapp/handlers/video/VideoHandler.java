/*
 * Runs inline video playback inside a screen's video_container. Builder collects the URL and other
 * settings, and build() creates a handler only when both a container and a URL exist; the
 * constructor adds a centred play button at once. Pressing it calls an optional listener, then
 * play() adds a VideoView beneath the button on first use and starts it. The static lifecycle
 * helpers work through a Host that holds the current handler: they pause on pause or when a tab
 * goes inactive, and on view destruction they remove the views and clear the host's reference so a
 * new handler is built for the next view.
 */
package com.lanmetra.thechurchapp.handlers.video;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.SharingData;
import com.lanmetra.widgets.TCAShareActionProvider;

import java.net.URL;
import java.util.List;

/**
 * Plays the video of a detail screen in the screen's video_container: a play button over the
 * artwork, then a VideoView with the stream.
 */
public class VideoHandler implements View.OnClickListener
{
	/**
	 * A screen that keeps a video handler across its lifecycle.
	 */
	public interface Host
	{
		void setVideoHandler(VideoHandler videoHandler);
		VideoHandler getVideoHandler();
	}

	public static class Builder
	{
		private final URL videoUrl;
		private String title;
		private String subtitle;
		private List<URL> castImages;
		private String headerTitle;
		private int artworkViewId;
		private SharingData sharingData;
		private String sapId;

		/**
		 * The URL is the only value fixed at construction; build() refuses a null one, and each
		 * setter returns this for chaining.
		 */
		public Builder(URL videoUrl) { this.videoUrl = videoUrl; }

		public Builder setTitle(String title) { this.title = title; return this; }

		public Builder setSubtitle(String subtitle) { this.subtitle = subtitle; return this; }

		public Builder setCastImages(List<URL> castImages) { this.castImages = castImages; return this; }

		public Builder setHeaderTitle(String headerTitle) { this.headerTitle = headerTitle; return this; }

		public Builder setArtworkViewId(int artworkViewId) { this.artworkViewId = artworkViewId; return this; }

		public Builder setSharingData(SharingData sharingData) { this.sharingData = sharingData; return this; }

		public Builder setSapId(String sapId) { this.sapId = sapId; return this; }

		/**
		 * Returns null when the activity has no video container or there is no URL.
		 */
		public VideoHandler build(Activity activity)
		{
			// A null activity is treated like a missing container, so build() returns null instead
			// of throwing.
			ViewGroup container = (activity != null) ? (ViewGroup) activity.findViewById(R.id.video_container) : null;
			if (container == null || videoUrl == null)
				return null;
			return new VideoHandler(this, container);
		}
	}

	private final Builder settings;
	private final ViewGroup container;
	private final Button playButton;
	private VideoView videoView;
	private View.OnClickListener playButtonListener;

	private VideoHandler(Builder settings, ViewGroup container)
	{
		this.settings = settings;
		this.container = container;
		playButton = new Button(container.getContext());
		playButton.setId(R.id.video_play_button);
		playButton.setText(R.string.video_play);
		playButton.setOnClickListener(this);
		container.addView(playButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The container is shown once a handler exists, whatever visibility it had before.
		container.setVisibility(View.VISIBLE);
	}

	/**
	 * Told when the play button is pressed, before the video starts.
	 */
	public void setPlayButtonListener(View.OnClickListener listener)
	{
		this.playButtonListener = listener;
	}

	@Override
	public void onClick(View view)
	{
		// The listener runs before play(), so it sees the button still visible and the video not
		// yet started.
		if (playButtonListener != null) playButtonListener.onClick(view);
		play();
	}

	public void play()
	{
		// The VideoView is created once and then reused; later calls only hide the button and call
		// start(), so a paused video resumes where it stopped.
		if (videoView == null)
		{
			videoView = new VideoView(container.getContext());
			videoView.setMediaController(new MediaController(container.getContext()));
			// Index 0 draws the video below the play button, and MATCH_PARENT makes it fill the
			// container.
			container.addView(videoView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			videoView.setVideoURI(Uri.parse(settings.videoUrl.toString()));
		}
		playButton.setVisibility(View.GONE);
		videoView.start();
	}

	public void pause()
	{
		// Only a playing video is paused, so the button reappears only then; with no video, or one
		// already stopped, nothing happens.
		if (videoView != null && videoView.isPlaying())
		{
			videoView.pause();
			playButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops playback and removes both views from the container; onDestroyView clears the host's
	 * reference right after calling this.
	 */
	private void release()
	{
		if (videoView != null)
		{
			videoView.stopPlayback();
			container.removeView(videoView);
			videoView = null;
		}
		container.removeView(playButton);
	}

	/**
	 * Pauses the video while the share menu is open; null when there is no video.
	 */
	public static TCAShareActionProvider.OnPreparedSubMenuListener getOnPreparedShareMenuListener(final VideoHandler videoHandler)
	{
		// Without a handler there is nothing to pause, so no menu listener is installed.
		if (videoHandler == null) return null;
		return new TCAShareActionProvider.OnPreparedSubMenuListener()
		{
			@Override
			public void onPrepared()
			{
				videoHandler.pause();
			}
		};
	}

	public static void onPause(Host host, Activity activity)
	{
		// Pausing also shows the play button again, so after the screen resumes the user restarts
		// the video by hand.
		if (host.getVideoHandler() != null) host.getVideoHandler().pause();
	}

	/**
	 * Playback is not restarted here; the play button left visible by pause() does that.
	 */
	public static void onResume(Host host, Activity activity)
	{
	}

	public static void onTabActive(boolean active, Host host, Activity activity)
	{
		// Becoming active does nothing; only leaving the tab pauses, by the same path as onPause.
		if (!active) onPause(host, activity);
	}

	/**
	 * The views go with the screen's view, so the handler is dropped and built again for the next
	 * view.
	 */
	public static void onDestroyView(Host host, Activity activity)
	{
		if (host.getVideoHandler() != null)
		{
			host.getVideoHandler().release();
			// With the reference cleared, later onPause and onDestroyView calls do nothing until a
			// new handler is set.
			host.setVideoHandler(null);
		}
	}

	public static void onDestroy(Host host, Activity activity)
	{
		// Reuses the view teardown; if onDestroyView already ran, the host holds null and this
		// does nothing.
		onDestroyView(host, activity);
	}
}
