package com.zalvania.toutime.util;

import android.os.SystemClock;

import java.util.Random;

/**
 * List颜色值
 */
public class ColorRandomizer {
    private final Random mRandom = new Random(SystemClock.elapsedRealtime());
    private final int[] mColors;
    private final int mMax;

    /**
     * The array is kept, not copied. next() needs at least one color, or nextInt throws.
     */
    public ColorRandomizer(int[] colors) {
        mColors = colors;
        mMax = mColors.length;
    }

    public int next() {
        return mColors[mRandom.nextInt(mMax)];
    }
}
