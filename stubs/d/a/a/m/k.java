// Stand-in for the mp4 library's box container (isoparser com.coremedia.iso.boxes.Container): the built file.
package d.a.a.m;

import java.io.IOException;
import java.nio.channels.FileChannel;

public interface k {

    /** Writes the whole container to the channel (writeContainer). */
    void R(FileChannel channel) throws IOException;
}
