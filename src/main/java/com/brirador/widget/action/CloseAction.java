/*
 * Sets the inherited lineData to three rows of four fractions. Row two swaps row one's second and
 * fourth values, and row three repeats row one.
 */
package com.brirador.widget.action;

/**
 * Close Action
 *
 */
public class CloseAction extends Action {

    public CloseAction() {
        this.lineData = new float[] {
                0.239375f, 0.239375f, 0.760625f, 0.760625f,
                0.239375f, 0.760625f, 0.760625f, 0.239375f,
                0.239375f, 0.239375f, 0.760625f, 0.760625f,
        };
    }

}
