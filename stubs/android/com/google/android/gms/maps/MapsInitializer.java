// Stand-in for play-services-maps 17.0.0 MapsInitializer (nothing to set up; reports success).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {}

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
