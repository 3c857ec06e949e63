package com.telriro.permissions

/**
 * Handles permission requests.
 *
 * Example:
 * fun example() {
 *     private val permissionLauncher = registerForPermissionLauncher {
 *         it // continue your work
 *     }
 *
 *     fun doSomeWork() {
 *          val permissionRequester = permissionLauncher.build()
 *          permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
 *     }
 * }
 */
public class PermissionRequester internal constructor(
    requestInvoker: (Array<out String>) -> Unit,
) : BasePermissionRequester(requestInvoker) {

    /**
     * Invoked when the permission is granted or on lower API levels.
     */
    public fun onGranted(action: (PermissionRequester) -> Unit) {
        baseOnGranted = action
    }

    /**
     * Same as [onGranted] for callers that pass a [OneArgAction].
     */
    public fun onGranted(action: OneArgAction<PermissionRequester>) {
        onGranted { action.invoke(it) }
    }

    /**
     * Invoked when the permission is denied.
     */
    public fun onDenied(action: (PermissionRequester) -> Unit) {
        baseOnDenied = action
    }

    /**
     * Same as [onDenied] for callers that pass a [OneArgAction].
     */
    public fun onDenied(action: OneArgAction<PermissionRequester>) {
        onDenied { action.invoke(it) }
    }

    /**
     * Invoked on lower API levels when [shouldShowRationale] is true.
     * Also is called when the requested permission is already denied permanently and the system will not show dialog.
     *
     * For example, make a dialog to navigate to Application info settings.
     */
    public fun onRationale(action: (PermissionRequester) -> Unit) {
        baseOnRationale = action
    }

    /**
     * Same as [onRationale] for callers that pass a [OneArgAction].
     */
    public fun onRationale(action: OneArgAction<PermissionRequester>) {
        onRationale { action.invoke(it) }
    }

    /**
     * Invoked when request dialog is disabled or denied.
     *
     * The [Boolean] passed to [action] is true if the permission is disabled forever, false otherwise.
     */
    public fun onPermanentlyDenied(action: (PermissionRequester, Boolean) -> Unit) {
        basePermanentlyDenied = action
    }

    /**
     * Same as [onPermanentlyDenied] for callers that pass a [TwoArgAction].
     */
    public fun onPermanentlyDenied(action: TwoArgAction<PermissionRequester, Boolean>) {
        // Delegates to the lambda overload, so the last registration of either kind wins.
        onPermanentlyDenied { requester, foreverDenied -> action.invoke(requester, foreverDenied) }
    }

    /**
     * Used to check is the permission already granted.
     *
     * This check should be used to avoid calling already granted permission or to decide
     * what request to call.
     *
     * @return `true` is permission granted, `false` otherwise
     */
    @Suppress("DEPRECATION")
    public fun isGranted(permissionName: String): Boolean = checkSelfPermission(permissionName)

    override fun request(vararg permissions: String) {
        // single() throws IllegalArgumentException unless exactly one permission is passed. It
        // runs before every other check, including the permanently denied one.
        val permission = permissions.single()

        if (deniedPermanently) {
            // This path always passes true as the forever-denied flag.
            basePermanentlyDenied.invoke(this, true)
            return
        }

        // Permanent denial is checked first, so a permission granted later still reports as
        // permanently denied while that flag is set.
        if (isGranted(permission)) {
            baseOnGranted(this)
            return
        }

        // When isAndroidM is false shouldShowRationale returns false, so this branch sends an
        // ungranted permission to onRationale instead of a request.
        if (!isAndroidM) {
            baseOnRationale(this)
            return
        }

        if (shouldShowRationale(permission)) {
            baseOnRationale(this)
            return
        }

        // The array holds exactly one permission here, as single() has already checked.
        doRequest(permissions)
    }

    /**
     * Checks if permission should show rationale.
     *
     * @param permissions A [String], consists of permission that should be checked
     * @return true is should show rationale, false otherwise
     */
    public fun shouldShowRationale(vararg permissions: String): Boolean {
        // Throws unless exactly one permission is passed, the same rule request() applies.
        val permission = permissions.single()

        return if (!isAndroidM) {
            false
        } else {
            shouldShowRequestPermissionRationale(permission)
        }
    }
}
