/*
 * Holds utl, width, height and contentType with no constructor or setters; only toString reads
 * them, and unset ints show as 0.
 */
package com.cylerel.abnews.json;

public class Visual {
    private String utl;
    private int width;
    private int height;
    private String contentType;

    @Override
    public String toString() {
        return "Visual{" +
                "utl='" + utl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", contentType='" + contentType + '\'' +
                '}';
    }
}
