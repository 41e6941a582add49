package com.zalvozo.nsdmaweather.listener;

import android.view.View;

/** Told which satellite thumbnail was tapped. */
public interface SatelliteClickListener {
    void onSatelliteClick(View v, String position);
}
