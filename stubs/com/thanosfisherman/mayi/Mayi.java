// Stand-in for com.thanosfisherman.mayi.Mayi (Mayi, not served): asks for runtime permissions
// through the Activity's own permission API. Permissions already granted are answered at once;
// those Android says need explaining go to the rationale listener first, which continues through
// its token; the rest are requested by a headless fragment, whose result is passed on.
package com.thanosfisherman.mayi;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.thanosfisherman.mayi.listeners.multi.PermissionResultMultiListener;
import com.thanosfisherman.mayi.listeners.multi.RationaleMultiListener;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;
import com.thanosfisherman.mayi.listeners.single.RationaleSingleListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions through Activity.checkSelfPermission and a headless fragment added
 * with commitNow. check() collects the permissions not yet granted. If any of them needs a
 * rationale, the single rationale listener is called, or else the multi one, with beans that carry
 * no permission name, and it must call the token to go on. Results follow the order of
 * withPermissions: a permission missing from the answer is checked again, and one cut off a short
 * result array counts as denied.
 */
public class Mayi {
    private static final String FRAGMENT_TAG = "mayi.permissions";
    private static final int REQUEST_CODE = 0x4d59;

    private final Activity activity;
    private String[] permissions = new String[0];
    private PermissionResultSingleListener singleResult;
    private PermissionResultMultiListener multiResult;
    private RationaleSingleListener singleRationale;
    private RationaleMultiListener multiRationale;

    private Mayi(Activity activity) {
        this.activity = activity;
    }

    public static Mayi withActivity(Activity activity) {
        return new Mayi(activity);
    }

    public Mayi withPermission(String permission) {
        permissions = new String[]{permission};
        return this;
    }

    public Mayi withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Mayi onResult(PermissionResultSingleListener listener) {
        singleResult = listener;
        return this;
    }

    public Mayi onResult(PermissionResultMultiListener listener) {
        multiResult = listener;
        return this;
    }

    public Mayi onRationale(RationaleSingleListener listener) {
        singleRationale = listener;
        return this;
    }

    public Mayi onRationale(RationaleMultiListener listener) {
        multiRationale = listener;
        return this;
    }

    public void check() {
        final List<String> denied = new ArrayList<>();
        List<PermissionBean> explain = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
                continue;
            denied.add(permission);
            if (activity.shouldShowRequestPermissionRationale(permission))
                explain.add(new PermissionBean(false));
        }
        if (denied.isEmpty()) {
            deliver(new String[0], new int[0]);
            return;
        }
        PermissionToken token = new PermissionToken() {
            @Override
            public void continuePermissionRequest() {
                request(denied.toArray(new String[denied.size()]));
            }
        };
        if (!explain.isEmpty() && singleRationale != null)
            singleRationale.onRationale(explain.get(0), token);
        else if (!explain.isEmpty() && multiRationale != null)
            multiRationale.onRationale(explain.toArray(new PermissionBean[explain.size()]), token);
        else
            token.continuePermissionRequest();
    }

    private void request(String[] asked) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mayi = this;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(asked, REQUEST_CODE);
    }

    /** Each permission asked for is granted unless the request's result says otherwise. */
    private void deliver(String[] asked, int[] results) {
        PermissionBean[] beans = new PermissionBean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            int at = Arrays.asList(asked).indexOf(permissions[i]);
            boolean granted = at < 0 ? activity.checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED
                    : at < results.length && results[at] == PackageManager.PERMISSION_GRANTED;
            beans[i] = new PermissionBean(granted);
        }
        if (singleResult != null)
            singleResult.permissionResult(beans[0]);
        if (multiResult != null)
            multiResult.permissionResults(beans);
    }

    /** Headless fragment that receives the result of the request it made. */
    public static class PermissionFragment extends Fragment {
        Mayi mayi;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode == REQUEST_CODE && mayi != null)
                mayi.deliver(asked, results);
        }
    }
}
