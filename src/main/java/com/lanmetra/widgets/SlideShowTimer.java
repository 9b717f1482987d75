package com.lanmetra.widgets;

/**
 * Reposts itself every 10000 ms, so once started it ticks until removed from slideHandler, which
 * the slideshow does when it leaves its window.
 */
class SlideShowTimer implements Runnable {
	final SlideShowImageView slideShow;

	SlideShowTimer(SlideShowImageView slideShowView) {
		slideShow = slideShowView;
	}

	public void run() {
		// A tick while skipNextSlide is set only clears the flag, which skips one slide change.
		if (!slideShow.skipNextSlide) {
			slideShow.showSlide(true);
		}
		slideShow.skipNextSlide = false;
		slideShow.slideHandler.postDelayed(this, slideShow.slideIntervalMs);
	}
}
