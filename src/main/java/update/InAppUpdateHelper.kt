/*
 * Runs a flexible Play in-app update from the AppUpdateInfo it is handed: startUpdateIfAvailable
 * launches the flow, and resumeUpdateIfInProgress offers a restart once a download has finished.
 * Any install-state listener must be set before the flow starts, since it is registered only then.
 * Check failures and the flow's result are only logged.
 */
package update

import android.app.Activity
import android.util.Log
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/** Play's flexible in-app update for [activity]; its flow reports back under request code 1991. */
class InAppUpdateHelper(private val activity: Activity) {
    val appUpdateManager = AppUpdateManagerFactory.create(activity)
    var installStateUpdatedListener: InstallStateUpdatedListener? = null

    fun startUpdateIfAvailable(appUpdateInfo: AppUpdateInfo) {
        // Nothing happens unless an update is available and Play allows the flexible type for it.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        ) {
            installStateUpdatedListener?.let { appUpdateManager.registerListener(it) }
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE)
        }
    }

    fun resumeUpdateIfInProgress(appUpdateInfo: AppUpdateInfo) {
        // Only a finished download prompts the restart; every other install status is ignored.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackbarForCompleteUpdate()
        }
    }

    fun onUpdateCheckFailed(exception: Exception) {
        Log.w(TAG, "Update check failed", exception)
    }

    fun handleActivityResult(resultCode: Int) {
        Log.d(TAG, "Update flow finished with result $resultCode")
    }

    /** Offers to restart the app into the update that has been downloaded. */
    fun popupSnackbarForCompleteUpdate() {
        // The snackbar stays until acted on; RESTART calls completeUpdate to install what was
        // downloaded.
        Snackbar.make(activity.findViewById(android.R.id.content), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)
            .setAction("RESTART") { appUpdateManager.completeUpdate() }
            .show()
    }

    companion object {
        const val REQUEST_CODE = 1991
        private const val TAG = "InAppUpdateHelper"
    }
}
