package com.telriro.permissions

/**
 * Handles multiple permission requests.
 *
 * Example:
 * fun example() {
 *     private val permissionsLauncher = registerForPermissionLauncher { requester ->
 *         requester // continue your work
 *     }
 *
 *     fun doSomeWork() {
 *          val permissionRequester = permissionsLauncher.buildMultiple()
 *          permissionRequester.request(
 *              Manifest.permission.WRITE_EXTERNAL_STORAGE,
 *              Manifest.permission.READ_EXTERNAL_STORAGE
 *          )
 *     }
 * }
 */
public class MultiplePermissionsRequester internal constructor(
    requestInvoker: (Array<out String>) -> Unit,
) : BasePermissionRequester(requestInvoker) {

    /**
     * Invoked when all permissions are granted or on lower API levels.
     */
    public fun onGranted(action: (MultiplePermissionsRequester) -> Unit) {
        baseOnGranted = action
    }

    /**
     * Same as [onGranted] for callers that pass a [OneArgAction].
     */
    public fun onGranted(action: OneArgAction<MultiplePermissionsRequester>) {
        // Stores through the lambda overload, so either overload replaces the action set by the
        // other.
        onGranted { action.invoke(it) }
    }

    /**
     * Invoked when at least one permission is denied.
     * Map consist of [String] where the `key` is a requested permission and
     * `value` - `true` is permission was granted, `false` otherwise.
     */
    public fun onDenied(action: (MultiplePermissionsRequester, Map<String, Boolean>) -> Unit) {
        baseOnDenied = action
    }

    /**
     * Same as [onDenied] for callers that pass a [TwoArgAction].
     */
    public fun onDenied(action: TwoArgAction<MultiplePermissionsRequester, Map<String, Boolean>>) {
        onDenied { requester, result -> action.invoke(requester, result) }
    }

    /**
     * Invoked on lower API levels when [shouldShowRationale] is true.
     * Also is called when at least one permission is already denied permanently and the system will not show dialog.
     *
     * For example, make a dialog to navigate to Application info settings.
     */
    public fun onRationale(action: (MultiplePermissionsRequester, List<String>) -> Unit) {
        baseOnRationale = action
    }

    /**
     * Same as [onRationale] for callers that pass a [TwoArgAction].
     */
    public fun onRationale(action: TwoArgAction<MultiplePermissionsRequester, List<String>>) {
        onRationale { requester, result -> action.invoke(requester, result) }
    }

    /**
     * Invoked when request dialog is disabled.
     * Map consist of [String] where the `key` is a requested permission and
     * `value` - `true` is permission was granted, `false` otherwise.
     */
    public fun onPermanentlyDenied(action: (MultiplePermissionsRequester, Map<String, Boolean>, Boolean) -> Unit) {
        basePermanentlyDenied = action
    }

    /**
     * Same as [onPermanentlyDenied] for callers that pass a [ThreeArgAction].
     */
    public fun onPermanentlyDenied(action: ThreeArgAction<MultiplePermissionsRequester, Map<String, Boolean>, Boolean>) {
        onPermanentlyDenied { requester, result, foreverDenied ->
            action.invoke(requester, result, foreverDenied)
        }
    }

    /**
     * Used to check which permissions are granted and which not.
     *
     * This check should be used to avoid calling already granted permissions or to decide
     * what request to call.
     *
     * @param permissions A [Array] of [String], consisting of permissions that should be checked.
     * @return true if all requested permissions are granted, false otherwise.
     */
    public fun isGranted(vararg permissions: String): Boolean {
        // An empty list counts as all granted, so request() with no permissions goes straight to
        // onGranted.
        return permissions.all { checkSelfPermission(it) }
    }

    @Suppress("DEPRECATION")
    override fun request(vararg permissions: String) {
        // Checked before the granted check, so while this flag is set every call goes to
        // onPermanentlyDenied with the current grant state, even when all permissions are now
        // granted.
        if (deniedPermanently) {
            // Duplicate permission names collapse into one map key.
            val grantMap = permissions.associate { it to checkSelfPermission(it) }
            basePermanentlyDenied.invoke(this, grantMap, true)
            return
        }

        if (isGranted(*permissions)) {
            baseOnGranted(this)
            return
        }

        // When isAndroidM is false shouldShowRationale always returns false, so this branch is
        // what sends ungranted permissions to onRationale instead of a request.
        if (!isAndroidM) {
            baseOnRationale(this, permissions.toList())
            return
        }

        // One permission needing rationale stops the whole batch, and none of them is requested.
        if (shouldShowRationale(*permissions)) {
            baseOnRationale(this, permissions.toList())
            return
        }

        // Reached only when isAndroidM is true, at least one permission is missing and none needs
        // rationale. The full array is requested, already granted ones included.
        doRequest(permissions)
    }

    /**
     * Checks if at least one permission should show rationale.
     *
     * @param permissions A [Array] of [String], consisting of permissions that should be checked.
     * @return true is at least one from the permissions should show rationale, false otherwise.
     */
    public fun shouldShowRationale(vararg permissions: String): Boolean {
        return if (!isAndroidM) {
            false
        } else {
            permissions.any { shouldShowRequestPermissionRationale(it) }
        }
    }
}
