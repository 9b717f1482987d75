/*
 * Plays a cross-fading slideshow of bitmaps through an ImageSwitcher holding two ImageViews that
 * take turns on screen. Bitmaps are kept in an ObservableList this view observes, so list
 * notifications reach update and then updateImages. The first bitmap is shown at once, and the
 * arrival of a second one starts the slide timer. showSlide moves the index with wrap-around,
 * loads that bitmap into the hidden view and switches to it. The timer runnable runs on a Handler;
 * it is reposted when the view is attached and removed when it is detached.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanmetra.util.ObservableList;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SlideShowImageView extends RelativeLayout implements Observer {

    /**
     * Fade-in and fade-out time in milliseconds, so each cross-fade lasts 1.1 seconds.
     */
    private final int fadeDuration = 1100;

    private final ObservableList<Bitmap> bitmaps;
    private ImageSwitcher switcher;
    private ImageView firstImage, secondImage;

    /**
     * Delay in milliseconds between slides, used when reposting the timer on attach.
     */
    final int slideIntervalMs = 10000;
    private final boolean autoSlide = true;
    private int currentIndex = 0;

    private Runnable slideRunnable;
    Handler slideHandler;
    boolean skipNextSlide = true;

    public SlideShowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        slideHandler = new Handler();
        slideRunnable = new SlideShowTimer(this);

        Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        fadeIn.setDuration(fadeDuration);
        Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        fadeOut.setDuration(fadeDuration);

        switcher = new ImageSwitcher(context);
        switcher.setInAnimation(fadeIn);
        switcher.setOutAnimation(fadeOut);

        // Registering this view as observer is what routes list notifications to update.
        bitmaps = new ObservableList<Bitmap>();
        bitmaps.addObserver(this);

        firstImage = new ImageView(context);
        firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondImage = new ImageView(context);
        secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        switcher.addView(firstImage, 0, layoutParams);
        switcher.addView(secondImage, 1, layoutParams);
        switcher.setDisplayedChild(0);

        addView(switcher, layoutParams);
    }

    private void updateImages() {
        // Only sizes of exactly 1 and 2 act here; later bitmaps are picked up only when showSlide
        // reads the list.
        if (bitmaps.size() == 1) {
            // Put the first slide on the displayed view.
            getDisplayedView().setImageBitmap(bitmaps.get(0));
        }

        if (bitmaps.size() == 2) {
            // Preloads the second bitmap on the hidden view before the slideshow starts.
            getOffScreenView().setImageBitmap(bitmaps.get(1));
            if(autoSlide) {
                // Runs the timer runnable directly on the thread that changed the list, not
                // through slideHandler.
                slideRunnable.run();
            }
        }
    }

    private ImageView getDisplayedView() {
        return (switcher.getCurrentView() == firstImage) ? firstImage : secondImage;
    }

    private ImageView getOffScreenView() {
        return (switcher.getCurrentView() == firstImage) ? secondImage : firstImage;
    }

    public void showSlide(boolean forward) {
        if (bitmaps.size() < 2) {
            currentIndex = 0;
        }
        else {
            // Advance the slideshow to the next slot.
            currentIndex = (forward) ? currentIndex + 1 : currentIndex - 1;
            if (currentIndex < 0) {
                currentIndex = bitmaps.size() - 1;
            }
            else if (currentIndex >= bitmaps.size()) {
                currentIndex = 0;
            }

            // Put the new slide on the offscreen view.
            if (switcher.getCurrentView() == firstImage) {
                secondImage.setImageBitmap(bitmaps.get(currentIndex));
                switcher.showNext();
            } else {
                firstImage.setImageBitmap(bitmaps.get(currentIndex));
                switcher.showPrevious();
            }
        }
    }

    /**
     * Returns the live list, so bitmaps added through it notify this view.
     */
    public List<Bitmap> getBitmapCollection() {
        return bitmaps;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a slideshow shown again turns its slides again
        if (autoSlide && bitmaps.size() >= 2) {
            // Removes any pending post first, so attaching again never leaves two timers queued.
            slideHandler.removeCallbacks(slideRunnable);
            slideHandler.postDelayed(slideRunnable, slideIntervalMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // stop the timer, so a removed slideshow no longer ticks and keeps its bitmaps
        slideHandler.removeCallbacks(slideRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable observable, Object data) {
        updateImages();
    }
}
