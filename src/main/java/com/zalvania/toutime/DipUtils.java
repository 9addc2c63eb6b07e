/*
 * Converts density-independent units to pixels using the display density.
 */
package com.zalvania.toutime;

import android.content.Context;
import android.content.res.Resources;

class DipUtils {

    private DipUtils() {}

    static int dipToPx(Context context, int value) {
        final Resources resources = context.getResources();
        final float density = resources.getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results; 3 at density 1.5 gives 4.5 + 0.5,
        // which becomes 5.
        return (int) (value * density + 0.5f);
    }
}
