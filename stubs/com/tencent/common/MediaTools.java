// Part of the common media library stand-in: the MP4 work its callers need, done with the ffmpeg
// binary on the PATH run as a child process, as the app's utils/media/MediaProcessor runs it:
// concatenating files, closing pauses, changing speed, joining a video with an audio track,
// encoding 16-bit PCM to AAC, and writing the blank frames of a recording whose surface nothing
// drew on. Results are 0 on success and negative on failure, as the callers test them.
package com.tencent.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.MediaProbe;

public final class MediaTools {
    private static final String TAG = "MediaTools";

    public static final int OK = 0;
    public static final int ERROR_INPUT = -1;
    public static final int ERROR_IO = -2;
    public static final int ERROR_CODEC = -3;

    public static final int PCM_SAMPLE_RATE = 44100;
    public static final int PCM_CHANNELS = 1;

    private MediaTools() {
    }

    /** Runs ffmpeg with the given arguments; OK when it exits with 0. */
    static int ffmpeg(List<String> arguments) {
        List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList("-y", "-v", "error"));
        command.addAll(arguments);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.w(TAG, line);
            }
            reader.close();
            int code = process.waitFor();
            if (code != 0) {
                Log.e(TAG, "ffmpeg exited with " + code + ": " + command);
                return ERROR_CODEC;
            }
            return OK;
        } catch (IOException e) {
            Log.e(TAG, "cannot run " + command, e);
            return ERROR_IO;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return ERROR_IO;
        }
    }

    private static String seconds(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    /**
     * Writes the inputs one after the other, their streams copied. With startsMs, input i starts
     * at startsMs[i] ms instead of where the previous ended.
     */
    public static int concat(List<String> inputs, String output, int[] startsMs) {
        if (inputs == null || inputs.isEmpty() || output == null) {
            return ERROR_INPUT;
        }
        File list = new File(output + ".list");
        try {
            PrintWriter writer = new PrintWriter(list, "UTF-8");
            for (int i = 0; i < inputs.size(); i++) {
                writer.println("file '" + new File(inputs.get(i)).getAbsolutePath().replace("'", "'\\''") + "'");
                if (startsMs != null && i + 1 < inputs.size()) {
                    writer.println("duration " + seconds(startsMs[i + 1] - startsMs[i]));
                }
            }
            writer.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + list, e);
            return ERROR_IO;
        }
        List<String> args = new ArrayList<String>(Arrays.asList("-f", "concat", "-safe", "0", "-i", list.getAbsolutePath(), "-c", "copy"));
        if (startsMs != null && startsMs[0] != 0) {
            args.addAll(Arrays.asList("-output_ts_offset", seconds(startsMs[0])));
        }
        args.addAll(Arrays.asList("-f", "mp4", output));
        int result = ffmpeg(args);
        list.delete();
        return result;
    }

    /** Copies a recording's video, taking out pauses: its frames follow each other at 25 a second. */
    public static int closeGaps(String input, String output) {
        if (input == null || !new File(input).isFile()) {
            return ERROR_INPUT;
        }
        return ffmpeg(Arrays.asList("-i", input, "-an", "-vf", "setpts=N/25/TB", "-r", "25",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-f", "mp4", output));
    }

    /**
     * Writes the video track of videoPath played at the given speed together with the audio track
     * of audioPath (cut to the video's length). A missing audio file gives the video alone.
     */
    public static int muxVideoAndAudio(String videoPath, String audioPath, String output, float speed) {
        if (videoPath == null || output == null || speed <= 0 || !new File(videoPath).isFile()) {
            return ERROR_INPUT;
        }
        List<String> args = new ArrayList<String>(Arrays.asList("-itsscale", String.format(Locale.US, "%.6f", 1 / speed), "-i", videoPath));
        if (audioPath != null && new File(audioPath).isFile()) {
            MediaProbe.Info video = MediaProbe.probe(videoPath);
            args.addAll(Arrays.asList("-i", audioPath, "-map", "1:a:0"));
            args.addAll(video.isValid() ? Arrays.asList("-t", seconds((long) (video.durationMs / speed))) : Arrays.asList("-shortest"));
        }
        args.addAll(Arrays.asList("-map", "0:v:0", "-c", "copy", "-f", "mp4", output));
        return ffmpeg(args);
    }

    /** A video of black frames, 25 a second, width x height, lasting durationMs. */
    public static int blankVideo(int width, int height, long durationMs, String output) {
        return ffmpeg(Arrays.asList("-f", "lavfi", "-i", "color=c=black:s=" + width + "x" + height + ":r=25:d=" + seconds(Math.max(durationMs, 40)),
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-f", "mp4", output));
    }

    /** Reads 16-bit little-endian PCM samples from a file. */
    public static short[] readPcm(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    /** Adds two PCM streams, the second delayed by offsetSamples, clipping to 16 bits. */
    public static short[] mix(short[] a, short[] b, int offsetSamples) {
        int length = Math.max(a.length, b.length + Math.max(0, offsetSamples));
        short[] out = new short[length];
        for (int i = 0; i < length; i++) {
            int sum = (i < a.length ? a[i] : 0);
            int j = i - offsetSamples;
            if (j >= 0 && j < b.length) {
                sum += b[j];
            }
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
        }
        return out;
    }

    /** Encodes 16-bit PCM to an AAC track in an MP4 (m4a) file. */
    public static int encodeAac(short[] samples, int sampleRate, int channels, String output) {
        File pcm = new File(output + ".pcm");
        try {
            byte[] bytes = new byte[samples.length * 2];
            for (int i = 0; i < samples.length; i++) {
                bytes[2 * i] = (byte) samples[i];
                bytes[2 * i + 1] = (byte) (samples[i] >> 8);
            }
            OutputStream out = new FileOutputStream(pcm);
            out.write(bytes);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + pcm, e);
            return ERROR_IO;
        }
        int result = ffmpeg(Arrays.asList("-f", "s16le", "-ar", String.valueOf(sampleRate), "-ac", String.valueOf(channels),
                "-i", pcm.getAbsolutePath(), "-c:a", "aac", "-f", "mp4", output));
        pcm.delete();
        return result;
    }
}
