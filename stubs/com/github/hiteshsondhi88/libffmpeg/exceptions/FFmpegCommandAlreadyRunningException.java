/*
 * Part of the FFmpeg stand-in (see FFmpeg): thrown by execute while another command still runs.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
