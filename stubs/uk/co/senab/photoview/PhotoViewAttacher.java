// Stand-in for uk.co.senab.photoview.PhotoViewAttacher (AAR only): takes over an ImageView's
// touches; pinch and double tap zoom the picture (1x to 3x), a drag pans it while zoomed, and a
// single tap on the picture reports where it fell, as fractions of the picture's width and height.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** A single tap on the picture; x and y are fractions (0..1) of the picture's size. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private float mScale = 1f;
    private ImageView.ScaleType mOriginalScaleType;
    private Drawable mZoomedDrawable;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.width() > 0 && rect.height() > 0
                        && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between 1x and 2x, where the library's attacher steps through
                // three levels, by default 1x, 1.75x and 3x, and animates each change.
                if (mScale > 1f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // Drags pan with no fling afterwards, while the library keeps the picture
                    // moving after a fling.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mScale > 1f && mImageView.getDrawable() != mZoomedDrawable) {
                // A new picture was set: start again unzoomed.
                resetZoom();
            }
            // The library hands the drag back to the parent once a zoomed picture reaches its
            // edge, but this stub keeps it for as long as the picture is zoomed.
            ViewParent parent = v.getParent();
            if (parent != null) {
                // While zoomed the drag pans the picture; otherwise a pager around it may page.
                parent.requestDisallowInterceptTouchEvent(mScale > 1f);
            }
        }
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        return true;
    }

    /** Where the picture is drawn, in the view's coordinates; null without a picture. */
    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(d.getBounds());
        mImageView.getImageMatrix().mapRect(rect);
        rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
        return rect;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (mImageView.getDrawable() == null) {
            return;
        }
        if (mScale == 1f && mOriginalScaleType == null) {
            // First zoom: start from the picture as the view shows it now.
            mOriginalScaleType = mImageView.getScaleType();
            mBaseMatrix.set(mImageView.getImageMatrix());
            mSuppMatrix.reset();
            mZoomedDrawable = mImageView.getDrawable();
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        float applied = newScale / mScale;
        mScale = newScale;
        mSuppMatrix.postScale(applied, applied, focusX - mImageView.getPaddingLeft(),
                focusY - mImageView.getPaddingTop());
        if (mScale <= 1f) {
            resetZoom();
        } else {
            applyMatrix();
        }
    }

    private void resetZoom() {
        mScale = 1f;
        mSuppMatrix.reset();
        if (mOriginalScaleType != null) {
            mImageView.setScaleType(mOriginalScaleType);
            mOriginalScaleType = null;
        }
        mZoomedDrawable = null;
    }

    /** Shows base x supp, keeping the picture over the view (or centred where it is smaller). */
    private void applyMatrix() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return;
        }
        Matrix display = new Matrix(mBaseMatrix);
        display.postConcat(mSuppMatrix);
        RectF rect = new RectF(d.getBounds());
        display.mapRect(rect);
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        float dx = 0f;
        float dy = 0f;
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
        display.postTranslate(dx, dy);
        mImageView.setImageMatrix(display);
    }
}
