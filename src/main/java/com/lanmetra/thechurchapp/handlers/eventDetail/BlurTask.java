package com.lanmetra.thechurchapp.handlers.eventDetail;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Makes a blurred copy of the header image for the background, off the main thread, then shows
 * the sharp image in the header and the blurred one behind it.
 */
class BlurTask extends AsyncTask<Object, Void, Bitmap> {
    final EventDetailView view;
    final ImageView header;
    final ImageView background;
    private Bitmap original;

    BlurTask(EventDetailView view, ImageView header, ImageView background) {
        this.view = view;
        this.header = header;
        this.background = background;
    }

    /**
     * The caller runs the task through the raw AsyncTask type, so the bitmap arrives in an Object
     * array.
     */
    @Override
    protected Bitmap doInBackground(Object... bitmaps) {
        // Kept in a field so onPostExecute, back on the main thread, can show the sharp image next
        // to the blur.
        original = (Bitmap) bitmaps[0];
        // shrinking to an eighth and scaling back up with filtering smooths the image out
        int w = Math.max(1, original.getWidth() / 8);
        // Math.max keeps each side at least 1 pixel: 1000x600 blurs through 125x75, and a
        // 5-pixel-wide image through 1 instead of 0, which createScaledBitmap rejects.
        int h = Math.max(1, original.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(original, w, h, true);
        return Bitmap.createScaledBitmap(small, original.getWidth(), original.getHeight(), true);
    }

    @Override
    protected void onPostExecute(Bitmap blurred) {
        header.setImageBitmap(original);
        background.setImageBitmap(blurred);
    }
}
