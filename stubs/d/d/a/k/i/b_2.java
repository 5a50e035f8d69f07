// Stand-in for the mp4 library's file builder (isoparser com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder).
package d.d.a.k.i;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import d.a.a.m.k;

public class b_2 {

    /** Builds the mp4 file of the movie (build). */
    public k a(d.d.a.k.b_2 movie) {
        Container container = new DefaultMp4Builder().build(movie);
        return container::writeContainer;
    }
}
