/*
 * Shows one text through both a Button and a TextView taken from an inflated layout, keeping their
 * text and size in step. init reads text, textColor and textSize from XML attributes and adds the
 * inflated view to this layout. Clickability is held in a field and applied to the inner button,
 * which also receives any click listener. dispatchDraw sets a gradient shader on the text paint
 * before the children draw, so text wider than the layout fades out toward its right edge.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ColorUtils;
import com.lanmetra.util.ViewUtils;

import java.util.Arrays;

public class FadingTextView extends RelativeLayout {

    private boolean clickable = false;
    private Button button = null;
    private TextView textView = null;

    public FadingTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        // Inflate the layout
        final View view = View.inflate(getContext(), R.layout.fadingtextview_widget, null);
        // The fadingtextview_widget layout must contain R.id.button and R.id.text; every later
        // method uses these two views.
        button = (Button)view.findViewById(R.id.button);
        textView = (TextView)view.findViewById(R.id.text);

        if (attrs != null) {
            // List of attributes to retrieve from the XML.
            int attrArray[] = {
                    android.R.attr.text,
                    android.R.attr.textColor,
                    android.R.attr.textSize
            };

            // Sort the array. This must be done according to the documentation on <code>obtainStyledAttributes</code>
            Arrays.sort(attrArray);

            TypedArray ta = getContext().obtainStyledAttributes(attrs, attrArray, 0,
                                                                defStyle);
            // getIndex returns a position in the sorted attrArray, so the switch maps it back
            // through that same array to learn which attribute it is.
            for (int i = 0; i < ta.getIndexCount(); i++) {
                int idx = ta.getIndex(i);

                switch (attrArray[idx]) {
                    case android.R.attr.textColor: {
                        // Only the text view gets the XML color; the button keeps its own.
                        textView.setTextColor(ta.getColor(idx, 0));
                    }
                    break;

                    case android.R.attr.text: {
                        setText(ta.getString(idx));
                    }
                    break;

                    case android.R.attr.textSize: {
                        // The size is already in pixels, so it is passed as PX to avoid scaling it
                        // a second time.
                        setTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(idx, 0));
                    }
                    break;
                }
            }

            // Recycle the TypedArray.
            ta.recycle();

            // Applies the field's current value (false unless set earlier), so with XML attributes
            // the button starts disabled-looking and not clickable; without attrs this step is
            // skipped.
            setClickable(clickable);
        }

        // Finally add the inflated view to this layout.
        this.addView(view);
    }

    public void setTextSizeInUnit(int unit, float size) {
        button.setTextSize(unit, size);
        textView.setTextSize(unit, size);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (textView != null) {
            String text = textView.getText().toString();
            // Compares against this layout's measured width, not the text view's.
            int width = getMeasuredWidth();
            float textWidth = textView.getPaint().measureText(text);
            if (textWidth > width) {
                // The middle stop keeps the color solid until one edge width from the right, e.g.
                // width 400 and edge 40 gives 360 / 400 = 0.9, fading to transparent over the last
                // 40 px.
                int edgeWidth = getResources().getDimensionPixelSize(R.dimen.action_bar_title_fadingedge_width);
                int textColor = textView.getCurrentTextColor();
                int colors[] = new int[]{ textColor,
                        textColor,
                        ColorUtils.withAlpha(textColor, 0f) };
                float stops[] = new float[]{ 0f,
                        (float) (width - edgeWidth) / width,
                        1f };
                LinearGradient linearGradient = new LinearGradient(0, 0, width, 0,
                        colors,
                        stops, Shader.TileMode.CLAMP);
                // The shader stays on the paint until a later draw finds the text fits and clears
                // it.
                textView.getPaint().setShader(linearGradient);
            } else {
                // No fading edge.
                textView.getPaint().setShader(null);
            }
        }
        // The shader is set before the children draw, so the text view draws with it in this pass.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean isClickable() {
        // Returns the stored field, not View's own clickable state.
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        ViewUtils.setEnabledAlpha(button, clickable);
        button.setClickable(clickable);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clicks go to the inner button, not to this layout.
        button.setOnClickListener(l);
    }

    public void setText(String text) {
        // Set the text on the button and the text view.
        button.setText(text);
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float textSize) {
        // Without a unit the size is taken in scaled pixels (sp), unlike setTextSizeInUnit.
        button.setTextSize(textSize);
        textView.setTextSize(textSize);
    }
}
