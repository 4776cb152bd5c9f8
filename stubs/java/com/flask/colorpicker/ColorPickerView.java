// Stand-in for the QuadFlask colorpicker library's ColorPickerView (not served by Maven Central): a wheel of colour
// dots (hue around, saturation outwards, white in the middle); a touch selects the nearest dot.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    /**
     * This stub's WHEEL_TYPE has only CIRCLE, while the library's enum also offers FLOWER.
     */
    public enum WHEEL_TYPE {CIRCLE}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 8;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private float ringGap() {
        return Math.min(getWidth(), getHeight()) / 2f / density;
    }

    private int dotCount(int ring) {
        return ring == 0 ? 1 : ring * 6;
    }

    private int dotColor(int ring, int dot) {
        return Color.HSVToColor(new float[]{360f * dot / dotCount(ring), ring / (density - 1f), 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = ringGap();
        for (int ring = 0; ring < density; ring++) {
            for (int dot = 0; dot < dotCount(ring); dot++) {
                double angle = 2 * Math.PI * dot / dotCount(ring);
                float x = getWidth() / 2f + (float) (ring * gap * Math.cos(angle));
                float y = getHeight() / 2f + (float) (ring * gap * Math.sin(angle));
                int color = dotColor(ring, dot);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawCircle(x, y, gap * 0.4f, paint);
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.DKGRAY);
                    canvas.drawCircle(x, y, gap * 0.5f, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / ringGap()));
        double angle = (Math.atan2(dy, dx) + 2 * Math.PI) % (2 * Math.PI);
        setSelectedColor(dotColor(ring, (int) Math.round(angle / (2 * Math.PI) * dotCount(ring)) % dotCount(ring)));
        return true;
    }
}
