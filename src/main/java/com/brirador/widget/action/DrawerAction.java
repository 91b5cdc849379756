/*
 * Sets the inherited lineData to three rows of four fractions. Each row runs from 0.1375 to
 * 0.8625, and its second and fourth values are equal.
 */
package com.brirador.widget.action;

/**
 * Drawer Action
 *
 */
public class DrawerAction extends Action {

    public DrawerAction() {
        this.lineData = new float[] {
                0.1375f, 0.29299998f, 0.8625f, 0.29299998f,
                0.1375f, 0.5f, 0.8625f, 0.5f,
                0.1375f, 0.707f, 0.8625f, 0.707f
        };
    }

}
