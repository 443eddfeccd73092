// Stand-in for the CircleProgressView library's at.grabner.circleprogress.CircleProgressView (not served here):
// a view that keeps a value out of 100 and draws it as an arc with the value as text.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private static final float MAX_VALUE = 100;

    private volatile float value;
    private int[] barColors = {Color.BLUE};
    private boolean unitVisible = true;
    private boolean textColorAuto = true;
    private int textSize = 30;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarColor(int... colors) {
        barColors = colors;
        invalidate();
    }

    public void setUnitVisible(boolean unitVisible) {
        this.unitVisible = unitVisible;
        invalidate();
    }

    public void setTextColorAuto(boolean textColorAuto) {
        this.textColorAuto = textColorAuto;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    /** No animation here: stores the value and redraws; safe to call off the UI thread. */
    public void setValueAnimated(float value, long animationDuration) {
        setValueAnimated(value);
    }

    /** Stores the value and redraws; safe to call off the UI thread. */
    public void setValueAnimated(float value) {
        this.value = value;
        postInvalidate();
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float barWidth = size / 10;
        arcBounds.set(barWidth, barWidth, size - barWidth, size - barWidth);
        arcBounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barWidth);
        paint.setColor(barColors[0]);
        canvas.drawArc(arcBounds, -90, 360 * value / MAX_VALUE, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColorAuto ? barColors[0] : Color.BLACK);
        String text = Math.round(value) + (unitVisible ? "%" : "");
        canvas.drawText(text, arcBounds.centerX(), arcBounds.centerY() + textSize / 3f, paint);
    }
}
