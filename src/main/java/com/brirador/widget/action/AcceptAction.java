/*
 * Sets the inherited lineData to twelve fractions in three rows of four, and the first and third
 * rows are identical.
 */
package com.brirador.widget.action;

/**
 * Accept Action
 *
 */
public class AcceptAction extends Action {

    public AcceptAction() {
        this.lineData = new float[] {
                0.239375f, 0.239375f, 0.81062496f, 0.81062496f,
                0.239375f, 0.239375f, 0.05f, 0.610625f,
                0.239375f, 0.239375f, 0.81062496f, 0.81062496f
        };

    }

}
