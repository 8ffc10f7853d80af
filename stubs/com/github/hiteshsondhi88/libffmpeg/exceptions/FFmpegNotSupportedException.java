/*
 * Part of the FFmpeg stand-in (see FFmpeg): thrown by loadBinary when this machine has no ffmpeg.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
