/*
 * checkPermission reports whether every permission passed to the constructor is granted at that
 * moment. handlePermissionResult only shows a message and changes no state, so callers check the
 * permissions again afterwards.
 */
package com.misaza.videoeditor.mp4tomp3.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Checks the permissions a screen needs and tells the user when the storage permission, asked for
 * with request code 2, was refused.
 */
public class PermissionsManager {
    private static final int STORAGE_REQUEST_CODE = 2;

    private final Activity activity;
    private final String[] permissions;

    public PermissionsManager(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public boolean checkPermission() {
        for (String permission : permissions) {
            // Returns false at the first permission that is not granted; an empty array returns
            // true.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void handlePermissionResult(int requestCode, int[] grantResults) {
        // An empty grantResults array, as from a cancelled request, counts as a refusal; only the
        // first result is read.
        if (requestCode == STORAGE_REQUEST_CODE
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(activity, "Storage permission refused: videos can't be read or MP3s saved",
                    Toast.LENGTH_LONG).show();
        }
    }
}
