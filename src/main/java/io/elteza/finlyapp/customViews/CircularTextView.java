/*
 * Circle badge that shows either text or an icon over a background view. setText and setIcon each
 * show one child and hide the other with GONE, so the hidden child takes no space. Fields are set
 * only after the subclass inflates its layout.
 */
package io.elteza.finlyapp.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class CircularTextView  extends FrameLayout{
    View vBackground;

    TextView tvName;

    ImageView ivIcon;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Visibility is changed only when it differs, so repeated calls leave views that already match
     * untouched.
     */
    public void setText(String letters){
        if (tvName.getVisibility() != VISIBLE){
            tvName.setVisibility(VISIBLE);
        }
        if (ivIcon.getVisibility() != GONE) {
            ivIcon.setVisibility(GONE);
        }
        tvName.setText(letters);
    }

    public void setIcon(int imageResId){
        if (tvName.getVisibility() != GONE){
            tvName.setVisibility(GONE);
        }
        if (ivIcon.getVisibility() != VISIBLE) {
            ivIcon.setVisibility(VISIBLE);
        }
        ivIcon.setImageResource(imageResId);
    }

    // The argument is used as a background resource id, not a color value
    @Override
    public void setBackgroundColor(int color){
        // Only the inner background view changes; the FrameLayout's own background stays as it is.
        vBackground.setBackgroundResource(color);
    }
}
