/*
 * Groups the runtime permissions behind each home action and keeps static slots for requests that
 * are waiting on the user. Every storage-based action shares one read and write storage array,
 * while the camera needs camera and write storage. OpenCameraPermissionRequest is the waiting
 * request for the camera action.
 */
package app.cover.core.fragment.home;

import android.Manifest;

import com.zaldavex.maker.ui.home.HomeActivity;

import permissions.dispatcher.GrantableRequest;

/**
 * The permissions each home action needs, and the requests waiting for a grant.
 */
public final class HomeActivityPermissionsDispatcher {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * All of these names point at the same array object, so changing an element through one of
     * them changes it for all.
     */
    public static final String[] PERMISSION_SHOW_RATIO = STORAGE;
    public static final String[] PERMISSION_OPEN_TEMPLATE = STORAGE;
    public static final String[] PERMISSION_OPEN_SAVED_EDIT = STORAGE;
    public static final String[] PERMISSION_OPEN_SAVED = STORAGE;
    public static final String[] PERMISSION_CHOOSE_PHOTO = STORAGE;
    public static final String[] PERMISSION_OPEN_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static GrantableRequest PENDING_REQUEST;
    public static GrantableRequest PENDING_OPEN_CAMERA;

    /** Opens the camera once its permission is granted. */
    public static final class OpenCameraPermissionRequest implements GrantableRequest {
        private final HomeActivity target;
        private final int requestCode;

        public OpenCameraPermissionRequest(HomeActivity target, int requestCode, Object extra) {
            this.target = target;
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            // Passes the stored request code back to openCamera; proceed and cancel do nothing.
            target.openCamera(requestCode);
        }

        @Override
        public void proceed() {
        }

        @Override
        public void cancel() {
        }
    }
}
