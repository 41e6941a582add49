package com.zalvozo.nsdmaweather.listener;

import android.view.View;

/** Told which satellite thumbnail was tapped. */
public interface ViewClickListener {
    void onViewAction(View v, String position);
}
