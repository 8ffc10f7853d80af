/*
 * Stand-in for the range bar library's label formatter (the library is not served): turns a tick
 * value into the text of a pin's label.
 */
package com.appyvet.rangebar;

public interface IRangeBarFormatter {
    String format(String value);
}
