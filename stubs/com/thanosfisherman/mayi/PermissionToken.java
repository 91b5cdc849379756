// Stand-in for com.thanosfisherman.mayi (Mayi, not served): handed to a rationale listener, which goes on
// with the request through it once the user has been told why.
package com.thanosfisherman.mayi;

public interface PermissionToken {
    void continuePermissionRequest();
}
