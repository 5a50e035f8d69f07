// Stand-in for the mp4 library's track metadata (isoparser com.googlecode.mp4parser.authoring.TrackMetaData).
package d.d.a.k;

import com.googlecode.mp4parser.authoring.TrackMetaData;

public final class g_2 {

    private final TrackMetaData metaData;

    g_2(TrackMetaData metaData) {
        this.metaData = metaData;
    }

    /** Timescale: time units per second of the track. */
    public long h() {
        return metaData.getTimescale();
    }
}
