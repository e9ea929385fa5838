// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves; written from the calls in DatabaseHandler.getGraphData, and holding only what it and the chart use.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * A view that draws a bar chart: the data set's label on top, one bar per entry scaled to the
 * largest value with that value over it, and the x labels under the bars.
 */
public class BarChart extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = textPaint.getFontSpacing();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (data == null) {
            canvas.drawText("No chart data available.", left, top + line, textPaint);
            return;
        }
        BarDataSet set = data.getDataSet();
        canvas.drawText(set.getLabel(), left, top + line, textPaint);

        float max = 0;
        for (BarEntry e : set.getEntries()) {
            max = Math.max(max, e.getVal());
        }
        if (max <= 0) {
            max = 1;
        }
        int slots = Math.max(1, Math.max(data.getXVals().size(), set.getEntries().size()));
        float slot = width / slots;
        float barTop = top + 3 * line;
        float barBottom = bottom - 1.5f * line;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntries().size(); i++) {
            BarEntry e = set.getEntries().get(i);
            float centre = left + slot * (e.getXIndex() + 0.5f);
            float y = barBottom - (barBottom - barTop) * e.getVal() / max;
            barPaint.setColor(set.getColor(i));
            canvas.drawRect(centre - slot * 0.35f, y, centre + slot * 0.35f, barBottom, barPaint);
            canvas.drawText(String.valueOf(e.getVal()), centre, y - line * 0.3f, textPaint);
        }
        for (int x = 0; x < data.getXVals().size(); x++) {
            canvas.drawText(data.getXVals().get(x), left + slot * (x + 0.5f), bottom - line * 0.3f, textPaint);
        }
    }
}
