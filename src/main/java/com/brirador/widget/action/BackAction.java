/*
 * Sets the inherited lineData to three rows of four fractions, each row beginning 0.21875, 0.5. It
 * then adds two LineSegment entries to the inherited lineSegments list.
 */
package com.brirador.widget.action;

/**
 * Back Action
 *
 */
public class BackAction extends Action {

    public BackAction() {
        this.lineData = new float[] {
                0.21875f, 0.5f, 0.52f, 0.2f,
                0.21875f, 0.5f, 0.82f, 0.5f,
                0.21875f, 0.5f, 0.52f, 0.8f
        };

        lineSegments.add(new LineSegment(0, 8));

        lineSegments.add(new LineSegment(4));

    }

}
