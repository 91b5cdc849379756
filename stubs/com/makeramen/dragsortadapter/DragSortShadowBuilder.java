// Stand-in for com.makeramen.dragsortadapter.DragSortShadowBuilder (the DragSortAdapter library,
// not served by any registry): the drag shadow of a list row, the row as drawn, held at the
// point where the finger touched it.
package com.makeramen.dragsortadapter;

import android.graphics.Point;
import android.view.View;

public class DragSortShadowBuilder extends View.DragShadowBuilder {

    protected static final String TAG = "DragSortShadowBuilder";

    private final Point touchPoint;

    public DragSortShadowBuilder(View view, Point touchPoint) {
        super(view);
        this.touchPoint = touchPoint;
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
        shadowTouchPoint.set(touchPoint.x, touchPoint.y);
    }
}
