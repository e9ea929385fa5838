// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the calls in DatabaseHandler.getGraphData, and holding only what it and the chart use.
package com.github.mikephil.charting.data;

/** One bar: its value and the index of its x label. */
public class BarEntry {
    private final float val;
    private final int xIndex;

    public BarEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
