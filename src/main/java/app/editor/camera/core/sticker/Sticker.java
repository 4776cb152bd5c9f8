package app.editor.camera.core.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * An item of a TextStickerView: drawn in its own width x height space, placed on the view by its matrix.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract void setDrawable(Drawable drawable);

    /**
     * Draws the content in the sticker's own space (0, 0, width, height).
     */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        // Flips mirror the content in place; the matrix, and so the corners the icons sit on, stays as it was.
        Matrix drawMatrix = new Matrix(matrix);
        drawMatrix.preScale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1,
                getWidth() / 2f, getHeight() / 2f);
        canvas.save();
        canvas.concat(drawMatrix);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void flip(boolean horizontally) {
        if (horizontally) {
            flippedHorizontally = !flippedHorizontally;
        } else {
            flippedVertically = !flippedVertically;
        }
    }

    /**
     * @return the corners left-top, right-top, left-bottom, right-bottom (x, y pairs) on the view, in the order
     * of the icon gravities 0..3
     */
    public float[] getMappedBoundPoints() {
        float[] points = new float[]{0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenterPoint() {
        float[] point = new float[]{getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = new float[]{x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
