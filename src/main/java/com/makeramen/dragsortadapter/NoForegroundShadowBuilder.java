/*
 * Renders the drag shadow by drawing the dragged view straight onto the shadow canvas, with any
 * FrameLayout foreground removed for that one draw. If the weakly held view is gone, nothing is
 * drawn and an error is logged.
 */
package com.makeramen.dragsortadapter;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class NoForegroundShadowBuilder extends DragSortShadowBuilder {
    private final WeakReference<View> viewRef;
    public NoForegroundShadowBuilder(View view, Point touchPoint) {
        super(view, touchPoint);
        // Held weakly so the builder does not keep the view alive, which means it may be cleared
        // before onDrawShadow runs.
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        View view = viewRef.get();
        if (view != null) {
            // Draw without the FrameLayout foreground, then restore it
            Drawable foregroundDrawable = null;
            if (view instanceof FrameLayout) {
                FrameLayout frameLayout = ((FrameLayout) view);
                if (frameLayout.getForeground() != null) {
                    foregroundDrawable = frameLayout.getForeground();
                    frameLayout.setForeground(null);
                }
            }
            view.draw(canvas);
            // Restores only a foreground that was actually removed, so a view without one never
            // gets one.
            if (foregroundDrawable != null) {
                ((FrameLayout) view).setForeground(foregroundDrawable);
            }
        } else {
            Log.e(TAG, "Asked to draw drag shadow but no view");
        }
    }
}
