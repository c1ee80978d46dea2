// Stand-in for MPAndroidChart's PieRadarChartTouchListener: turns a round chart as a finger drags round its centre.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.PieRadarChartBase;

public class PieRadarChartTouchListener implements View.OnTouchListener {
    protected PieRadarChartBase<?> mChart;
    private float startAngle;

    public PieRadarChartTouchListener(PieRadarChartBase<?> chart) {
        this.mChart = chart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mChart.isTouchEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startAngle = angleForPoint(x, y) - mChart.getRotationAngle();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mChart.isRotationEnabled()) {
                    updateGestureRotation(x, y);
                    mChart.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endAction(event);
                break;
        }
        return true;
    }

    /** Turns the chart so the point first touched follows the finger. */
    public void updateGestureRotation(float x, float y) {
        mChart.setRotationAngle(angleForPoint(x, y) - startAngle);
    }

    /** Called when the finger lifts or the gesture is cancelled. */
    public void endAction(MotionEvent me) {
    }

    /** Degrees clockwise from the right of the chart's centre, from 0 up to 360. */
    private float angleForPoint(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - mChart.getHeight() / 2f, x - mChart.getWidth() / 2f));
        return (float) ((angle + 360) % 360);
    }
}
