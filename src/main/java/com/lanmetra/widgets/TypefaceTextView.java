package com.lanmetra.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ColorUtils;

import java.util.Hashtable;

/**
 * Text view that loads its font from an asset path attribute and can fade its right or bottom
 * edge.
 */
public class TypefaceTextView extends AlphaTextView {

    // Cache to avoid issues with creating multiple handles to the same font.
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>(3);

    // Cached path to the typeface file.
    private String fontPath = null;

    private FadingEdge fadingEdge = FadingEdge.NONE;

    public TypefaceTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Ensures that a font-face is only loaded once into memory.  If the
     * cached <code>Typeface</code> for the given <code>fontPath</code> exists,
     * it uses that, otherwise it asks the asset manager to load it and
     * caches it.
     */
    private void applyFont() {
        if (fontPath != null) {
            Typeface type = typefaceCache.get(fontPath);
            if (type == null) {
                type = Typeface.createFromAsset(getContext()
                        .getAssets(), fontPath);
                typefaceCache.put(fontPath, type);
            }
            setTypeface(type);
            // Cleared after use, so the font is applied only once per view.
            fontPath = null;
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // In edit mode or without attributes, no font is loaded and the fading edge stays NONE.
        if (isInEditMode() || attrs == null) {
            // No need to process the attributes nor access the asset manager if we are in the editor.
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView,
                                                       defStyle, 0);

        // Extract the font path attribute.
        fontPath = ta.getString(R.styleable.TypefaceTextView_typefaceAsset);
        // Apply the font into memory if it has already been triggered.
        if (getText() != null) {
            applyFont();
        }

        // Extract the fading edge enum attribute.
        String fadingEdgeStr = ta.getString(R.styleable.TypefaceTextView_typefaceFadingEdge);
        if (fadingEdgeStr != null) {
            try {
                // Unknown values throw and are ignored, keeping NONE.
                fadingEdge = FadingEdge.valueOf(fadingEdgeStr.trim().toUpperCase());
            } catch (Exception e) {
                // Do nothing since fading edge is set to none.
            }
        }

        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Recomputed on every layout, which new text and a new fading edge request; the shader
        // replaces the previous one, which is cleared when nothing overflows.
        if (fadingEdge != FadingEdge.NONE) {
            // Figure out what the text view should be showing.
            LinearGradient linearGradient = null;
            int textColor = getCurrentTextColor();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (fadingEdge == FadingEdge.HORIZONTAL &&
                    getLayout().getLineWidth(0) > width) {

                int colors[] = new int[]{textColor,
                        textColor,
                        ColorUtils.withAlpha(textColor, 0f)};
                float stops[] = new float[]{0f,
                        (float) (width - height) / width,
                        1f};
                linearGradient = new LinearGradient(0, 0, width, 0,
                        colors,
                        stops, Shader.TileMode.CLAMP);
            } else if (fadingEdge == FadingEdge.VERTICAL) {
                // Number of full lines that fit, e.g. 100 px of content and 24 px lines give 4.
                int maxLines = (height - getPaddingTop() - getPaddingBottom()) / getLineHeight();
                if (getLineCount() > maxLines) {

                    // fade text out from 88% to 100%
                    int colors[] = new int[]{textColor,
                            textColor,
                            ColorUtils.withAlpha(textColor, 0f)};
                    float stops[] = new float[]{0f,
                            0.88f,
                            1f};
                    linearGradient = new LinearGradient(0, 0, 0, height,
                            colors,
                            stops, Shader.TileMode.CLAMP);
                }
            }
            getPaint().setShader(linearGradient);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int before, int after) {
        // Only apply the font as needed, when text has been set.
        if (after > 0) {
            applyFont();
        }
        // the fade follows the new text
        if (fadingEdge != FadingEdge.NONE) {
            requestLayout();
        }
    }

    public void setFadingEdge(FadingEdge fadingEdge) {
        this.fadingEdge = fadingEdge;
        requestLayout();
    }

    public enum FadingEdge {
        NONE,
        HORIZONTAL,
        VERTICAL,
    }

}
