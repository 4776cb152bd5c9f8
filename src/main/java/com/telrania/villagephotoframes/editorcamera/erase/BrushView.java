/*
 * Draws a red brush indicator over an image view, with the shape chosen by mode: nothing, a filled
 * circle, a crosshair ring that also traces a path, or a crosshair ring shifted by a separate
 * offset. All positions and sizes are public fields read on each onDraw, and the setters here do
 * not call invalidate. The constructors scale every size by the screen density.
 */
package com.telrania.villagephotoframes.editorcamera.erase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrania.villagephotoframes.editorcamera.R;

public class BrushView extends AppCompatImageView
{
    /**
     * 0 draws only a transparent fill, 1 (equal to circleMode by default) a filled circle, 2 a
     * ring raised by altYOffset, and 3 the path plus a ring raised by yOffset.
     */
    public int mode = 1;
    public float centerX;
    public float centerY;
    public Path path;
    public float radius;
    public float yOffset;
    public float dotRadius;
    public int density;
    public DisplayMetrics displayMetrics;
    /**
     * Final vertical shift used only by mode 2, fixed at 66 density units.
     */
    public final float altYOffset;
    public int alpha = 200;
    public float circleRadius;
    /**
     * onDraw compares mode with this value first, so if it is changed to 2 or 3, that mode draws
     * the filled circle instead of its ring.
     */
    public int circleMode = 1;

    public BrushView(Context context)
    {
        super(context);
        displayMetrics = this.getResources().getDisplayMetrics();
        // Density is cut to a whole number, so on a 2.75 screen every size uses 2, e.g. centerX =
        // 332 and radius = 66.
        density = (int) displayMetrics.density;
        centerX = density * 166;
        centerY = density * 200;
        yOffset = density * 100;
        radius = density * 33;
        path = new Path();
        dotRadius = density * 3;
        altYOffset = density * 66;
        circleRadius = density * 33;
    }

    public BrushView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        displayMetrics = this.getResources().getDisplayMetrics();
        density = (int) displayMetrics.density;
        centerX = density * 166;
        centerY = density * 200;
        yOffset = density * 100;
        radius = density * 33;
        path = new Path();
        dotRadius = density * 3;
        altYOffset = density * 66;
        circleRadius = density * 33;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Points are stored raised by yOffset, the same shift the mode 3 ring uses, so the traced line
     * sits under the ring.
     */
    public void lineTo(float x, float y)
    {
        path.lineTo(x, y - yOffset);
    }

    /**
     * Resetting first makes each stroke begin a new path. With density 2 (yOffset 200), a touch at
     * (100, 500) is stored at (100, 300).
     */
    public void moveTo(float x, float y)
    {
        path.reset();
        path.moveTo(x, y - yOffset);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.save();
        canvas.restore();
        if (mode == 0)
        {
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }
        // The path is drawn before the circles, so they appear on top of it.
        if (mode == 3)
        {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.colorPrimary));
            paint.setStrokeWidth(density * 3);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        // The dot marks the unshifted center, under the raised indicator, whenever a shift applies
        // or mode 2 is active.
        if (yOffset > 0 || mode == 2)
        {
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY, dotRadius, paint);
        }
        // Alpha 200 of 255 leaves the red circle partly see-through, so the image shows beneath
        // it.
        if (mode == circleMode)
        {
            Paint paint = new Paint();
            paint.setColor(Color.argb(alpha, 255, 0, 0));
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY - yOffset, circleRadius, paint);
        }
        else if (mode == 3)
        {
            // Draws a thick ring with a thinner horizontal and vertical line across it, each
            // spanning the full diameter.
            Paint paint = new Paint();
            paint.setColor(Color.argb(alpha, 255, 0, 0));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density * 4);
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY - yOffset, radius, paint);
            paint.setStrokeWidth(density);
            canvas.drawLine(centerX - radius, centerY - yOffset, centerX + radius, centerY - yOffset, paint);
            canvas.drawLine(centerX, centerY - radius - yOffset, centerX, centerY + radius - yOffset, paint);
            return;
        }
        else if (mode == 2)
        {
            // Same ring and cross as mode 3, but raised by the fixed altYOffset rather than
            // yOffset.
            Paint paint = new Paint();
            paint.setColor(Color.argb(alpha, 255, 0, 0));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density * 4);
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY - altYOffset, radius, paint);
            paint.setStrokeWidth(density);
            canvas.drawLine(centerX - radius, centerY - altYOffset, centerX + radius, centerY - altYOffset, paint);
            canvas.drawLine(centerX, centerY - radius - altYOffset, centerX, centerY + radius - altYOffset, paint);
            return;
        }
    }
}
