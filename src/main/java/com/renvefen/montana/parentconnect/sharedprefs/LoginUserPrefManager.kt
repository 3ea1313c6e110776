/*
 * Persists the logged-in session in a private preferences file through PreferenceManager. The
 * credentials and the user are stored as whole objects under separate keys, alongside the FCM
 * token, the last version number and a first-login flag. Reads rebuild the objects using Gson
 * TypeToken types. The update methods read the stored LoginUser, change some fields and save it
 * back, and do nothing when no user is stored. logout clears only the user entry.
 */
package com.renvefen.montana.parentconnect.sharedprefs

import android.content.Context

import com.renvefen.montana.attoutils.utils.PreferenceManager
import com.renvefen.montana.parentconnect.api.request.UserLogin
import com.renvefen.montana.parentconnect.models.AcademicYear
import com.renvefen.montana.parentconnect.models.LoginUser
import com.renvefen.montana.parentconnect.models.UserProfile

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object LoginUserPrefManager {
    private const val SHARED_PREFERENCES_FILENAME: String = "MontanaUserPref"
    private const val USER: String = "userType"
    private const val LAST_VERSION: String = "lastversion"
    private const val FIRST_TIME_LOGIN: String = "firstlogin"
    private const val LOGIN_CREDENTIAL: String = "login_credential"
    private const val FCM_TOKEN: String = "fcm-token"
    /**
     * A null context skips the save silently, and nothing is stored.
     */
    fun saveLoginCredential(context: Context?, userLogin: UserLogin?) {
        if (context == null) {
            return
        }
        PreferenceManager.saveObjectForKey(
            context,
            SHARED_PREFERENCES_FILENAME,
            LOGIN_CREDENTIAL,
            userLogin
        )
    }

    fun getLoginCredential(context: Context?): UserLogin? {
        if (context == null) {
            return null
        }
        // The anonymous TypeToken subclass captures the full generic type, so PreferenceManager
        // can rebuild a UserLogin at runtime.
        val type: Type = object : TypeToken<UserLogin>() {}.type
        return PreferenceManager.getObjectForKey<UserLogin>(
            context,
            SHARED_PREFERENCES_FILENAME,
            LOGIN_CREDENTIAL,
            type
        )
    }

    fun saveUser(context: Context?, user: LoginUser?) {
        if (context == null) {
            return
        }
        PreferenceManager.saveObjectForKey(context, SHARED_PREFERENCES_FILENAME, USER, user)
    }

    fun getUser(context: Context?): LoginUser? {
        if (context == null) {
            return null
        }
        val type: Type = object : TypeToken<LoginUser>() {}.type
        return PreferenceManager.getObjectForKey<LoginUser>(context, SHARED_PREFERENCES_FILENAME, USER, type)
    }

    /**
     * Only non-null profile fields overwrite stored ones. For example, a profile carrying only dob
     * changes dob and keeps the picture and names. A null context or an absent user leaves storage
     * untouched.
     */
    fun updateUserProfilePic(context: Context?, userProfile: UserProfile) {
        val user = getUser(context)
        if(user != null) {
            userProfile.profilePicPath?.let { user.profilePicPath = it }
            userProfile.studentFirstName?.let { user.studentFirstName = it }
            userProfile.studentLastName?.let { user.studentLastName = it }
            userProfile.dob?.let { user.dob = it }
            saveUser(context, user)
        }
    }

    /**
     * Unlike the other save methods, this one requires a non-null context.
     */
    fun saveFCMToken(context: Context, token: String?) {
        PreferenceManager.saveStringForKey(
            context,
            SHARED_PREFERENCES_FILENAME,
            FCM_TOKEN,
            token
        )
    }
    fun getFCMToken(context: Context?): String {
        if(context == null) {
            return ""
        }
        // Falls back to an empty string when no token has been saved or the context is null.
        return PreferenceManager.getStringForKey(context, SHARED_PREFERENCES_FILENAME, FCM_TOKEN, "").toString()
    }

    fun saveVersion(context: Context, version: Int) {
        PreferenceManager.saveIntForKey(context, SHARED_PREFERENCES_FILENAME, LAST_VERSION, version)
    }

    /**
     * A null context returns 17, while a missing stored value returns 0.
     */
    fun getVersion(context: Context?): Int {
        if(context == null) {
            return 17
        }
        return PreferenceManager.getIntForKey(context, SHARED_PREFERENCES_FILENAME, LAST_VERSION, 0)
    }

    /**
     * Reading consumes the flag. The first call on fresh storage returns true and writes false,
     * and every later call returns false. A null context returns false without touching the flag.
     */
    fun isFirstTimeLogin(context: Context?): Boolean {
        if(context == null) {
            return false
        }
        val isFirstTime =
            PreferenceManager.getBooleanForKey(context, SHARED_PREFERENCES_FILENAME, FIRST_TIME_LOGIN, true)
        if (isFirstTime) {
            PreferenceManager.saveBooleanForKey(
                context,
                SHARED_PREFERENCES_FILENAME,
                FIRST_TIME_LOGIN,
                false
            )
        }
        return isFirstTime
    }

    /**
     * Only the user entry is overwritten. The saved credentials, FCM token, version and
     * first-login flag all remain.
     */
    fun logout(context: Context) {
        LoginUserPrefManager.saveUser(context, null)
    }

    /**
     * Copies the chosen academic year into the stored user. Null ids become empty strings, while
     * academicYearName is copied as it is. Nothing happens when no user is saved.
     */
    fun updateAcademicYear(context: Context, academicYear: AcademicYear) {
        val user = getUser(context)
        if(user != null) {
            user.academicYear = academicYear.academicYearMasterId ?: ""
            user.academicYearName = academicYear.academicYearMasterName
            user.categoryId = academicYear.categoryId ?: ""
            user.courseId = academicYear.courseId ?: ""
            user.batchId = academicYear.batchId ?: ""
            LoginUserPrefManager.saveUser(context, user)
        }
    }
}
