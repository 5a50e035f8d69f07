// Stand-in for android.support.v4.graphics.drawable.RoundedBitmapDrawable: a Drawable showing a
// bitmap through a BitmapShader; setCircular(true) centre-crops the bitmap into the largest circle
// that fits the bounds.
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Draws its bitmap through a clamped BitmapShader whose matrix is rebuilt on each draw: stretched
 * over the bounds, or, when circular, scaled to cover the largest centred circle.
 */
public class RoundedBitmapDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private final int mBitmapWidth;
    private final int mBitmapHeight;
    private boolean mCircular;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        mBitmap = bitmap;
        int targetDensity = res != null ? res.getDisplayMetrics().densityDpi
                : DisplayMetrics.DENSITY_DEFAULT;
        if (bitmap != null) {
            mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            mBitmapWidth = bitmap.getScaledWidth(targetDensity);
            mBitmapHeight = bitmap.getScaledHeight(targetDensity);
        } else {
            mBitmapWidth = -1;
            mBitmapHeight = -1;
        }
    }

    public void setCircular(boolean circular) {
        mCircular = circular;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        if (mCircular) {
            float size = Math.min(bounds.width(), bounds.height());
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            // The larger ratio makes the bitmap cover the circle and crops the overflow while
            // keeping the aspect ratio; the support library instead stretches the whole bitmap
            // into the square, so it distorts bitmaps that are not square.
            float scale = Math.max(size / bw, size / bh);
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(cx - bw * scale / 2f, cy - bh * scale / 2f);
            mPaint.getShader().setLocalMatrix(mShaderMatrix);
            canvas.drawCircle(cx, cy, size / 2f, mPaint);
        } else {
            mShaderMatrix.setScale(bounds.width() / bw, bounds.height() / bh);
            mShaderMatrix.postTranslate(bounds.left, bounds.top);
            mPaint.getShader().setLocalMatrix(mShaderMatrix);
            canvas.drawRect(bounds, mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != mPaint.getAlpha()) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        if (mBitmap == null || mCircular || mBitmap.hasAlpha() || mPaint.getAlpha() < 255) {
            return PixelFormat.TRANSLUCENT;
        }
        return PixelFormat.OPAQUE;
    }
}
