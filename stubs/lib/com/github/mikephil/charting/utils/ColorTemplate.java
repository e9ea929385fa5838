// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the calls in DatabaseHandler.getGraphData, and holding only what it and the chart use.
package com.github.mikephil.charting.utils;

/** Ready-made colour lists. */
public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            0xFFC12552, 0xFFFF6600, 0xFFF5C700, 0xFF6A961F, 0xFFB36435
    };
}
