// Stand-in for the mp4 library's movie (isoparser com.googlecode.mp4parser.authoring.Movie): a Movie of
// the served jar whose tracks are all f_2.
package d.d.a.k;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;

import java.util.List;

public class b_2 extends Movie {

    /** The tracks (getTracks). */
    @SuppressWarnings("unchecked")
    public List<f_2> g() {
        return (List<f_2>) (List<?>) getTracks();
    }

    /** Replaces the tracks (setTracks); the list is kept and later additions go to it. */
    @SuppressWarnings("unchecked")
    public void i(List<f_2> tracks) {
        setTracks((List<Track>) (List<?>) tracks);
    }

    /** Adds a track (addTrack). */
    public void a(f_2 track) {
        addTrack(track);
    }
}
