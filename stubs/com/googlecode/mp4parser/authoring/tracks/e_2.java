// Stand-in for the mp4 library's cropped track (isoparser com.googlecode.mp4parser.authoring.tracks.CroppedTrack).
package com.googlecode.mp4parser.authoring.tracks;

import d.d.a.k.f_2;

public class e_2 extends CroppedTrack implements f_2 {

    /** Samples fromSample (inclusive) to toSample (exclusive) of track, 0-based. */
    public e_2(f_2 track, long fromSample, long toSample) {
        super(track, fromSample, toSample);
    }
}
