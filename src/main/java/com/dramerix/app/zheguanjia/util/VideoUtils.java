package com.dramerix.app.zheguanjia.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频处理工具类
 */
public final class VideoUtils {

    /**
     * 视频文件合并
     *
     * @param resultFilePath   文件合并后的保存地址
     * @param sources          需要合并的视频文件地址
     * @throws IOException
     */
    public static void appendVideo(Context context, String resultFilePath, String[] sources) throws IOException {
        // The sources are read in array order, and that order is the order in which their tracks
        // are joined.
        Movie[] movies = new Movie[sources.length];
        int ii = 0;
        for (String source : sources) {
            movies[ii++] = MovieCreator.build(source);
        }
        List<Track> videoTracks = new LinkedList<>();
        List<Track> audioTracks = new LinkedList<>();
        for (Movie m : movies) {
            for (Track t : m.getTracks()) {
                // Tracks are grouped by MP4 handler type, "soun" for sound and "vide" for video;
                // tracks with any other handler are dropped.
                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
                if (t.getHandler().equals("vide")) {
                    videoTracks.add(t);
                }
            }
        }
        Movie mm = new Movie();
        // All audio tracks are joined into one AppendTrack in source order, and so are all video tracks. A
        // group with no tracks is left out of the result.
        if (audioTracks.size() > 0) {
            mm.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
        }

        if (videoTracks.size() > 0) {
            mm.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
        }

        Container result = (new DefaultMp4Builder()).build(mm);
        // "rw" creates the file if it does not exist; an existing one is emptied first.
        try (FileChannel fc = (new RandomAccessFile(String.format(resultFilePath), "rw")).getChannel()) {
            fc.truncate(0);
            result.writeContainer(fc);
        }
    }

    /**
     * 视频文件裁剪
     *
     * @param src              视频地址
     * @param dst              新视频地址
     * @param startMs          开始时间（毫秒）
     * @param endMs            结束时间（毫秒）
     * @throws IOException
     */
    public static void startTrim(File src, File dst, int startMs, int endMs) throws IOException {
        Movie movie = MovieCreator.build(src.getAbsolutePath());
        List<Track> tracks = movie.getTracks();
        movie.setTracks(new LinkedList<Track>());
        // Milliseconds to seconds, e.g. 1500 becomes 1.5.
        double startTime = startMs / 1000.0;
        double endTime = endMs / 1000.0;
        boolean timeCorrected = false;
        // Here we try to find a track that has sync samples. Since we can only start encoding from such a sync sample we have to find
        // the next one at or after the startTime:
        for (Track track : tracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                if (timeCorrected) {
                    // This exception here could be a false positive in case we have multiple tracks
                    // with sync samples at exactly the same positions. E.g. a single movie containing
                    // multiple qualities of the same video (Microsoft Smooth Streaming file)
                    throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                }
                // Only one track with a non-empty getSyncSamples() may adjust the times; a second one throws.
                // Both cut times come from that track's sync samples and are then applied to every
                // track.
                startTime = correctTimeToSyncSample(track, startTime, false);
                endTime = correctTimeToSyncSample(track, endTime, true);
                timeCorrected = true;
            }
        }
        System.out.println("trim startTime-->"+startTime);
        System.out.println("trim endTime-->"+endTime);
        for (Track track : tracks) {
            long currentSample = 0;
            double currentTime = 0;
            long startSample = -1;
            long endSample = -1;

            for (int i = 0; i < track.getDecodingTimeEntries().size(); i++) {
                TimeToSampleBox.Entry entry = track.getDecodingTimeEntries().get(i);
                for (int j = 0; j < entry.getCount(); j++) {
                    // entry.getDelta() is the amount of time the current sample covers.

                    if (currentTime <= startTime) {
                        // current sample is still before the new starttime
                        startSample = currentSample;
                    }
                    // startSample is the last sample beginning at or before startTime, and
                    // endSample the last beginning at or before endTime. If startTime is past the
                    // end of a track, startSample is its last sample.
                    if (currentTime <= endTime) {
                        // current sample is after the new start time and still before the new endtime
                        endSample = currentSample;
                    } else {
                        // current sample is after the end of the cropped video
                        break;
                    }
                    // Each sample advances the time by entry.getDelta() / track.getTrackMetaData().getTimescale();
                    // for example, 512 and 12800 add 0.04.
                    currentTime += (double) entry.getDelta() / (double) track.getTrackMetaData().getTimescale();
                    currentSample++;
                }
            }
            System.out.println("trim startSample-->"+ startSample);
            System.out.println("trim endSample-->"+endSample);
            movie.addTrack(new CroppedTrack(track, startSample, endSample));
        }
        Container out = (new DefaultMp4Builder()).build(movie);
        if (!dst.exists()){
            dst.createNewFile();
        }
        // An existing dst is overwritten from the start.
        try (FileOutputStream fos = new FileOutputStream(dst); FileChannel fc = fos.getChannel()) {
            out.writeContainer(fc);
        }
    }
    private static double correctTimeToSyncSample(Track track, double cutHere, boolean next) {
        double[] timeOfSyncSamples = new double[track.getSyncSamples().length];
        long currentSample = 0;
        double currentTime = 0;
        for (int i = 0; i < track.getDecodingTimeEntries().size(); i++) {
            TimeToSampleBox.Entry entry = track.getDecodingTimeEntries().get(i);
            for (int j = 0; j < entry.getCount(); j++) {
                // binarySearch needs getSyncSamples() sorted ascending. timeOfSyncSamples[k] becomes the time
                // at which the k-th listed sync sample begins.
                if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                    // samples always start with 1 but we start with zero therefore +1
                    timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
                }
                currentTime += (double) entry.getDelta() / (double) track.getTrackMetaData().getTimescale();
                currentSample++;

            }
        }
        // previous starts at 0, so a backward cut before the first listed sync time yields 0.
        double previous = 0;
        for (double timeOfSyncSample : timeOfSyncSamples) {
            if (timeOfSyncSample > cutHere) {
                if (next) {
                    return timeOfSyncSample;
                } else {
                    return previous;
                }
            }
            previous = timeOfSyncSample;
        }
        // Example with sync times 0, 2 and 4: a cut at 3 gives 2 backward and 4 forward, a cut at
        // exactly 2 gives 2 and 4, and a cut at 5 gives 4 either way.
        return timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }

    public static String[] getVideoWidthHeight(String paths) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(paths);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        // Both values are strings taken from the metadata, in the order width, height; a key
        // missing from the file gives null.
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String[]{width, height};
    }
}
