/*
 * Stand-in for RxPermissions' headless fragment (the library is not served by Maven Central): it asks
 * the system for permissions and turns onRequestPermissionsResult into the emissions of the
 * RxPermissions stand-in (an interrupted request counts as denied); a denial carries ActivityCompat's
 * shouldShowRequestPermissionRationale.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.AsyncSubject;

public class RxPermissionsFragment extends Fragment {
    static final int REQUEST_CODE = 42;

    final Map<String, AsyncSubject<Permission>> subjects = new HashMap<>();

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (permissions.length == 0) {
            // The request was interrupted: what was asked counts as denied, so it may be asked again.
            for (String permission : subjects.keySet().toArray(new String[0])) {
                answer(permission, false);
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            answer(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void answer(String permission, boolean granted) {
        AsyncSubject<Permission> subject = subjects.remove(permission);
        if (subject == null) {
            return;
        }
        boolean rationale = !granted
                && ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
        subject.onNext(new Permission(permission, granted, rationale));
        subject.onComplete();
    }
}
