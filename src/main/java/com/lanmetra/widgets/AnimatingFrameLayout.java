package com.lanmetra.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.widget.FrameLayout;

/**
 * View that manages starting its AnimationDrawable elements, since they do
 * not automatically start in certain cases.
 */
public class AnimatingFrameLayout extends FrameLayout {

    private Handler handler = null;


    public AnimatingFrameLayout(Context context)
    {
        super(context);
    }

    @Override
    protected boolean verifyDrawable(Drawable who)
    {
        boolean result = super.verifyDrawable(who);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This is a workaround in the case where the AnimationDrawable
            // never starts on Lollipop.
            if (result) {
                // Check if we are dealing with an Animating view.
                if (who.getCurrent() instanceof AnimationDrawable && this.handler == null) {
                    final AnimationDrawable animation = (AnimationDrawable) who.getCurrent();
                    this.handler = new Handler();
                    this.handler.post(new AnimationStarter(this, animation));
                }
            }
        }
        return result;
    }
}
