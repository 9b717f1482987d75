/*
 * Shows one media item's detail screen from the data a MediaDetailHandler holds: poster and
 * artwork, optional video, text rows, sharing, and grids of buttons that can include an audio play
 * and download button. When the handler reports its data ready, onDataReady builds the AudioTrack
 * first, then lays out and binds each section in a fixed order, and only then refreshes the menu
 * and shows the content. The fragment listens to AudioDownloads from onCreateView until
 * onDestroyView, updating the download icon whenever a track or the download list changes. Video
 * lifecycle events are passed on to VideoHandler, and starting a download animates a copy of the
 * poster inside a full-screen dialog.
 */
package com.lanmetra.thechurchapp.handlers.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanmetra.thechurchapp.FullscreenFragmentActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.audio.AudioDownloads;
import com.lanmetra.thechurchapp.handlers.audio.AudioHandler;
import com.lanmetra.thechurchapp.handlers.audio.AudioPlayer;
import com.lanmetra.thechurchapp.handlers.audio.AudioTrack;
import com.lanmetra.thechurchapp.handlers.common.DetailItem;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.sharing.SharingView;
import com.lanmetra.thechurchapp.handlers.video.VideoHandler;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.BitmapLoader;
import com.lanmetra.util.DisplayUtils;
import com.lanmetra.util.ImageDisplay;
import com.lanmetra.util.ListUtils;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.util.download.DownloadUtils;
import com.lanmetra.widgets.TCAShareActionProvider;

import java.net.URL;
import java.util.List;

/**
 * Serves as the AudioDownloads listener and as the VideoHandler host, and that host keeps the
 * VideoHandler on the MediaDetailHandler rather than on the fragment itself.
 */
public class MediaDetailFragment extends HandlerFragment implements AudioDownloads.Listener, VideoHandler.Host
{
	/**
	 * Built from the handler's data in onDataReady; it is null before then, which
	 * onDownloadsChanged checks for before using it.
	 */
	private AudioTrack audioTrack = null;
	/**
	 * Set only by the constructor that takes a handler; setVideoHandler and getVideoHandler test
	 * it for null.
	 */
	MediaDetailHandler handler = null;

    /**
     * Leaves handler null; a public no-argument constructor is what the framework uses to
     * re-create a fragment.
     */
    @SuppressWarnings("unused")
    public MediaDetailFragment() { }

    /**
     * Passes the handler to HandlerFragment and also keeps it typed as MediaDetailHandler for the
     * detail-specific calls below.
     */
    @SuppressLint("ValidFragment")
    public MediaDetailFragment(MediaDetailHandler handler) { super(handler); this.handler = handler; }

    @Override
    public int getLayoutResId()
    {
        return R.layout.detail;
    }

    /**
     * Returns the shared AudioPlayer instance, which can be null; hasAudioPlayer tests for that
     * before playAudio uses it.
     */
    private AudioPlayer getAudioPlayer()
    {
        return AudioPlayer.getInstance();
    }

    private boolean hasAudioPlayer()
    {
        return getAudioPlayer() != null;
    }

    /**
     * Gives a fixed width only for a two-column grid; a null grid or any other column count gets
     * -1, which as a layout width equals MATCH_PARENT. Example: a 1080 px screen with a grid ratio
     * of 0.9 and a scaled column spacing of 20 px gives (972 - 20) / 2 = 476 px, with the one gap
     * between the two columns subtracted once.
     */
    private int getButtonWidth(GridLayout grid)
    {
        int buttonWidth = -1;

        if ((grid != null) && (grid.getColumnCount() == 2))
        {
            final WindowManager windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();

            final int columnSpacingPixels = getActivity().getResources().getDimensionPixelSize(R.dimen.button_column_spacing);
            float gridWidth = screenWidth * AppUtils.getDecimal(R.decimal.detail_button_grid_width_ratio);

            buttonWidth = (int) ((gridWidth - ViewUtils.getScaledSize(columnSpacingPixels)) / 2);

            Log.d("MediaDetailFragment", "2 column grid --> gridWidth(px)=" + gridWidth + " buttonWidth (px)=" + buttonWidth);
        }

        return buttonWidth;
    }

