// Stand-in for the mp4 library's time-to-sample box (isoparser com.coremedia.iso.boxes.TimeToSampleBox);
// only its entry type is used.
package d.a.a.m;

import com.coremedia.iso.boxes.TimeToSampleBox;

public final class g1 {

    /** One decoding-time run: a() samples, each lasting b() timescale units. */
    public static class a_2 extends TimeToSampleBox.Entry {

        public a_2(long count, long delta) {
            super(count, delta);
        }

        /** Sample count. */
        public long a() {
            return getCount();
        }

        /** Sample delta (duration of each sample). */
        public long b() {
            return getDelta();
        }
    }
}
