/*
 * Keeps two parallel lists, one Path and one Paint per stroke. They must stay the same length,
 * because drawContent pairs them by index and undo removes the last of each. A touch down starts a
 * stroke with the current pen colour and size, and move and up events extend it. onDraw and
 * buildBitmap share drawContent, which draws the centred photo and the strokes in view
 * coordinates. buildBitmap shifts its canvas so the output covers just the photo.
 */
package com.sl.zjz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a photo centred in the view and lets the user draw over it with a pen; strokes can be
 * undone one by one or cleared, and buildBitmap gives the photo with the strokes on it.
 */
public class PaletteView extends View {

    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private Path currentPath;
    /**
     * Each stroke's Paint takes these pen settings at touch down, so changing them later never
     * restyles strokes already drawn.
     */
    private int penColor = Color.RED;
    private float penSize = 20;
    private Bitmap photo;

    public PaletteView(Context context) {
        super(context);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the photo at path, scaled to width x height.
     */
    public void setImgPath(String imgPath, int width, int height) {
        // decodeFile gives null for an unreadable file; then photo becomes null and only strokes
        // are drawn.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        // A width or height of zero or less keeps the decoded size unscaled.
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        photo = bitmap;
        invalidate();
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public void setPenRawSize(int size) {
        penSize = size;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        paths.clear();
        paints.clear();
        invalidate();
    }

    /**
     * True while at least one stroke is on the photo.
     */
    public boolean isChange() {
        return !paths.isEmpty();
    }

    /**
     * The photo (or the view's area when there is none) with the strokes drawn on it.
     */
    public Bitmap buildBitmap() {
        int width = photo != null ? photo.getWidth() : getWidth();
        int height = photo != null ? photo.getHeight() : getHeight();
        // Math.max keeps the size at least 1x1, because createBitmap rejects zero sizes, for
        // example before layout when there is no photo.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Strokes are stored in view coordinates, so shifting by minus the photo's offset puts the
        // photo's corner at 0,0. For example, a 400x600 view with a 300x400 photo has offset
        // 50,100, and a stroke point at 60,110 lands at 10,10.
        canvas.translate(-photoLeft(), -photoTop());
        drawContent(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        if (photo != null) {
            canvas.drawBitmap(photo, photoLeft(), photoTop(), null);
        }
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    private float photoLeft() {
        // The offset is half the spare width, and it becomes negative when the photo is wider than
        // the view.
        return photo == null ? 0 : (getWidth() - photo.getWidth()) / 2f;
    }

    private float photoTop() {
        return photo == null ? 0 : (getHeight() - photo.getHeight()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(penColor);
                paint.setStrokeWidth(penSize);
                // Path and Paint are added together to keep the two lists aligned by index.
                paths.add(currentPath);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // This guards against a move or up event arriving before any down event has
                // created a path.
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                }
                break;
            default:
                // Other actions, such as cancel, get the default handling and skip the redraw.
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }
}
