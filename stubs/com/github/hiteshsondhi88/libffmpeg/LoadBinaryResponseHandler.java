/*
 * Part of the FFmpeg stand-in (see FFmpeg): the answer to loadBinary.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onFailure() {
    }
}
