// Stand-in for uk.co.senab.photoview.PhotoView (AAR only): an ImageView that zooms and pans through
// a PhotoViewAttacher of its own (a later attacher on the same view takes over its touches).
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PhotoViewAttacher(this);
    }
}