    /**
     * Returns null when there is no audio; otherwise inflates the layout with or without the
     * download cap. Only the downloadable layout gets a DownloadButtonListener, while both layouts
     * wire their main area to PlayButtonClickListener.
     */
    private ViewGroup createAudioButton(boolean hasAudio, boolean isDownloadable)
    {
        ViewGroup audioButton = null;

        if (hasAudio)
        {
            if (isDownloadable)
            {
                audioButton = (ViewGroup) ViewUtils.inflate(R.layout.button_listen_with_download, null, getActivity());

                audioButton.findViewById(R.id.detail_play_audio_button_action_cap).setOnClickListener(new DownloadButtonListener(this));
            }
            else
            {
                audioButton = (ViewGroup) ViewUtils.inflate(R.layout.button_listen_no_download, null, getActivity());
            }

            audioButton.findViewById(R.id.detail_play_audio_button_action_main).setOnClickListener(new PlayButtonClickListener(this));
        }

        return audioButton;
    }

    /**
     * Fills a grid only while it is still empty, so a second call on the same grid adds nothing.
     * The audio button, when given, is added first and so takes the left cell of the first row;
     * hidden items are skipped and take no cell.
     */
    private void addButtons(GridLayout gridLayout, List<DetailItem> buttons, int buttonHeight, int buttonMargin, ViewGroup audioButton)
    {
        if (gridLayout != null && gridLayout.getChildCount() == 0)
        {
            int buttonWidth = getButtonWidth(gridLayout);

            if (audioButton != null)
            {
                addGridItem(audioButton, gridLayout, buttonWidth, buttonHeight, buttonMargin);
            }

            if (buttons != null)
            {
                for (DetailItem button : buttons)
                {
                    if (!button.hideItem())
                    {
                        Button v = (Button) ViewUtils.inflate(R.layout.button, null, getActivity());
                        v.setText(button.getName());
                        v.setOnClickListener(new ButtonClickListener(this, button));
                        addGridItem(v, gridLayout, buttonWidth, buttonHeight, buttonMargin);
                    }
                }
            }
        }
    }

    /**
     * Wraps the given view in a full-screen RelativeLayout inside a transparent Dialog stored in
     * the dialog field; the position and height are handed to a DialogShowListener, which the
     * platform calls once the dialog is shown.
     */
    private void showDialog(View audioButton, final int yPosition, final int xPosition, final int audioButtonHeight)
    {
        RelativeLayout fullScreenContainer = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreenContainer.setLayoutParams(params);
        fullScreenContainer.addView(audioButton);


        dialog = new Dialog(getActivity(), R.style.TransparentTheme_NoWindowAnimation);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.addContentView(fullScreenContainer, fullScreenContainer.getLayoutParams());

        DialogInterface.OnShowListener onShowListener = createShowListener(audioButton, yPosition, xPosition, audioButtonHeight);

        dialog.setOnShowListener(onShowListener);

        dialog.show();
    }

	/**
	 * Adds the view first so the grid supplies its GridLayout.LayoutParams and the child count
	 * already includes it. Example: the first child makes the count 1 and aligns left, the second
	 * makes it 2 and aligns right, the third makes it 3 and goes left again.
	 */
	private void addGridItem(View view, GridLayout gridLayout, int columnWidth, int rowHeight, int rowMargin)
	{
		gridLayout.addView(view);
		
		GridLayout.LayoutParams params = (GridLayout.LayoutParams) view.getLayoutParams();
		
		// odd items go to the left column, even items to the right
		int columnAlignment = gridLayout.getChildCount() % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT;
		params.setGravity(columnAlignment);
	
		// set grid size
		params.width = columnWidth;
		params.height = rowHeight;
		
		// top margin
		params.topMargin = rowMargin;
		
		view.setLayoutParams(params);
	}
	
