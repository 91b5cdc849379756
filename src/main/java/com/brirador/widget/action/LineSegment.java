package com.brirador.widget.action;

/**
 * Lines of an Action drawn as one stroke: the offsets of their rows in the action's lineData. The
 * stroke runs from the end of the first line back to its start, then through each further line.
 */
public class LineSegment {

    final int[] starts;

    public LineSegment(int... starts) {
        this.starts = starts;
    }
}
