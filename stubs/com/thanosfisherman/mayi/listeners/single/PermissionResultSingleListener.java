// Stand-in for com.thanosfisherman.mayi (Mayi, not served): told whether the one permission asked for is granted.
package com.thanosfisherman.mayi.listeners.single;

import com.thanosfisherman.mayi.PermissionBean;

public interface PermissionResultSingleListener {
    void permissionResult(PermissionBean permission);
}