	/**
	 * Puts the track title in quotes, or "This audio" when the title is empty, into the first %s
	 * of the given string resource and shows the result as a long toast.
	 */
	private void showToast(AudioTrack audioTrack, int failureFormatResourceId)
	{
		String trackTitle;
		
		if(ListUtils.isNotEmpty(audioTrack.title))
		{
			trackTitle = String.format("\"%s\"", audioTrack.title);
		}
		else
		{
			// default to "this"
			trackTitle = "This audio";
		}
		
		final String failureMessage = String.format(getString(failureFormatResourceId), trackTitle);
		Toast.makeText(getActivity(), failureMessage, Toast.LENGTH_LONG).show();
	}
	
	private DialogInterface.OnShowListener createShowListener(View audioButton, int yPosition, int xPosition, int audioButtonHeight)
	{
		return new DialogShowListener(this, audioButtonHeight, xPosition, yPosition, audioButton);
	}
	
	/**
	 * Complete downloads get the downloaded icon, pending and running downloads share the
	 * downloading icon, and ONLINE_FILE or any other state falls back to the plain download icon.
	 * Nothing changes when the current layout has no download icon view.
	 */
	private void updateDownloadIcon(AudioTrack audioTrack)
	{
		int iconResourceId;
		
		switch(audioTrack.downloadState)
		{
		case DOWNLOAD_COMPLETE:
			iconResourceId = R.drawable.icon_button_downloaded_mediadetail;
			break;
		case DOWNLOAD_PENDING:
		case DOWNLOAD_IN_PROGRESS:
			iconResourceId = R.drawable.icon_button_downloading_mediadetail;
			break;
		case ONLINE_FILE:
		default:
			iconResourceId = R.drawable.icon_button_download;
			break;
		}
		
		final ImageView downloadIcon = (ImageView) findViewInContent(R.id.detail_play_audio_icon_download);
		if(downloadIcon != null)
		{
			downloadIcon.setBackgroundResource(iconResourceId);
		}
	}

    /**
     * Sizes the poster container to a configured fraction of the display width with a 16:9 shape;
     * for example, a 1080 px width at ratio 1.0 gives 1080 by 607 px, because the height is
     * truncated to an int.
     */
    private void layoutPoster()
    {
        ViewGroup posterContainer = (ViewGroup) findViewInContent(R.id.detail_poster_container);
        if (posterContainer != null)
        {
            ViewGroup.LayoutParams p = posterContainer.getLayoutParams();

            p.width = (int)(DisplayUtils.getDisplayMetrics().widthPixels * AppUtils.getDecimal(R.decimal.detail_poster_width_ratio));
            p.height = (int)(p.width * 0.5625f); // 56.25% height ratio

            posterContainer.setLayoutParams(p);

            ViewGroup actionBarSpacer = (ViewGroup) findViewInContent(R.id.action_bar_spacer);
            if (actionBarSpacer != null)
            {
                // move poster to a "spacer" in the action bar, if necessary
                if ( (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) &&
                        !DisplayUtils.isTablet() &&
                        (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) )
                {
                    // Only phones in portrait below API 17 take this path; the container is
                    // detached from its old parent first because a view can have only one parent
                    // at a time.
                    ViewGroup oldParent = (ViewGroup)posterContainer.getParent();
                    oldParent.removeView(posterContainer);
                    actionBarSpacer.addView(posterContainer);
                }

                // Outside a FullscreenFragmentActivity the spacer's margins are zeroed; its params
                // are cast to LinearLayout.LayoutParams, so the spacer has to sit inside a
                // LinearLayout.
                if (!(getActivity() instanceof FullscreenFragmentActivity)) {
                    LinearLayout.LayoutParams actionBarSpacerParams = (LinearLayout.LayoutParams) actionBarSpacer.getLayoutParams();
                    actionBarSpacerParams.setMargins(0, 0, 0, 0);
                    actionBarSpacer.setLayoutParams(actionBarSpacerParams);
                }
            }
        }
    }

