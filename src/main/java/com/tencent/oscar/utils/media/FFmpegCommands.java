/*
 * Builds FFmpeg argument strings for cutting a clip and for grabbing one frame, and runs them on a
 * single static MediaProcessor. Millisecond times become HH:mm:ss.mmm text through formatTime.
 * Before each run, execute resets the shared processor. It then splits the command on spaces, adds
 * each non-empty token as an argument and runs it, with the output going to LogCommandListener.
 * All static calls share that one processor field, and each execute releases the instance left by
 * the previous call.
 */
package com.tencent.oscar.utils.media;

import android.text.TextUtils;

import com.tencent.oscar.base.app.App;

import java.io.IOException;

/**
 * Description : FFmpeg命令执行类
 *
 */
public class FFmpegCommands {
    static final String TAG = FFmpegCommands.class.getSimpleName();
    
    /**
     * 获取需要裁剪的命令
     * @param inputPath 输入路径
     * @param outputPath 输出路径
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    public static String buildCutCommand(String inputPath, String outputPath, long startTime, long endTime) {
        // The -t option takes a duration, not an end point, so the difference is passed. For
        // example, 1500 to 4000 ms gives -ss 00:00:01.500 and -t 00:00:02.500. With -acodec copy
        // the audio is copied without re-encoding.
        return " -ss " + formatTime(startTime) + " -i " + inputPath
                + " -t " + formatTime(endTime - startTime) + " -acodec copy "
                + outputPath;
    }

    /**
     * 以HH:mm:ss.xxx格式来格式化时间
     * @param time ms
     */
    public static String formatTime(long time) {
        // Worked example: 3725042 ms gives totalSecond 3725, hour 1, minute (3725-3600)/60 = 2,
        // second 3725 % 60 = 5 and millSecond 42, which formats as 01:02:05.042.
        long totalSecond = time / 1000;
        long hour = totalSecond / 3600;
        // Whole hours are taken off first, so minute stays within 0 to 59.
        long minute = (totalSecond - hour * 3600) / 60;
        long second = totalSecond % 60;
        long millSecond = time % 1000;

        // %02d only pads, so an hour count of 100 or more prints with three digits.
        String result = String.format("%02d", hour) + ":"
                + String.format("%02d", minute) + ":"
                + String.format("%02d", second) + "."
                + String.format("%03d", millSecond);

        return result;
    }
    
    /**
     * 获取需要截取帧的命令
     * @param inputPath 输入路径
     * @param theTime ms 指定截取的时间
     * @param outputPath 输出的图片路径
     * @return 命令
     */
    public static String buildFrameCommand(String inputPath, long theTime, String outputPath) {
        // -vframes 1 limits output to the single frame at the seek position.
        return " -ss " + formatTime(theTime) + " -i " + inputPath
                + " -vframes 1 -f image2 " + outputPath;
    }
    
    /**
     * Shared by every static call; resetProcessor releases the old instance before it creates the
     * next one.
     */
    private static MediaProcessor processor;
    /**
     * 截取某个时间的帧
     * @param time ms
     */
    public static boolean runFrameCommand(String input, long time, String output) {
        String command = buildFrameCommand(input, time, output);
        
        return execute(command);
    }

    /** 执行命令 */
    public static boolean execute(String command) {
        // Stays false if no processor could be made, if splitting yields no tokens, or if an
        // IOException is thrown.
        boolean isSuccess = false;
        // If creating the new processor throws, processor is null and this returns false.
        resetProcessor();

        if (processor != null) {
            try {
                // prepare runs before any arguments are added, and its IOException also ends the
                // run with false.
                processor.prepare();
                CommandListener listener = new LogCommandListener();
                processor.setCommandListener(listener);
                // The leading space and any double spaces produce empty tokens, which the loop
                // skips. Because the split is on single spaces, a path that contains a space
                // becomes two arguments.
                String[] commands = TextUtils.split(command, " ");
                if (commands != null && commands.length != 0) {
                    for(int i = 0; i < commands.length; i++) {
                        if (!TextUtils.isEmpty(commands[i])) {
                            processor.addArgument(commands[i]);
                        }
                    }
                    // Success here only means that execute returned without throwing IOException.
                    processor.execute();
                    isSuccess = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Any Exception is printed and swallowed. If release throws, the old instance stays in the
     * field. If the constructor throws, the field is left null, and execute checks for that.
     */
    public static void resetProcessor() {
        try {
            if (processor != null) {
                processor.release();
                // Clearing the field before the constructor call means a failed construction
                // leaves null rather than a released instance.
                processor = null;
            }
            processor = new MediaProcessor(App.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
