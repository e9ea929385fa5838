// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the calls in DatabaseHandler.getGraphData, and holding only what it and the chart use.
package com.github.mikephil.charting.data;

import java.util.List;

/** The bars of a chart, their label and the colours they take in turn. */
public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {0xFF8CEAFF};

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /** The colour of the bar at that position, the colours repeating. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }
}
