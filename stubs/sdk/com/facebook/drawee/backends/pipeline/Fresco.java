// Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco: entry point of the image pipeline.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    private Fresco() {
    }

    /** Images are decoded by the platform, so there is nothing to set up. */
    public static void initialize(Context context) {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
