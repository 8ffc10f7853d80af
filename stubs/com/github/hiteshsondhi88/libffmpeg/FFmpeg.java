/*
 * Stand-in for the Android FFmpeg library, which only carries device binaries: it runs this
 * machine's ffmpeg (Debian's package) with exactly the arguments given, off the main thread with
 * its input closed, and reports each line it prints and its exit status on the main thread.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private Thread running;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * The handler is ignored and none of its callbacks is ever called. This is unlike the library,
     * whose loadBinary reports through the handler's start, success or failure, and finish
     * callbacks. Here it only throws when no executable named ffmpeg is found on the PATH.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (findBinary() == null) {
            throw new FFmpegNotSupportedException("no ffmpeg on this machine's PATH");
        }
    }

    public synchronized void execute(String[] args, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running != null && running.isAlive()) {
            throw new FFmpegCommandAlreadyRunningException("an ffmpeg command is already running");
        }
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        for (String arg : args) {
            command.add(arg);
        }
        handler.onStart();
        running = new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e).append('\n');
                    success = false;
                }
                final boolean succeeded = success;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        });
        running.start();
    }

    private static String findBinary() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            File binary = new File(dir, "ffmpeg");
            if (binary.canExecute()) {
                return binary.getPath();
            }
        }
        return null;
    }
}
