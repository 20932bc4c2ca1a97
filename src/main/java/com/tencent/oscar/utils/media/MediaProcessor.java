package com.tencent.oscar.utils.media;

import android.content.Context;

import com.tencent.oscar.base.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one ffmpeg command as a child process: prepare, add the arguments one by one, execute.
 * The ffmpeg binary is the one the app keeps in its files folder, or else the one on the PATH.
 * Each line the process prints goes to the command listener. cancel and stop end a running
 * command, pause and resume suspend it.
 */
public class MediaProcessor {

    private static final String TAG = "MediaProcessor";

    private static final String BINARY_NAME = "ffmpeg";

    private final Context context;
    private final List<String> arguments = new ArrayList<>();
    private CommandListener commandListener;
    private volatile Process process;
    private volatile boolean cancelled;

    public MediaProcessor(Context context) {
        this.context = context;
    }

    /**
     * Starts a new command: drops the arguments of the previous one.
     */
    public void prepare() {
        arguments.clear();
        cancelled = false;
    }

    public void setCommandListener(CommandListener listener) {
        this.commandListener = listener;
    }

    public void addArgument(String argument) {
        arguments.add(argument);
    }

    /**
     * Runs the command and returns when it has ended. Throws IOException when it could not be
     * started or ended with a non-zero exit code, and when it was cancelled.
     */
    public void execute() throws IOException {
        List<String> command = new ArrayList<>();
        command.add(findBinary());
        // Overwrite outputs without asking, since nobody answers on stdin.
        command.add("-y");
        command.addAll(arguments);
        Logger.i(TAG, "execute: " + command);

        CommandListener listener = commandListener;
        if (listener != null) {
            listener.onStart();
        }
        int exitCode;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            if (cancelled) {
                process.destroy();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (listener != null) {
                        listener.onLine(line);
                    }
                }
            } finally {
                reader.close();
            }
            exitCode = process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running " + BINARY_NAME, e);
        } finally {
            process = null;
            if (listener != null) {
                listener.onEnd();
            }
        }
        if (cancelled) {
            throw new IOException(BINARY_NAME + " was cancelled");
        }
        if (exitCode != 0) {
            throw new IOException(BINARY_NAME + " exited with code " + exitCode);
        }
    }

    public void cancel() {
        cancelled = true;
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }

    public void stop() {
        cancel();
    }

    public void pause() {
        sendSignal("STOP");
    }

    public void resume() {
        sendSignal("CONT");
    }

    /**
     * Ends a running command and forgets the arguments.
     */
    public void release() {
        cancel();
        arguments.clear();
        commandListener = null;
    }

    private void sendSignal(String signal) {
        Process running = process;
        if (running == null) {
            return;
        }
        try {
            new ProcessBuilder("kill", "-" + signal, String.valueOf(running.pid())).start().waitFor();
        } catch (IOException | InterruptedException | UnsupportedOperationException e) {
            Logger.e(TAG, "could not send SIG" + signal, e);
        }
    }

    private String findBinary() {
        if (context != null) {
            File own = new File(context.getFilesDir(), BINARY_NAME);
            if (own.canExecute()) {
                return own.getAbsolutePath();
            }
        }
        return BINARY_NAME;
    }
}
