package com.brirador.widget.action;

import java.util.ArrayList;
import java.util.List;

/**
 * An icon of three lines, drawn by ActionView. lineData holds one row of four values per line,
 * startX, startY, endX, endY, each a fraction of the icon's size. lineSegments, when given, join
 * lines into one stroke (each segment lists the offsets of its rows in lineData); lines in no
 * segment are drawn alone.
 */
public abstract class Action {

    protected float[] lineData;
    protected final List<LineSegment> lineSegments = new ArrayList<>();

    public float[] getLineData() {
        return lineData;
    }

    public List<LineSegment> getLineSegments() {
        return lineSegments;
    }
}
