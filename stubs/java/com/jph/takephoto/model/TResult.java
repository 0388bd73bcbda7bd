// Stand-in for TakePhoto (not served on Maven Central): only the members this app calls.
package com.jph.takephoto.model;

/** The result of a take: one image. */
public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
