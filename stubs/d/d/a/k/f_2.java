// Stand-in for the mp4 library's track (isoparser com.googlecode.mp4parser.authoring.Track): a Track of
// the served isoparser jar, with the members the app calls under their obfuscated names.
package d.d.a.k;

import com.googlecode.mp4parser.authoring.Track;

import d.a.a.m.g1;

import java.util.ArrayList;
import java.util.List;

public interface f_2 extends Track {

    /** Sync samples: 1-based sample numbers, ascending; null when every sample is a sync sample. */
    default long[] h() {
        return getSyncSamples();
    }

    /** Decoding-time entries: runs of equal sample durations, in sample order. */
    default List<g1.a_2> g() {
        List<g1.a_2> entries = new ArrayList<>();
        long[] durations = getSampleDurations();
        int i = 0;
        while (i < durations.length) {
            int start = i;
            while (i < durations.length && durations[i] == durations[start]) {
                i++;
            }
            entries.add(new g1.a_2(i - start, durations[start]));
        }
        return entries;
    }

    /** Track metadata. */
    default g_2 e() {
        return new g_2(getTrackMetaData());
    }
}
