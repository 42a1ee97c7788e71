// Stand-in for com.sun.image.codec.jpeg's encoder settings: the quality javax.imageio's JPEG writer is given.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    float quality = 0.75f;

    /**
     * This ignores forceBaseline, which the real codec used to keep quantization tables baseline.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
