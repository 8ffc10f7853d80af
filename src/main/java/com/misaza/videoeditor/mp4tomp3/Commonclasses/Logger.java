/*
 * Prints each message to standard output with a fixed prefix.
 */
package com.misaza.videoeditor.mp4tomp3.Commonclasses;

public class Logger {
    public static void print(String msg) {
        if (true) {
            System.out.println(">>>_" + msg);
        }
    }
}
