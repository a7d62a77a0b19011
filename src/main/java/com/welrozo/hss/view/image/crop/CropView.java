/*
 * Shows a bitmap behind a fixed, centered square frame and lets the user drag and pinch it, then
 * cuts out the framed square at bitmap resolution. One Matrix maps bitmap pixels to view pixels.
 * fitToFrame resets it, the touch handler and the scale listener post translations and scales onto
 * it, and keepFrameCovered shifts it back so the frame stays inside the image. The frame exists
 * only after onSizeChanged and the bitmap only after Extensions.load; both call fitToFrame, so
 * either can happen first. crop() renders through a copy of the same matrix.
 */
package com.welrozo.hss.view.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 图片裁剪：中间一个正方形框，拖动移动图片、双指缩放，crop() 取出框内的图片
 */
public class CropView extends ImageView {

    /**
     * 裁剪框占短边的比例
     */
    private static final float FRAME_RATIO = 0.8f;
    /**
     * Largest zoom as a multiple of minScale, applied as the upper bound in the scale listener.
     */
    private static final float MAX_ZOOM = 4f;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    /**
     * Scale at which the bitmap just covers the frame; set by fitToFrame and used as the lower
     * bound for pinch zoom.
     */
    private float minScale;
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * Last touch point in view pixels, used to turn each move into a drag delta.
     */
    private float lastX, lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX mode makes setImageMatrix alone decide where the bitmap is drawn.
        setScaleType(ScaleType.MATRIX);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Keeps the zoom between covering the frame and MAX_ZOOM times that.
                factor = Math.max(minScale / scale, Math.min(factor, minScale * MAX_ZOOM / scale));
                // Example: with minScale 0.5, current scale 1.9 and factor 1.2, the upper bound is
                // 0.5*4/1.9 ≈ 1.053, so the new scale stops at 2.0.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the fingers' focus can pull an image edge inside the frame, so the
                // matrix is shifted back.
                keepFrameCovered();
                return true;
            }
        });
    }

    public Extensions extensions() {
        return new Extensions();
    }

    public class Extensions {

        /**
         * 加载图片，uri 为文件路径或 file:// 开头的地址
         */
        public void load(String uri) {
            // BitmapFactory takes a plain path, so the scheme prefix is stripped.
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Samples large photos down to about the screen's size.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            int sampleSize = 1;
            // Example: a 4000 px long side on a 1920 px screen gives 4000/2 = 2000 ≥ 1920, so the
            // sample size becomes 2; then 4000/4 = 1000 < 1920 stops the loop, and the decode is
            // about 2000 px.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSide) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(path, options);
            setImageBitmap(bitmap);
            fitToFrame();
        }
    }

    /**
     * 裁剪框内的图片，按原图的像素大小
     */
    public Bitmap crop() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // Frame width divided by the zoom is the number of bitmap pixels across the frame: an 800
        // px frame at scale 2 yields a 400 px result.
        int side = Math.max(1, Math.round(frame.width() / getScale()));
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // Works on a copy, so the view's on-screen matrix is left untouched.
        Matrix m = new Matrix(matrix);
        m.postTranslate(-frame.left, -frame.top);
        // Moves the frame's corner to the origin, then scales view pixels down to output pixels,
        // undoing the zoom.
        m.postScale(side / frame.width(), side / frame.height());
        new Canvas(result).drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080x1920 view gives side 864 and frame (108, 528, 972, 1392).
        float side = Math.min(w, h) * FRAME_RATIO;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitToFrame();
    }

    /**
     * 图片缩放到刚好盖住裁剪框并居中
     */
    private void fitToFrame() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger ratio makes both dimensions cover the frame: an 864 px frame over a 2000x1500
        // bitmap gives max(0.432, 0.576) = 0.576, so the image is 1152x864.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        // setScale replaces any earlier drag or zoom before centering.
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                frame.centerY() - bitmap.getHeight() * minScale / 2);
        setImageMatrix(matrix);
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only uniform scales and translations are applied, so MSCALE_X alone is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 移动图片，使裁剪框始终在图片内
     */
    private void keepFrameCovered() {
        // Requires a bitmap; this runs only from touch and scale handling, which onTouchEvent
        // blocks while bitmap is null.
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0, dy = 0;
        // Zoom never drops below minScale, so on each axis at most one edge can be uncovered, and
        // else-if suffices.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The detector sees each event first, so isInProgress is current when the move is handled.
        scaleDetector.onTouchEvent(event);
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continues the drag with a finger that stays down.
                int other = index == 0 ? 1 : 0;
                lastX = event.getX(other);
                lastY = event.getY(other);
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch; the last point is still updated so the
                // next drag does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        // Shades the picture outside the frame, then outlines the frame.
        int w = getWidth();
        int h = getHeight();
        // Four bands cover the areas above, below, left and right of the frame.
        canvas.drawRect(0, 0, w, frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, w, h, shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }
}
