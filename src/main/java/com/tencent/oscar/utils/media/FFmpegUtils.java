package com.tencent.oscar.utils.media;

/**
 * Audio work done with ffmpeg through FFmpegCommands.
 */
public class FFmpegUtils {

    /**
     * Mixes two m4a tracks into outputPath, the second one starting delayMs after the first. The
     * result lasts as long as the first track. Returns whether ffmpeg ran.
     */
    public static boolean mixTwoM4a(String firstPath, String secondPath, String outputPath, long delayMs) {
        String command = " -i " + firstPath
                + " -itsoffset " + FFmpegCommands.formatTime(Math.max(0, delayMs)) + " -i " + secondPath
                + " -filter_complex amix=inputs=2:duration=first:dropout_transition=0"
                + " -c:a aac " + outputPath;
        return FFmpegCommands.execute(command);
    }
}
