package org.drarania.spssirsa_eschool;

import android.os.Bundle;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

/**
 * The marks chart of one test (getGraphData). WebGallery passes the clicked URL as testno; the
 * test number is its text after "graph-" up to the next '.', '/', '?' or '&'.
 */
public class graph extends RefreshActivity {

	BarData barData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState, R.layout.activity_graph);
	}

	@Override
	void refresh() {
		String url = getIntent().getStringExtra("testno");
		String testNo = url.substring(url.toUpperCase().indexOf("GRAPH-") + 6).split("[./?&]")[0];
		barData = db.getGraphData(testNo);
	}

	@Override
	void show() {
		// The chart draws the data set's label, "# Your Marks: ...", above the bars.
		((BarChart) findViewById(R.id.chart)).setData(barData);
	}
}
