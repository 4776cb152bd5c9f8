/*
 * Keeps a mutable copy of the decoded image with a canvas on it. Each touch moves the on-screen
 * circle and clears a round stroke in bitmap coordinates. Done hands the edited bitmap to
 * SaveImageTask, whose callback sets the result and finishes.
 */
package com.telrania.villagephotoframes.editorcamera.erase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrania.villagephotoframes.editorcamera.R;

import app.frame.save.SaveImageTask;

/**
 * Erases the image at the "android.intent.extra.IMAGE_PATH" extra under the brush circle, which is
 * drawn yOffset above the finger. Done saves it into the "erase" folder and returns its path as
 * RESULT_OK under the same extra; back leaves without a result.
 */
public class EraseCropActivity extends AppCompatActivity {
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private ImageView image;
    private BrushView brushView;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix viewToBitmap = new Matrix();
    private float lastX, lastY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_crop);
        // The copy is mutable ARGB_8888, because a canvas draws only into a mutable bitmap and
        // CLEAR needs an alpha channel to leave transparency.
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("android.intent.extra.IMAGE_PATH"))
                .copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        // CLEAR makes covered pixels fully transparent instead of painting them. Round caps turn a
        // tap into a disc and keep the joins between moves smooth.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);

        image = findViewById(R.id.image_erase);
        image.setImageBitmap(bitmap);
        brushView = findViewById(R.id.brush_view);
        brushView.setOnTouchListener((v, event) -> {
            brushView.centerX = event.getX();
            brushView.centerY = event.getY();
            brushView.invalidate();
            // The circle's centre and radius in bitmap pixels.
            image.getImageMatrix().invert(viewToBitmap);
            // yOffset is subtracted in view space before mapping, so the circle, not the finger,
            // marks the erased spot.
            float[] point = {event.getX(), event.getY() - brushView.yOffset};
            viewToBitmap.mapPoints(point);
            // mapRadius turns the on-screen radius into bitmap pixels. If the image is shown at
            // half size, a 40 px circle erases with a stroke 160 px wide.
            erasePaint.setStrokeWidth(viewToBitmap.mapRadius(brushView.circleRadius) * 2);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                bitmapCanvas.drawPoint(point[0], point[1], erasePaint);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                bitmapCanvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
            }
            // Recorded for every event so the next move draws from here; an up only records the
            // point.
            lastX = point[0];
            lastY = point[1];
            image.invalidate();
            return true;
        });

        findViewById(R.id.text_erase_done).setOnClickListener(v ->
                new SaveImageTask(this, "erase", savedPath -> {
                    setResult(Activity.RESULT_OK,
                            new Intent().putExtra("android.intent.extra.IMAGE_PATH", savedPath));
                    finish();
                }).execute(bitmap));
    }
}
