/*
 * An AutoCompleteTextView that toggles an optional ProgressBar around filtering: performFiltering
 * makes it visible before the base filtering runs, and onFilterComplete hides it before the base
 * completion handling. The indicator comes from setLoadingIndicator, and every show or hide step
 * checks it for null first, so nothing happens until one is set. showLoading and hideLoading let
 * callers do the same toggling by hand.
 */
package com.zalvozo.nsdmaweather.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

/**
 * AutoCompleteTextView which can have a loading indicator
 */
public class DelayAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Null until setLoadingIndicator is called; every visibility change below is skipped while it
     * is null.
     */
    private ProgressBar loadingIndicator;
    private Context context;
    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public void setAutoCompleteDelay(int autoCompleteDelay) {
        // The delay is ignored.
    }

    public void showLoading() {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingIndicator != null) {
            // GONE rather than INVISIBLE, so the hidden indicator also gives up its layout space.
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        // Passing null turns off all indicator toggling again.
        loadingIndicator = progressBar;
    }

    /**
     * Shows the indicator, then filters as usual; the matching hide happens in onFilterComplete.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        super.performFiltering(text, keyCode);
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }
}
