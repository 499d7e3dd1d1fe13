/*
 * On a click with network, asks at runtime for external storage read and write on API 23 and
 * later. On older versions, where those permissions are granted at install, it calls the
 * activity's openGallery directly.
 */
package app.ui.listeners;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.dialogs.NetworkUtils;
import com.priredor.grrapp.HomeActivity;
import com.priredor.grrapp.R;

/**
 * Requests storage permissions on API 23+ (or opens the gallery directly
 * on older versions) when the network is available.
 *
 */
public final class StoragePermissionClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public StoragePermissionClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] PERMISSIONS = {
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    // The result comes back to the activity's onRequestPermissionsResult with
                    // request code 112, which that callback must match.
                    activity.requestPermissions(PERMISSIONS, 112);
                } else {
                    activity.openGallery();
                }
            } catch (Exception e) {
                // Any exception is only printed, so a failure here shows nothing to the user.
                e.printStackTrace();
            }
        } else {
            if (AppState.toast != null) {
                AppState.toast.cancel();
            }
            AppState.toast = Toast.makeText(activity, R.string.networkError, Toast.LENGTH_LONG);
            AppState.toast.show();
        }
    }
}
