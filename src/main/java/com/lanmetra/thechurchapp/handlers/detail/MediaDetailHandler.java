package com.lanmetra.thechurchapp.handlers.detail;

import com.lanmetra.thechurchapp.api.ApiParser;
import com.lanmetra.thechurchapp.dataObjects.MediaSet;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.video.VideoHandler;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A media item (sermon): poster, texts, an optional audio track and video, buttons and sharing.
 * Filled by MediaDetailParser and shown by MediaDetailFragment.
 */
public class MediaDetailHandler extends DetailHandler
{
	public VideoHandler videoHandler;
	/**
	 * Created here; the parser clears these lists before each parse rather than replacing them.
	 */
	public List<String> alternativeRows = new ArrayList<String>();
	public List<URL> castImages = new ArrayList<URL>();
	public URL imageUrl;
	public MediaSet mediaSet;
	public URL audioUrl;
	public int durationMsec;
	public boolean downloadable;
	public String audioSapId;
	public String videoSapId;

	@Override
	public ApiParser getParser()
	{
		return new MediaDetailParser();
	}

	@Override
	public HandlerFragment getFragment()
	{
		// Built once per handler and kept in DetailHandler's fragment field.
		if (fragment == null)
			fragment = new MediaDetailFragment(this);

		return fragment;
	}

	/**
	 * The feed's own image wins over the width-matched image set; album art uses the same image.
	 */
	public URL getImageUrl(boolean albumArt, int width)
	{
		// The width only matters when the feed gave no image of its own.
		if (imageUrl != null) return imageUrl;
		return images != null ? images.getOptimalUrlForWidth(width) : null;
	}

	public boolean hasVideo()
	{
		return getVideoUrl() != null;
	}

	public URL getVideoUrl()
	{
		return mediaSet != null ? mediaSet.getUrl() : null;
	}

	public String getCastSubtitle()
	{
		return subtitle;
	}

	public String getHeaderTitle()
	{
		// The feed header's title wins; the content title is used when it is absent.
		return (header != null && header.title != null) ? header.title : title;
	}

	public String getVideoSapId()
	{
		return videoSapId;
	}

	public String getAudioSapId()
	{
		return audioSapId;
	}

	/**
	 * Returns the alternative row at the index, or null past the end.
	 */
	public String getExtraSubtitle(int index)
	{
		return index < alternativeRows.size() ? alternativeRows.get(index) : null;
	}

	public boolean hasAudio()
	{
		return getAudioUrl() != null;
	}

	public URL getAudioUrl()
	{
		return audioUrl;
	}

	public boolean isDownloadable()
	{
		return downloadable;
	}

	public int getDurationMsec()
	{
		return durationMsec;
	}
}
