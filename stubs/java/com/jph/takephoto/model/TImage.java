// Stand-in for TakePhoto (not served on Maven Central): only the members this app calls.
package com.jph.takephoto.model;

/** A taken image: the path of its file. */
public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
