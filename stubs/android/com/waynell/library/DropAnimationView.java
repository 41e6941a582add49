// Stand-in for com.waynell.library:drop-animation-view DropAnimationView: keeps its settings and animation state, draws nothing.
package com.waynell.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class DropAnimationView extends View {
    private Drawable[] drawables = new Drawable[0];
    private int minSize, maxSize;
    private boolean enableXAnimation = true, enableRotationAnimation = true, animating;

    public DropAnimationView(Context context) {
        super(context);
    }

    public DropAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawables(int... resId) {
        drawables = new Drawable[resId.length];
        for (int i = 0; i < resId.length; i++) drawables[i] = ContextCompat.getDrawable(getContext(), resId[i]);
    }

    public void setMinSize(int minSize) { this.minSize = minSize; }
    public void setMaxSize(int maxSize) { this.maxSize = maxSize; }
    public void setEnableXAnimation(boolean enable) { enableXAnimation = enable; }
    public void setEnableRotationAnimation(boolean enable) { enableRotationAnimation = enable; }

    public void startAnimation() { animating = drawables.length > 0; }

    // Stand-in only: whether drops are falling.
    public boolean isAnimating() { return animating; }
}
