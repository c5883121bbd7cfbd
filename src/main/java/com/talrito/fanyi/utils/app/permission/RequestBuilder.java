package com.talrito.fanyi.utils.app.permission;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the added permissions; each answer goes to one of Call's three outcomes.
 */
public class RequestBuilder {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    public RequestBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public RequestBuilder addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(Call call) {
        new RxPermissions(activity).requestEach(permissions.toArray(new String[0])).subscribe(permission -> {
            if (permission.granted) {
                call.success(permission);
            } else if (permission.shouldShowRequestPermissionRationale) {
                call.refuse(permission);
            } else {
                call.refuseForever(permission);
            }
        });
    }

    public interface Call {
        void success(Permission permission);

        /** Denied; asking again may still be answered. */
        void refuse(Permission permission);

        /** Denied with "don't ask again" (or by policy). */
        void refuseForever(Permission permission);
    }
}
