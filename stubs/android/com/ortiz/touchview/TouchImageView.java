// Stand-in for com.ortiz.touchview.TouchImageView (the library is not served here): the app only
// sets images on it, so it is a plain ImageView that can be inflated from XML.
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
