// Stand-in for the mp4 library's movie reader (isoparser com.googlecode.mp4parser.authoring.container.mp4.MovieCreator):
// reads the file with the served jar and hands its tracks on as f_2.
package d.d.a.k.j.a;

import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.SubSampleInformationBox;
import com.googlecode.mp4parser.authoring.Edit;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry;

import d.d.a.k.b_2;
import d.d.a.k.f_2;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class a_2 {

    /** Reads the movie in the mp4 file at path (MovieCreator.build). */
    public static b_2 b(String path) throws IOException {
        Movie read = MovieCreator.build(path);
        b_2 movie = new b_2();
        movie.setMatrix(read.getMatrix());
        for (Track track : read.getTracks()) {
            movie.a(new FileTrack(track));
        }
        return movie;
    }

    /** A track read from a file, handed on as f_2. */
    private static final class FileTrack implements f_2 {

        private final Track track;

        FileTrack(Track track) {
            this.track = track;
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return track.getSampleDescriptionBox();
        }

        @Override
        public long[] getSampleDurations() {
            return track.getSampleDurations();
        }

        @Override
        public long getDuration() {
            return track.getDuration();
        }

        @Override
        public List<CompositionTimeToSample.Entry> getCompositionTimeEntries() {
            return track.getCompositionTimeEntries();
        }

        @Override
        public long[] getSyncSamples() {
            return track.getSyncSamples();
        }

        @Override
        public List<SampleDependencyTypeBox.Entry> getSampleDependencies() {
            return track.getSampleDependencies();
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return track.getTrackMetaData();
        }

        @Override
        public String getHandler() {
            return track.getHandler();
        }

        @Override
        public List<Sample> getSamples() {
            return track.getSamples();
        }

        @Override
        public SubSampleInformationBox getSubsampleInformationBox() {
            return track.getSubsampleInformationBox();
        }

        @Override
        public String getName() {
            return track.getName();
        }

        @Override
        public List<Edit> getEdits() {
            return track.getEdits();
        }

        @Override
        public Map<GroupEntry, long[]> getSampleGroups() {
            return track.getSampleGroups();
        }

        @Override
        public void close() throws IOException {
            track.close();
        }
    }
}