    /**
     * Must run after layoutPoster, since it reads the size that method gives the poster container;
     * without a container it uses a square of the screen width. The image URL is requested for
     * that width, and nothing loads when the handler returns null.
     */
    private void loadArtwork()
    {
        int w;
        int h;

        ViewGroup posterContainer = (ViewGroup) findViewInContent(R.id.detail_poster_container);
        if (posterContainer != null)
        {
            ViewGroup.LayoutParams p = posterContainer.getLayoutParams();
            w = p.width;
            h = p.height;
        }
        else
        {
            w = h = DisplayUtils.getScreenWidth();
        }

        ImageDisplay.setImageBounds(contentView, w, h);

        ImageView artwork = (ImageView) findViewInContent(R.id.detail_artwork);
        if (artwork != null)
        {
            URL url = handler.getImageUrl(false, w);
            if (url != null)
            {
                BitmapLoader.loadImage(artwork, url.toString(), true);
            }
        }
    }

    /**
     * Created in setupVideo only when a VideoHandler exists; it stays null for items without
     * video.
     */
    Animation fadeAnimation = null;

    /**
     * Builds the VideoHandler from the handler's video data only when none is stored yet, and
     * keeps it on the handler so later calls reuse it. The result is checked again before the fade
     * and play listener are attached. Without video the video container is hidden, so that view
     * has to exist in the layout.
     */
    private void setupVideo()
    {
        if (handler.hasVideo())
        {
            if (handler.videoHandler == null)
            {
                handler.videoHandler = new VideoHandler.Builder(handler.getVideoUrl())
                        .setTitle(handler.title)
                        .setSubtitle(handler.getCastSubtitle())
                        .setCastImages(handler.castImages)
                        .setHeaderTitle(handler.getHeaderTitle())
                        .setArtworkViewId(R.id.detail_artwork)
                        .setSharingData(handler.sharingData)
                        .setSapId(handler.getVideoSapId())
                        .build(getActivity());
            }

            if (handler.videoHandler != null)
            {
                createFadeAnimation();

                handler.videoHandler.setPlayButtonListener(new VideoPlayListener(this));
            }
        }
        else
        {
            findViewInContent(R.id.video_container).setVisibility(View.GONE);
        }
    }

    /**
     * Fills the title, the subtitle, the description and only the first three extra subtitles
     * (indices 0 to 2); any later extra subtitles are not shown here.
     */
    private void bindText()
    {
        View root = getView();

        ViewUtils.setText(root, R.id.detail_title, handler.title, true);
        ViewUtils.setText(root, R.id.detail_subtitle, handler.subtitle, true);

        ViewUtils.setText(root, R.id.detail_alt1, handler.getExtraSubtitle(0), true);
        ViewUtils.setText(root, R.id.detail_alt2, handler.getExtraSubtitle(1), true);
        ViewUtils.setText(root, R.id.detail_alt3, handler.getExtraSubtitle(2), true);

        ViewUtils.setText(root, R.id.detail_description, handler.description, false);
    }

