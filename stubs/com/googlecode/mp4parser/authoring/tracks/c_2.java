// Stand-in for the mp4 library's appended track (isoparser com.googlecode.mp4parser.authoring.tracks.AppendTrack).
package com.googlecode.mp4parser.authoring.tracks;

import d.d.a.k.f_2;

import java.io.IOException;

public class c_2 extends AppendTrack implements f_2 {

    /** The tracks played one after the other. */
    public c_2(f_2... tracks) throws IOException {
        super(tracks);
    }
}
