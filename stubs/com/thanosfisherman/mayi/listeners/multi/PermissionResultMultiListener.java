// Stand-in for com.thanosfisherman.mayi (Mayi, not served): told the outcome of each permission asked for, in
// the order they were asked.
package com.thanosfisherman.mayi.listeners.multi;

import com.thanosfisherman.mayi.PermissionBean;

public interface PermissionResultMultiListener {
    void permissionResults(PermissionBean[] permissions);
}
