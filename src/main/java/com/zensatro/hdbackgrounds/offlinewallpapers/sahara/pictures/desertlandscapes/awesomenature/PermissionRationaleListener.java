/*
 * Answers the storage-permission rationale dialog. A positive press asks for external-storage
 * write access under the activity's stored request code, so the result returns to that activity's
 * permission handler.
 */
package com.zensatro.hdbackgrounds.offlinewallpapers.sahara.pictures.desertlandscapes.awesomenature;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Photogallery_1585307700_e2979d5eda activity;

    PermissionRationaleListener(Photogallery_1585307700_e2979d5eda activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String permissions[];

        // Cancel, or any other button, falls through and requests nothing, so the chosen photo is
        // never acted on.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this.activity, permissions, this.activity.permissionRequestCode);
        }
    }
}
