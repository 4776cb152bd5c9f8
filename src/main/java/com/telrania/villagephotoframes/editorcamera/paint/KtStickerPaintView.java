/*
 * Provides a paint-over view in which one finger draws strokes, while two fingers move, scale and
 * optionally rotate the whole view through a scale gesture detector and its TransformListener. A
 * touch builds the live path on down and move events. On up, that path is frozen into a
 * DrawingDetails record and pushed onto the strokes list, which undo and redo shift to and from a
 * second list. Each redraw replays the strokes on a software layer, then draws the live path and
 * the brush ring, and finally the bitmap given to setBitmap with DST_ATOP, so strokes stay only
 * over the bitmap's opaque pixels. init must run before any drawing or touch because it creates
 * the paints, paths and gesture detector used later.
 */
package com.telrania.villagephotoframes.editorcamera.paint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.baseutils.Vector2D;

import app.image.ScaleGestureDetector;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class KtStickerPaintView extends View {
   /**
    * Brush diameter in pixels. It is set on hairPaint at each draw and halved for the ring radius,
    * so 50 gives a 25 pixel ring.
    */
   public final float strokeWidth;
   public int screenWidth;
   /**
    * Last single-finger position. init starts it at the centre of the screenWidth by viewHeight
    * area.
    */
   public float touchX;
   public float touchY;
   // Vertical distance between the touch point and the point that gets drawn.
   public float offsetY;
   public boolean brushVisible = true;
   public Context context;
   /**
    * Display height minus two action bar heights, computed once in init. setBitmap fits bitmaps
    * into screenWidth by this height.
    */
   public int viewHeight;
   public Paint hairPaint;
   public Paint circlePaint;
   public Paint offsetCirclePaint;
   public Paint bitmapPaint;
   /**
    * Stroke under construction. It is replaced by a fresh Path on each finger lift so the stored
    * stroke keeps its own object.
    */
   public Path hairPath;
   public ScaleGestureDetector scaleDetector;
   /**
    * Scratch path, reset on every draw and refilled with all single-color strokes.
    */
   public Path prevPath;
   public Bitmap bitmap;
   /**
    * Finished strokes in drawing order. undo pops from the end into redoStrokes and redo moves
    * them back, so both lists behave as stacks.
    */
   public final ArrayList<DrawingDetails> strokes;
   public final ArrayList<DrawingDetails> redoStrokes;
   public int brushColor;
   /**
    * Color snapshot taken from brushColor when multi-color mode is switched on. onDraw's first
    * loop picks it for strokes when either the view or the stroke has the multi-color flag.
    */
   public int strokeColor;
   public boolean multiColorMode;

   /**
    * Resolves the theme's actionBarSize attribute and converts its complex dimension to pixels
    * with the display metrics. Returns 0 when the theme does not define it.
    */
   private final int getActionBarHeight() {
      TypedValue typedValue = new TypedValue();
      Context currentContext = this.context;
      int actionBarHeight;
      if (currentContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
         int data = typedValue.data;
         Resources resources = this.getResources();
         actionBarHeight = TypedValue.complexToDimensionPixelSize(data, resources.getDisplayMetrics());
      } else {
         actionBarHeight = 0;
      }

      return actionBarHeight;
   }

   public final void init(Context context) {
      // Drawing goes into an offscreen layer, so the SCREEN and DST_ATOP transfer modes blend
      // with what this view drew, not with the window behind it.
      this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      this.context = context;
      Resources resources = context.getResources();
      DisplayMetrics disMetrics = resources.getDisplayMetrics();
      this.screenWidth = disMetrics.widthPixels;
      // For example, a 1920 pixel tall display with a 168 pixel action bar gives 1920 - 2 * 168 =
      // 1584.
      this.viewHeight = disMetrics.heightPixels - this.getActionBarHeight() * 2;
      this.touchX = this.screenWidth / 2f;
      this.touchY = this.viewHeight / 2f;
      // brushColor still holds its default 0 here; the real color arrives through setBrushColor
      // below.
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(this.brushColor);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(paint.getStrokeWidth());
      paint.setStrokeJoin(Paint.Join.ROUND);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
      this.hairPaint = paint;
      Paint paintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
      paintBitmap.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
      this.bitmapPaint = paintBitmap;
      Context currentContext = this.context;
      // Must follow the creation of hairPaint, since setBrushColor writes the color into it.
      this.setBrushColor(ContextCompat.getColor(currentContext, R.color.colorBrown));
      Paint paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
      paintCircle.setStyle(Paint.Style.STROKE);
      paintCircle.setStrokeWidth(5.0F);
      paintCircle.setColor(Color.WHITE);
      this.circlePaint = paintCircle;
      Paint paintOffsetCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
      paintOffsetCircle.setColor(Color.RED);
      this.offsetCirclePaint = paintOffsetCircle;
      this.hairPath = new Path();
      // Two-finger gestures transform this view itself rather than the drawing inside it.
      this.scaleDetector = new ScaleGestureDetector(new TransformListener());
      this.prevPath = new Path();
   }

   /**
    * Moves the most recently undone stroke back onto the end of strokes and redraws. Does nothing
    * when redoStrokes is empty.
    */
   public final void redo() {
      if (!this.redoStrokes.isEmpty()) {
         this.strokes.add(this.redoStrokes.remove(this.redoStrokes.size() - 1));
         this.invalidate();
      }
   }

   /**
    * Pops the latest finished stroke into redoStrokes and redraws. An empty list leaves both lists
    * unchanged, and the stroke still in hairPath is not affected.
    */
   public final void undo() {
      if (!this.strokes.isEmpty()) {
         this.redoStrokes.add(this.strokes.remove(this.strokes.size() - 1));
         this.invalidate();
      }
   }

   /**
    * Updates the field and hairPaint together. onDraw resets hairPaint to this color before
    * drawing the live path, and ACTION_UP records hairPaint's color into the finished stroke.
    */
   public final void setBrushColor(int color) {
      this.brushColor = color;
      Paint paint = this.hairPaint;
      paint.setColor(color);
      this.invalidate();
   }

   /**
    * Toggles the white ring and red dot drawn in onDraw; strokes are unaffected.
    */
   public final void setBrushVisibility(boolean visibility) {
      this.brushVisible = visibility;
      this.invalidate();
   }

   /**
    * Turning the mode on copies the current brushColor into strokeColor, while turning it off
    * leaves strokeColor as it was. Strokes finished afterwards carry the flag in their
    * DrawingDetails.
    */
   public final void setMultiColorMode(boolean value) {
      this.multiColorMode = value;
      if (value) {
         this.strokeColor = this.brushColor;
      }

      this.invalidate();
   }

   /**
    * Each constructor builds the lists and fixes strokeWidth before calling init. strokeColor
    * copies brushColor while it still holds the int default of 0.
    */
   public KtStickerPaintView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.strokeWidth = 50.0F;
      this.strokes = new ArrayList<>();
      this.redoStrokes = new ArrayList<>();
      this.strokeColor = this.brushColor;
      this.init(context);
   }

   public KtStickerPaintView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.strokeWidth = 50.0F;
      this.strokes = new ArrayList<>();
      this.redoStrokes = new ArrayList<>();
      this.strokeColor = this.brushColor;
      this.init(context);
   }

   public KtStickerPaintView(Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      this.strokeWidth = 50.0F;
      this.strokes = new ArrayList<>();
      this.redoStrokes = new ArrayList<>();
      this.strokeColor = this.brushColor;
      this.init(context);
   }

   /**
    * Draw order matters: the bitmap goes last with DST_ATOP and composites against everything
    * drawn before it, ring and dot included.
    */
   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (canvas != null) {
         Path path = this.prevPath;
         // Cleared first so strokes from the previous draw do not accumulate in the shared path.
         path.reset();

         // Single-color strokes are merged into one path and drawn together.
         for (DrawingDetails stroke : this.strokes) {
            if (!stroke.isMultiColorMode()) {
               path = this.prevPath;
               path.addPath(stroke.getPath());
            }

            Paint paint;
            int color;
            if (!this.multiColorMode && !stroke.isMultiColorMode()) {
               paint = this.hairPaint;
               color = this.brushColor;
            } else {
               paint = this.hairPaint;
               color = this.strokeColor;
            }

            paint.setColor(color);
         }

         // Each loop pass overwrote hairPaint's color. The merged path is therefore drawn in the
         // color chosen for the last stroke: brushColor when neither the view nor that stroke is
         // multi-color, otherwise strokeColor.
         path = this.prevPath;
         Paint paint = this.hairPaint;
         canvas.drawPath(path, paint);

         // Multi-color strokes keep their own color.
         for (DrawingDetails detail : this.strokes) {
            if (detail.isMultiColorMode()) {
               paint = this.hairPaint;
               paint.setColor(detail.getColor());
               Path detailPath = detail.getPath();
               canvas.drawPath(detailPath, paint);
            }
         }

         // paint is hairPaint again here. The width and brushColor set now also stay on it for the
         // next draw and for the color ACTION_UP records.
         paint.setStrokeWidth(this.strokeWidth);
         paint.setColor(this.brushColor);
         path = this.hairPath;
         canvas.drawPath(path, paint);
         if (this.brushVisible) {
            float centerX = this.touchX;
            // The ring sits offsetY above the finger, where new points are placed, while the small
            // red dot marks the finger itself.
            float centerY = this.touchY - this.offsetY;
            float radius = this.strokeWidth / 2f;
            Paint paintCircle = this.circlePaint;
            canvas.drawCircle(centerX, centerY, radius, paintCircle);
            centerX = this.touchX;
            centerY = this.touchY;
            Paint paintOffsetCircle = this.offsetCirclePaint;
            canvas.drawCircle(centerX, centerY, 5.0F, paintOffsetCircle);
         }

         Bitmap currentBitmap = this.bitmap;
         if (currentBitmap != null) {
            Paint paintBitmap = this.bitmapPaint;
            // DST_ATOP keeps earlier pixels only where the bitmap has alpha, showing them over it,
            // and fills the rest with the bitmap. Strokes outside its opaque area disappear.
            canvas.drawBitmap(currentBitmap, 0.0F, 0.0F, paintBitmap);
         }
      }
   }

   @Override
   @SuppressLint({"ClickableViewAccessibility"})
   public boolean onTouchEvent(MotionEvent event) {
      if (event != null) {
         if (event.getPointerCount() == 2) {
            ScaleGestureDetector detector = this.scaleDetector;
            // Two pointers go only to the scale detector; nothing is drawn while two fingers are
            // down.
            detector.onTouchEvent(this, event);
         } else if (event.getPointerCount() == 1) {
            ScaleGestureDetector detector = this.scaleDetector;
            // Single-finger drawing is skipped while a two-finger gesture is in progress. Only the
            // touch position updates when drawing runs; three or more pointers are consumed and
            // ignored.
            if (!detector.isInProgress()) {
               this.touchX = event.getX();
               this.touchY = event.getY();
               Path path;
               // Any other action than down, up and move returns without touching the path or
               // redrawing. Points are recorded offsetY above the finger, so the line appears
               // under the white ring.
               switch (event.getAction()) {
               case MotionEvent.ACTION_DOWN:
                  path = this.hairPath;
                  path.moveTo(event.getX(), event.getY() - this.offsetY);
                  break;
               case MotionEvent.ACTION_UP:
                  path = this.hairPath;
                  Paint paint = this.hairPaint;
                  // Stores the path object itself with hairPaint's current color and the view's
                  // mode flag. The new Path below keeps later moves out of this stroke.
                  DrawingDetails details = new DrawingDetails(path, paint.getColor(), this.multiColorMode);
                  this.strokes.add(details);
                  this.hairPath = new Path();
                  break;
               case MotionEvent.ACTION_MOVE:
                  path = this.hairPath;
                  path.lineTo(event.getX(), event.getY() - this.offsetY);
                  break;
               default:
                  return true;
               }

               this.invalidate();
            }
         }

         return true;
      }

      return false;
   }

   /**
    * Fits the bitmap into screenWidth by viewHeight keeping its aspect ratio, then sizes this view
    * to match and centres it. A bitmap no larger than the view on both axes is used at its own
    * size. An IllegalArgumentException is printed and skips the remaining steps.
    */
   public final void setBitmap(Bitmap mBitmap) {
      Intrinsics.checkNotNullParameter(mBitmap, "bitmap");

      try {
         if (mBitmap.getWidth() > this.screenWidth || mBitmap.getHeight() > this.viewHeight) {
            float scale;
            Bitmap scaledBitmap;
            // The longer side sets the scale: landscape fits the width, portrait fits the height,
            // and a square uses the width. For a 1080 by 1584 view, a 2000 by 1000 bitmap becomes
            // 1080 by 540.
            if (mBitmap.getWidth() > mBitmap.getHeight()) {
               scale = (float)this.screenWidth / mBitmap.getWidth();
               scaledBitmap = Bitmap.createScaledBitmap(mBitmap, (int)(mBitmap.getWidth() * scale), (int)(mBitmap.getHeight() * scale), false);
            } else if (mBitmap.getHeight() > mBitmap.getWidth()) {
               scale = (float)this.viewHeight / mBitmap.getHeight();
               scaledBitmap = Bitmap.createScaledBitmap(mBitmap, (int)(mBitmap.getWidth() * scale), (int)(mBitmap.getHeight() * scale), false);
            } else {
               scale = (float)this.screenWidth / mBitmap.getWidth();
               scaledBitmap = Bitmap.createScaledBitmap(mBitmap, (int)(mBitmap.getWidth() * scale), (int)(mBitmap.getHeight() * scale), false);
            }

            this.bitmap = scaledBitmap;
            Bitmap currentBitmap = this.bitmap;
            int marginX = (this.screenWidth - currentBitmap.getWidth()) / 2;
            currentBitmap = this.bitmap;
            int marginY = (this.viewHeight - currentBitmap.getHeight()) / 2;

            // Shrink further when the scaled bitmap still overflows the view.
            if (marginX < 0 || marginY < 0) {
               currentBitmap = this.bitmap;
               float width = currentBitmap.getWidth();
               currentBitmap = this.bitmap;
               float height = currentBitmap.getHeight();
               if (marginX < 0) {
                  currentBitmap = this.bitmap;
                  // Subtracts twice the overflow from the width, and twice the matching share
                  // height * marginX / width from the height, which keeps the aspect ratio.
                  this.bitmap = Bitmap.createScaledBitmap(currentBitmap, (int)(width - -marginX * 2), (int)(height - -(height / (width / marginX)) * 2), false);
               } else if (marginY < 0) {
                  currentBitmap = this.bitmap;
                  this.bitmap = Bitmap.createScaledBitmap(currentBitmap, (int)(width - -(width / (height / marginY)) * 2), (int)(height - -marginY * 2), false);
               }
            }
         } else {
            this.bitmap = mBitmap;
         }

         Bitmap currentBitmap = this.bitmap;
         int mWidth = currentBitmap.getWidth();
         currentBitmap = this.bitmap;
         int mHeight = currentBitmap.getHeight();
         // The view is sized to the bitmap and centered. This assumes the parent is a
         // FrameLayout.
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight);
         params.gravity = Gravity.CENTER;
         this.setLayoutParams(params);
      } catch (IllegalArgumentException exception) {
         exception.printStackTrace();
      }

   }

   public final int getBrushColor() {
      return this.brushColor;
   }

   public final boolean getBrushVisibility() {
      return this.brushVisible;
   }

   /**
    * Record of one finished stroke: its path, hairPaint's color when the finger lifted, and
    * whether the view was in multi-color mode at that moment.
    */
   public static final class DrawingDetails {
      public final Path path;
      public final int color;
      public final boolean isMultiColorMode;

      public final Path getPath() {
         return this.path;
      }

      public final int getColor() {
         return this.color;
      }

      public final boolean isMultiColorMode() {
         return this.isMultiColorMode;
      }

      public DrawingDetails(Path path, int color, boolean isMultiColorMode) {
         Intrinsics.checkNotNullParameter(path, "path");
         this.path = path;
         this.color = color;
         this.isMultiColorMode = isMultiColorMode;
      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof DrawingDetails) {
               DrawingDetails details = (DrawingDetails)other;
               if (Intrinsics.areEqual(this.path, details.path) && this.color == details.color && this.isMultiColorMode == details.isMultiColorMode) {
                  return true;
               }
            }

            return false;
         }

         return true;
      }

      @Override
      public int hashCode() {
         Path currentPath = this.path;
         int result = ((currentPath != null ? currentPath.hashCode() : 0) * 31 + this.color) * 31;
         return result + (this.isMultiColorMode ? 1 : 0);
      }

      @Override
      public String toString() {
         return "DrawingDetails(path=" + this.path + ", color=" + this.color + ", isMultiColorMode=" + this.isMultiColorMode + ")";
      }
   }

   /**
    * Listener fed by the scale detector that moves, scales and rotates the view on screen. Scaling
    * and translation are on by default, rotation is off, and scale stays within 0.2 to 3.0.
    */
   public final class TransformListener extends ScaleGestureDetector.OnScaleGestureListener {
      public float lastFocusX;
      public float lastFocusY;
      public float minScale;
      public float maxScale;
      public boolean scaleEnabled;
      public boolean translateEnabled;
      public boolean rotateEnabled;
      public final Vector2D lastVector;

      /**
       * Passes the finger delta through the view's matrix, which scales and rotates it but ignores
       * translation for vectors, then adds the result to the current translation.
       */
      public final void translateView(View v, float dX, float dY) {
         float[] deltaVector = new float[]{dX, dY};
         v.getMatrix().mapVectors(deltaVector);
         v.setTranslationX(v.getTranslationX() + deltaVector[0]);
         v.setTranslationY(v.getTranslationY() + deltaVector[1]);
      }

      // Moves the pivot while compensating the translation so the view stays in place.
      public final void pivotView(View v, float pivotX, float pivotY) {
         if (v.getPivotX() != pivotX || v.getPivotY() != pivotY) {
            // Maps the local origin before and after the pivot change. The difference is how far
            // the view would jump, so it is taken off the translation.
            float[] pointBefore = new float[]{0.0F, 0.0F};
            v.getMatrix().mapPoints(pointBefore);
            v.setPivotX(pivotX);
            v.setPivotY(pivotY);
            float[] pointAfter = new float[]{0.0F, 0.0F};
            v.getMatrix().mapPoints(pointAfter);
            float dX = pointAfter[0] - pointBefore[0];
            float dY = pointAfter[1] - pointBefore[1];
            v.setTranslationX(v.getTranslationX() - dX);
            v.setTranslationY(v.getTranslationY() - dY);
         }
      }

      /**
       * Wraps once into -180 to 180: 190 becomes -170 and -200 becomes 160. Values beyond 540 in
       * magnitude stay outside that range.
       */
      public final float normalizeAngle(float mAngle) {
         if (mAngle > 180.0F) {
            mAngle -= 360.0F;
         } else if (mAngle < -180.0F) {
            mAngle += 360.0F;
         }

         return mAngle;
      }

      // Remembers the focus point and span vector at the start of the gesture.
      @Override
      public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
         Intrinsics.checkNotNullParameter(view, "view");
         Intrinsics.checkNotNullParameter(detector, "detector");
         this.lastFocusX = detector.getFocusX();
         this.lastFocusY = detector.getFocusY();
         this.lastVector.set(detector.getCurrentSpanVector());
         return true;
      }

      // Applies the scale, rotation and translation of the ongoing gesture.
      @Override
      public boolean onScale(View view, ScaleGestureDetector detector) {
         Intrinsics.checkNotNullParameter(view, "view");
         Intrinsics.checkNotNullParameter(detector, "detector");
         // A fresh state per event. Rotation is the angle between the starting span vector and the
         // current one, and translation is the focus distance from the gesture start, not from the
         // previous event.
         TransformState tempState = new TransformState();
         tempState.setScaleFactor(this.scaleEnabled ? detector.getScaleFactor() : 1.0F);
         tempState.setRotation(this.rotateEnabled ? Vector2D.angleBetween(this.lastVector, detector.getCurrentSpanVector()) : 0.0F);
         tempState.setTranslationX(this.translateEnabled ? detector.getFocusX() - this.lastFocusX : 0.0F);
         tempState.setTranslationY(this.translateEnabled ? detector.getFocusY() - this.lastFocusY : 0.0F);
         tempState.setPivotX(this.lastFocusX);
         tempState.setPivotY(this.lastFocusY);
         tempState.setMinScale(this.minScale);
         tempState.setMaxScale(this.maxScale);
         this.applyTransform(view, tempState);
         return false;
      }

      /**
       * The pivot goes first so that scaling and rotation act around the gesture's start focus.
       * Scale multiplies the current scaleX and is clamped, so 2.8 times 1.2 gives 3.36, stored as
       * 3.0. scaleY is always set to the same value.
       */
      public final void applyTransform(View view, TransformState state) {
         this.pivotView(view, state.getPivotX(), state.getPivotY());
         this.translateView(view, state.getTranslationX(), state.getTranslationY());
         float pend = view.getScaleX() * state.getScaleFactor();
         pend = Math.max(state.getMinScale(), Math.min(state.getMaxScale(), pend));
         view.setScaleX(pend);
         view.setScaleY(pend);
         view.setRotation(this.normalizeAngle(view.getRotation() + state.getRotation()));
      }

      public TransformListener() {
         this.translateEnabled = true;
         this.scaleEnabled = true;
         this.minScale = 0.2F;
         this.maxScale = 3.0F;
         this.lastVector = new Vector2D();
      }

      /**
       * Per-event bundle of deltas, pivot and scale bounds, passed from onScale to applyTransform.
       */
      public final class TransformState {
         public float translationX;
         public float translationY;
         public float scaleFactor;
         public float rotation;
         public float pivotX;
         public float pivotY;
         public float minScale;
         public float maxScale;

         public final float getRotation() {
            return this.rotation;
         }

         public final float getScaleFactor() {
            return this.scaleFactor;
         }

         public final float getTranslationX() {
            return this.translationX;
         }

         public final float getTranslationY() {
            return this.translationY;
         }

         public final float getMaxScale() {
            return this.maxScale;
         }

         public final float getMinScale() {
            return this.minScale;
         }

         public final float getPivotX() {
            return this.pivotX;
         }

         public final float getPivotY() {
            return this.pivotY;
         }

         public final void setRotation(float rotation) {
            this.rotation = rotation;
         }

         public final void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
         }

         public final void setTranslationX(float translationX) {
            this.translationX = translationX;
         }

         public final void setTranslationY(float translationY) {
            this.translationY = translationY;
         }

         public final void setMaxScale(float maxScale) {
            this.maxScale = maxScale;
         }

         public final void setMinScale(float minScale) {
            this.minScale = minScale;
         }

         public final void setPivotX(float pivotX) {
            this.pivotX = pivotX;
         }

         public final void setPivotY(float pivotY) {
            this.pivotY = pivotY;
         }
      }
   }
}