    /**
     * Swaps the button area for the divider only in the case described below; on a tablet in
     * portrait it also requires that there are no post buttons (index 1). It only ever hides
     * buttons and shows the divider, so in every other case the layout's initial visibility is
     * kept.
     */
    private void updateDivider()
    {
        View detailDividerContainer = findViewInContent(R.id.detail_divider);
        ViewGroup buttonsContainer = (ViewGroup) findViewInContent(R.id.button_container);

        if ( (detailDividerContainer != null) && (buttonsContainer != null) )
        {
            // show the divider instead of the buttons when there is a description but no sharing view, audio or top buttons
            if ( (handler.sharing == null || handler.hasActionSheetData()) &&
                    (handler.description != null) && !handler.hasAudio() && !handler.hasButtons(0) )
            {
                if (DisplayUtils.isTablet() && (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) )
                {
                    if (!handler.hasButtons(1)) {
                        buttonsContainer.setVisibility(View.GONE);
                        detailDividerContainer.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    buttonsContainer.setVisibility(View.GONE);
                    detailDividerContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the inline SharingView only when the handler has sharing data and no action-sheet
     * data, and hides it otherwise; this is the exact opposite of the sharing test in
     * updateDivider.
     */
    private void setupSharing()
    {
        View root = getView();
        SharingView sharingView = (SharingView) root.findViewById(R.id.detail_sharing);
        if (sharingView != null)
        {
            if (!handler.hasActionSheetData() && (handler.sharing != null) )
            {
                sharingView.setSharing(handler.sharing);
                sharingView.setStyle(0);
                sharingView.setVisibility(View.VISIBLE);
            }
            else
            {
                sharingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the audio button, if any, at the head of the pre-button grid (index 0 buttons) and
     * leaves it out of the post grid (index 1); both grids use the same height and top margin. The
     * final icon refresh finds the icon by id, so it has to run after the audio button is in the
     * view.
     */
    private void setupButtons()
    {
        // Play/Download buttons (Audio)
        ViewGroup audioButtonsContainer = createAudioButton(handler.hasAudio(), handler.isDownloadable());

        // Pre & Post buttons
        GridLayout preGridLayout = (GridLayout) getView().findViewById(R.id.detail_pre_buttons);
        GridLayout postGridLayout = (GridLayout) getView().findViewById(R.id.detail_post_buttons);
        final int height = getActivity().getResources().getDimensionPixelSize(R.dimen.button_height);
        final int topSpacing = getActivity().getResources().getDimensionPixelSize(R.dimen.button_top_margin);

        addButtons(preGridLayout, handler.getButtons(0), height, topSpacing, audioButtonsContainer);
        addButtons(postGridLayout, handler.getButtons(1), height, topSpacing, null);

        refreshDownloadIcon();
    }

    /**
     * Builds a 500 ms fade from fully opaque to transparent that starts slowly and speeds up, with
     * FadeAnimationListener receiving its events.
     */
    private void createFadeAnimation()
    {
        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setInterpolator(new AccelerateInterpolator());
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new FadeAnimationListener(this));
    }

    /**
     * Order matters here: the track is built before setupButtons refreshes its icon, layoutPoster
     * sizes the poster before loadArtwork reads that size, and the content is shown only after
     * every section is bound.
     */
    @Override
    public void onDataReady()
    {
        if (!DisplayUtils.isTablet())
        {
            // The orientation value comes from getScreenOrientation, which holds an ActivityInfo orientation
            // constant here.
            getActivity().setRequestedOrientation(getScreenOrientation());
        }

        audioTrack = buildAudioTrack();
        layoutPoster();
        loadArtwork();
        setupVideo();
        bindText();
        updateDivider();
        setupSharing();
        setupButtons();
        setActivityTitle(handler.getHeaderTitle());

        refreshOptionsMenu();

        showContent();
    }

    /**
     * Copies the handler's metadata into a new track, dividing the handler's duration by 1000
     * before storing it (125000 gives 125). A state still UNKNOWN after construction is set to
     * ONLINE_FILE.
     */
    protected AudioTrack buildAudioTrack()
    {
        AudioTrack audioTrack = new AudioTrack();

        audioTrack.title = handler.title;
        audioTrack.artist = handler.subtitle;
        audioTrack.alternativeRows = handler.alternativeRows;
        audioTrack.date = handler.date;
        audioTrack.setAudioUrl(handler.getAudioUrl());
        audioTrack.duration = (handler.getDurationMsec()) / 1000;
        audioTrack.downloadable = handler.isDownloadable();
        audioTrack.albumArtUrl = handler.getImageUrl(true, DisplayUtils.getScreenWidth());
        audioTrack.sapId = handler.getAudioSapId();

        if(audioTrack.downloadState == AudioTrack.DownloadState.UNKNOWN)
        {
            audioTrack.downloadState = AudioTrack.DownloadState.ONLINE_FILE;
        }

        return audioTrack;
    }

    /**
     * Reacts only to updates for the track this screen shows, as decided by AudioTrack.matches;
     * updates for other tracks are ignored.
     */
    @Override
    public void onTrackUpdated(AudioTrack audioTrack)
    {
        if(audioTrack.matches(this.audioTrack))
        {
            updateDownloadIcon(audioTrack);
        }
    }

    /**
     * Looks up this screen's track in AudioDownloads to get its current state after a change to
     * the list; it is skipped until onDataReady has built the track.
     */
    @Override
    public void onDownloadsChanged()
    {
        if (audioTrack != null) {
            updateDownloadIcon(AudioDownloads.getTrack(audioTrack));
        }
    }

    /**
     * Lets the sensor choose the orientation when the item has video and the host is a
     * FullscreenFragmentActivity, and otherwise keeps the parent's value; onDataReady applies it
     * only on phones.
     */
    @Override
    public int getScreenOrientation()
    {
        int orientation = super.getScreenOrientation();

        if (handler.hasVideo() && (getActivity() instanceof FullscreenFragmentActivity) )
        {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        return orientation;
    }

    /**
     * Stores the VideoHandler on the MediaDetailHandler rather than on the fragment, and does
     * nothing when there is no handler.
     */
    @Override
    public void setVideoHandler(VideoHandler videoHandler)
    {
        if (handler != null)
        {
            handler.videoHandler = videoHandler;
        }
    }

    @Override
    public VideoHandler getVideoHandler()
    {
        return handler != null ? handler.videoHandler : null;
    }

    /**
     * Sets up the share action with the handler's sharing data and a listener from VideoHandler
     * for the stored video handler, which is still null when no video has been set up.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        TCAShareActionProvider.setup(getActivity(), menu, handler.sharingData, VideoHandler.getOnPreparedShareMenuListener(handler.videoHandler));
    }

    /**
     * Registers for download updates once the view exists; onDestroyView removes the same
     * listener, so each registration is paired with one removal.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        setBackgroundRes(getBackgroundColorResId());

        AudioDownloads.addListener(this);

        return v;
    }

    /**
     * VideoHandler is notified before the parent's teardown runs.
     */
    @Override
    public void onDestroy()
    {
        VideoHandler.onDestroy(this, getActivity());

        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        VideoHandler.onDestroyView(this, getActivity());
        AudioDownloads.removeListener(this);

        super.onDestroyView();
    }

    @Override
    public int getBackgroundColorResId()
    {
        return R.color.detail_background_color;
    }

    /**
     * VideoHandler is told before super.onPause here, while onResume tells it after
     * super.onResume.
     */
    @Override
    public void onPause() {
        VideoHandler.onPause(this, getActivity());
        super.onPause();
    }

    /**
     * Refreshes the download icon on resume, since the download state can change while the
     * fragment is paused.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        refreshDownloadIcon();

        VideoHandler.onResume(this, getActivity());
    }

    /**
     * Refreshes the icon only on becoming visible, and passes both states to
     * VideoHandler.onTabActive before the parent handles the change.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            refreshDownloadIcon();
        }
        VideoHandler.onTabActive(visible, this, getActivity());
        super.onVisibilityChanged(visible);
    }

    /**
     * Full-screen dialog created by showDialog for the poster animation; each call replaces the
     * previous reference.
     */
    Dialog dialog = null;

    /**
     * Pauses any video first, then loads this screen's track with the sharing data and opens the
     * player; without a player instance it shows an error message instead.
     */
    final void playAudio()
    {
        if (handler.videoHandler != null)
        {
            handler.videoHandler.pause();
        }

        if (hasAudioPlayer())
        {
            getAudioPlayer().load(audioTrack, handler.sharingData);
            getAudioPlayer().open(getActivity());
        }
        else
        {
            AppUtils.showMessage(getActivity(), getString(R.string.error_player_not_ready));
        }
    }

    /**
     * Acts on the state stored in AudioDownloads rather than on the local track: an online file
     * starts a download and plays the poster animation, while a complete, pending or running
     * download opens the downloads list. When downloading is not possible, a toast names the
     * track. Any other state, such as UNKNOWN, does nothing.
     */
    final void onAudioAction()
    {
        AudioTrack existingTrack = AudioDownloads.getTrack(audioTrack);
        if (DownloadUtils.canDownload())
        {
            switch (existingTrack.downloadState)
            {
                case ONLINE_FILE:
                    AudioDownloads.startDownload(existingTrack, handler.sharingData);
                    animatePosterToPlayer();
                    break;
                case DOWNLOAD_COMPLETE:
                case DOWNLOAD_PENDING:
                case DOWNLOAD_IN_PROGRESS:
                    // already downloaded or downloading: open the downloads list
                    AudioHandler audioHandler = AudioHandler.createHandlerForLoadedAudio();
                    audioHandler.navigateToDownloads = true;
                    audioHandler.navigate(getActivity());
                    break;
            }
        }
        else
        {
            showToast(existingTrack, R.string.audioTrackUnableToDownload);
        }
    }

    /**
     * Checks for the icon view first, so layouts without a download icon skip the AudioDownloads
     * lookup.
     */
    private void refreshDownloadIcon()
    {
        ImageView downloadIcon = (ImageView) findViewInContent(R.id.detail_play_audio_icon_download);
        if (downloadIcon != null) {
            updateDownloadIcon(AudioDownloads.getTrack(this.audioTrack));
        }
    }

    /**
     * Copies the artwork drawable into a new ImageView placed at the poster's window position,
     * with the status bar height subtracted from the top. Example: a window location of (0, 210)
     * and a 60 px status bar give a left margin of 0 and a top margin of 150. The container's
     * explicit width and height replace the copied ones only when they are positive, so
     * MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep the artwork's own values.
     */
    private void animatePosterToPlayer()
    {
        // copy of the artwork, shown in a dialog over the poster
        ImageView bigPicture = new ImageView(getActivity());

        ImageView smallPicture = (ImageView) getView().findViewById(R.id.detail_artwork);

        Drawable smallDrawable = smallPicture.getDrawable();
        RelativeLayout.LayoutParams bigPictureParams;

        // old positioning
        int left;

        bigPicture.setImageDrawable(smallDrawable);

        bigPictureParams = new RelativeLayout.LayoutParams(smallPicture.getLayoutParams());
        bigPicture.setLayoutParams(bigPictureParams);

        // layout + positioning
        bigPictureParams = (RelativeLayout.LayoutParams) bigPicture.getLayoutParams();
        ViewGroup posterContainer = (ViewGroup) getView().findViewById(R.id.detail_poster_container);
        ViewGroup.LayoutParams posterParams = posterContainer.getLayoutParams();

        final int INDEX_X = 0;
        final int INDEX_Y = 1;
        int[] point = new int[2];

        posterContainer.getLocationInWindow(point); // "global" location
        bigPictureParams.leftMargin = left = point[INDEX_X];
        bigPictureParams.topMargin = point[INDEX_Y] - DisplayUtils.getStatusBarHeight(posterContainer);

        final int absWidth = posterParams.width;
        final int absHeight = posterParams.height;
        if( absWidth > 0 || absHeight > 0 )
        {
            // take over the container's explicit size
            if( absWidth > 0 ) {
                bigPictureParams.width = absWidth;
            }
            if ( absHeight > 0 ) {
                bigPictureParams.height = absHeight;
            }

            bigPicture.setLayoutParams(bigPictureParams);
        }

        // pass off work to a helper method
        showDialog(bigPicture, point[INDEX_Y], left, posterParams.height);
    }

    /**
     * Returns a new PosterAnimationListener bound to this fragment on each call; it is
     * package-private, so code in this package can call it.
     */
    final Animation.AnimationListener createAnimationListener()
    {
        return new PosterAnimationListener(this);
    }
}
