/*
 * Draws a pager's position as a row of dot characters, one TextView per page, with the current
 * page in opaque white and the others in white at alpha 110 of 255.
 */
package com.zalvozo.nsdmaweather.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PageIndicatorRenderer {

    private PageIndicatorRenderer() {
    }

    // Adds size dots to container, the one at index (0-based) highlighted.
    public static void render(Context context, LinearLayout container, int index, int size) {
        // Only appends views, so a redraw needs an emptied container first; a size of 0 adds
        // nothing, and an index outside 0..size-1 leaves every dot dim.
        for (int i = 0; i < size; i++) {
            TextView dot = new TextView(context);
            dot.setText("\u25CF");
            dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            dot.setPadding(4, 0, 4, 0);
            dot.setTextColor(i == index ? Color.WHITE : Color.argb(110, 255, 255, 255));
            container.addView(dot);
        }
    }
}
