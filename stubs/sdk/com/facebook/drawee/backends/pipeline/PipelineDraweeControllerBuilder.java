// Stand-in for Fresco's PipelineDraweeControllerBuilder: builds a controller that decodes local images (file:, content:).
package com.facebook.drawee.backends.pipeline;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.FileNotFoundException;

public class PipelineDraweeControllerBuilder {

    private static int sNextId;

    private ControllerListener<? super ImageInfo> listener;
    private Uri uri;

    PipelineDraweeControllerBuilder() {
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> listener) {
        this.listener = listener;
        return this;
    }

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public DraweeController build() {
        final ControllerListener<? super ImageInfo> controllerListener = listener;
        final Uri controllerUri = uri;
        final String id = "controller_" + (sNextId++);
        return new DraweeController() {
            @Override
            public void load(ImageView view) {
                // ImageView.setImageURI decodes here at once on the calling thread and reads local
                // URIs only, so an http URI ends in onFailure; Fresco fetches in the background,
                // network included.
                view.setImageURI(controllerUri);
                final Drawable drawable = view.getDrawable();
                if (controllerListener == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (drawable == null) {
                            controllerListener.onFailure(id, new FileNotFoundException(String.valueOf(controllerUri)));
                            return;
                        }
                        final int width = drawable.getIntrinsicWidth();
                        final int height = drawable.getIntrinsicHeight();
                        // The animatable is always null here, whereas Fresco passes one for
                        // animated images.
                        controllerListener.onFinalImageSet(id, new ImageInfo() {
                            @Override
                            public int getWidth() {
                                return width;
                            }

                            @Override
                            public int getHeight() {
                                return height;
                            }
                        }, null);
                    }
                });
            }
        };
    }
}
