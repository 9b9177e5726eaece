// Stand-in for Fresco's com.facebook.drawee.interfaces.DraweeController: loads one image into a drawee view.
package com.facebook.drawee.interfaces;

import android.widget.ImageView;

public interface DraweeController {

    /** Shows the controller's image in the view and reports the outcome to its listener. */
    void load(ImageView view);
}
