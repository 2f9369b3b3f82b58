// Stand-in for com.github.florent37.shapeofview.shapes.RoundRectView: the same view is served only
// as io.github.florent37.shapeofview.shapes.RoundRectView, which this class hands everything on to
// (its XML attributes included).
package com.github.florent37.shapeofview.shapes;

import android.content.Context;
import android.util.AttributeSet;

public class RoundRectView extends io.github.florent37.shapeofview.shapes.RoundRectView {

    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
