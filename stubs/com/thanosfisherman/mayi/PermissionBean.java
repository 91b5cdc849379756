// Stand-in for com.thanosfisherman.mayi (Mayi, not served): the outcome of one permission request.
package com.thanosfisherman.mayi;

public class PermissionBean {
    private final boolean granted;

    public PermissionBean(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
