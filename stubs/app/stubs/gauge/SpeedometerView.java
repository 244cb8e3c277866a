// Stand-in for the speedometer gauge of activity_redemption: keeps the maximum, the speed and the
// coloured ranges RedemptionActivity sets, and draws a half-circle arc per range and a needle.
package stubs.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SpeedometerView extends View {

    private double maxSpeed = 100;
    private double speed;
    private final List<double[]> ranges = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
        invalidate();
    }

    public double getSpeed() {
        return speed;
    }

    public void addColoredRange(double begin, double end, int color) {
        ranges.add(new double[]{begin, end, color});
        invalidate();
    }

    // Angle in degrees on the upper half circle, 180 at zero and 360 at the maximum.
    private float angle(double value) {
        return (float) (180 + 180 * Math.max(0, Math.min(value, maxSpeed)) / maxSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(4, getWidth() / 16f);
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() - stroke / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        for (double[] range : ranges) {
            paint.setColor((int) range[2]);
            canvas.drawArc(oval, angle(range[0]), angle(range[1]) - angle(range[0]), false, paint);
        }
        double needle = Math.toRadians(angle(speed));
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(stroke / 3);
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(needle)),
                cy + (float) (radius * Math.sin(needle)), paint);
    }
}
