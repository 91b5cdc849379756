// Stand-in for com.thanosfisherman.mayi (Mayi, not served): told when the permission asked for needs explaining
// before it is requested again.
package com.thanosfisherman.mayi.listeners.single;

import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.PermissionToken;

public interface RationaleSingleListener {
    void onRationale(PermissionBean permission, PermissionToken token);
}
