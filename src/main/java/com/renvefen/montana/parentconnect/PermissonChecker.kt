/*
 * Checks and requests the storage-write and camera permissions for an activity. askPermission asks
 * only for those of the two that are not yet granted, and the answer returns to the activity with
 * request code APP_PERMISSIONS.
 */
package com.renvefen.montana.parentconnect

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

object PermissonChecker {

    /**
     * Keeps only the permissions not yet granted and returns without asking if none are left, so
     * no dialog or result callback happens when everything is already allowed.
     */
    private fun checkAskPermission(mActivty: Activity, permission_names: ArrayList<String>, requestCode: Int) {
        val permission_ask = ArrayList<String>()
        for (permission_name in permission_names) {
            if (ActivityCompat.checkSelfPermission(mActivty, permission_name) != PackageManager.PERMISSION_GRANTED) {
                permission_ask.add(permission_name)
            }
        }
        if (permission_ask.isEmpty()) return
        ActivityCompat.requestPermissions(mActivty, permission_ask.toTypedArray(), requestCode)
    }

    fun hasSTORAGEPERMISSION(activity: Activity): Boolean {
        return ActivityCompat.checkSelfPermission(
            activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }


    fun hasCAMERAPERMISSION(activity: Activity): Boolean {
        return ActivityCompat.checkSelfPermission(
            activity, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun askPermission(activity: Activity) {
        val tempPermission = ArrayList<String>()
        tempPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tempPermission.add(Manifest.permission.CAMERA)

        checkAskPermission(activity, tempPermission, APP_PERMISSIONS)

    }

    const val APP_PERMISSIONS = 201
}
