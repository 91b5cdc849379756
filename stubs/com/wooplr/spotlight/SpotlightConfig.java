// Stand-in for com.wooplr.spotlight.SpotlightConfig (Spotlight, not served): how a spotlight looks
// and moves. Sizes are in sp, durations in milliseconds.
package com.wooplr.spotlight;

import android.graphics.Color;
import android.graphics.Typeface;

public class SpotlightConfig {
    private Typeface typeface;
    private boolean dismissOnBackpress = true;
    private int maskColor = 0x70000000;
    private int headingTvColor = Color.WHITE;
    private int subHeadingTvColor = Color.WHITE;
    private int lineAndArcColor = Color.WHITE;
    private int headingTvSize = 24;
    private int subHeadingTvSize = 16;
    private long fadingTextDuration = 400;
    private long lineAnimationDuration = 300;
    private long introAnimationDuration = 400;
    private boolean performClick = true;

    public Typeface getTypeface() { return typeface; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
    public boolean isDismissOnBackpress() { return dismissOnBackpress; }
    public void setDismissOnBackpress(boolean dismissOnBackpress) { this.dismissOnBackpress = dismissOnBackpress; }
    public int getMaskColor() { return maskColor; }
    public void setMaskColor(int maskColor) { this.maskColor = maskColor; }
    public int getHeadingTvColor() { return headingTvColor; }
    public void setHeadingTvColor(int headingTvColor) { this.headingTvColor = headingTvColor; }
    public int getSubHeadingTvColor() { return subHeadingTvColor; }
    public void setSubHeadingTvColor(int subHeadingTvColor) { this.subHeadingTvColor = subHeadingTvColor; }
    public int getLineAndArcColor() { return lineAndArcColor; }
    public void setLineAndArcColor(int lineAndArcColor) { this.lineAndArcColor = lineAndArcColor; }
    /**
     * This stub has no setter for the heading size, so it always stays at 24 sp; Spotlight's own
     * SpotlightConfig has setHeadingTvSize.
     */
    public int getHeadingTvSize() { return headingTvSize; }
    public int getSubHeadingTvSize() { return subHeadingTvSize; }
    public void setSubHeadingTvSize(int subHeadingTvSize) { this.subHeadingTvSize = subHeadingTvSize; }
    public long getFadingTextDuration() { return fadingTextDuration; }
    public void setFadingTextDuration(long fadingTextDuration) { this.fadingTextDuration = fadingTextDuration; }
    public long getLineAnimationDuration() { return lineAnimationDuration; }
    public void setLineAnimationDuration(long lineAnimationDuration) { this.lineAnimationDuration = lineAnimationDuration; }
    public long getIntroAnimationDuration() { return introAnimationDuration; }
    public void setIntroAnimationDuration(long introAnimationDuration) { this.introAnimationDuration = introAnimationDuration; }
    public boolean isPerformClick() { return performClick; }
    public void setPerformClick(boolean performClick) { this.performClick = performClick; }
}
