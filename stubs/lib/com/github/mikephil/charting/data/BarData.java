// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the calls in DatabaseHandler.getGraphData, and holding only what it and the chart use.
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels of a bar chart and its one data set. */
public class BarData {
    private final List<String> xVals;
    private final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }
}
