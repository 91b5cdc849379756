// Stand-in for com.thanosfisherman.mayi (Mayi, not served): told which of the permissions asked for need
// explaining before they are requested again.
package com.thanosfisherman.mayi.listeners.multi;

import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.PermissionToken;

public interface RationaleMultiListener {
    void onRationale(PermissionBean[] permissions, PermissionToken token);
}
