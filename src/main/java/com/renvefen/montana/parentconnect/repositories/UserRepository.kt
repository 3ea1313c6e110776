/*
 * Exposes the app's server requests as LiveData streams of Resource values, each built by an
 * anonymous NetworkBoundResource subclass whose only override, createCall, turns the method's
 * arguments into an APIService call. Arguments reach the service in different forms: request
 * objects through toHashMap, plain strings, page numbers converted to text, or multipart parts
 * built from files. The two paged-list methods skip NetworkBoundResource and hand a supplied data
 * source factory to AppDataSourceFactory.getListing. The constructor's executors and service are
 * the only state the methods share, and each NetworkBoundResource method builds a new object on
 * every call.
 */
package com.renvefen.montana.parentconnect.repositories

import androidx.lifecycle.LiveData
import com.renvefen.montana.attoutils.utils.toHashMap
import com.renvefen.montana.parentconnect.api.APIService
import com.renvefen.montana.parentconnect.api.ApiResponse
import com.renvefen.montana.parentconnect.api.Listing
import com.renvefen.montana.parentconnect.api.NetworkBoundResource
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.request.ChangePassword
import com.renvefen.montana.parentconnect.api.request.RequestAppointment
import com.renvefen.montana.parentconnect.api.request.UserLogin
import com.renvefen.montana.parentconnect.api.request.ViewAttendance
import com.renvefen.montana.parentconnect.base.AppExecutors
import com.renvefen.montana.parentconnect.datasource.AppDataSourceFactory
import com.renvefen.montana.parentconnect.datasource.factory.DocumentFolderDataSourceFactory
import com.renvefen.montana.parentconnect.datasource.factory.TimeTableListDataSourceFactory
import com.renvefen.montana.parentconnect.di.util.MultipartFileHelper
import com.renvefen.montana.parentconnect.models.AcademicYear
import com.renvefen.montana.parentconnect.models.AppVersion
import com.renvefen.montana.parentconnect.models.DocumentFolder
import com.renvefen.montana.parentconnect.models.FolderDocuments
import com.renvefen.montana.parentconnect.models.LoginUser
import com.renvefen.montana.parentconnect.models.Presence
import com.renvefen.montana.parentconnect.models.TimeTableList
import com.renvefen.montana.parentconnect.models.UserProfile
import okhttp3.MultipartBody
import java.io.File

/**
 * appExecutors is public and is passed to every NetworkBoundResource built here, while apiService
 * is private and reached only from the createCall overrides.
 */
class UserRepository(
    val appExecutors: AppExecutors,
    private val apiService: APIService
) {
    //GetAppVersions Service Request...
    fun getAppVersions(): LiveData<Resource<List<AppVersion>>> {
        // Both type arguments are the same type in every resource here, and createCall is the only
        // override, so the fetched value is exposed through asLiveData without any conversion in
        // this class.
        return object : NetworkBoundResource<List<AppVersion>, List<AppVersion>>(
            appExecutors
        ){
            override fun createCall(): LiveData<ApiResponse<List<AppVersion>>> {
                // Sends no arguments, so the result depends only on the service call itself.
                return apiService.postGetAppVersions()
            }
        }.asLiveData()
    }

    //User Login Service Request...
    fun userLogin(userLogin: UserLogin): LiveData<Resource<LoginUser>> {
        return object :
            NetworkBoundResource<LoginUser, LoginUser>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<LoginUser>> {
                // The login object is not sent directly; its toHashMap result is what goes to
                // postUserLogin.
                return apiService.postUserLogin(userLogin.toHashMap())
            }
        }.asLiveData()
    }
    //User LogOut...
    fun userLogOut(): LiveData<Resource<String>> {
        return object :
            NetworkBoundResource<String, String>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<String>> {
                // Takes no arguments and types the server's reply as a plain String.
                return apiService.postUserLogOut()
            }
        }.asLiveData()
    }
    //Switch Academic Year...
    fun switchAcademicYear(): LiveData<Resource<List<AcademicYear>>> {
        return object :
            NetworkBoundResource<List<AcademicYear>, List<AcademicYear>>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<List<AcademicYear>>> {
                // Nothing is sent with this call, so no year is chosen here; it only asks for a
                // list of AcademicYear values.
                return apiService.switchAcademicYear()
            }
        }.asLiveData()
    }
    //Get Students Profiles...
    fun getStudentProfile(): LiveData<Resource<List<UserProfile>>> {
        return object :
            NetworkBoundResource<List<UserProfile>, List<UserProfile>>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<List<UserProfile>>> {
                // Takes no arguments and returns every profile the service sends back as one list.
                return apiService.postGetStudentProfile()
            }
        }.asLiveData()
    }
    //Upload Profile Pic to Server...
    fun profilePicUpload(upload: LinkedHashMap<String, File>): LiveData<Resource<String>> {
        // createCall captures this list by reference, so the parts added by the loop below are the
        // ones it passes to postProfilePicUpload.
        val multipartBodyList = mutableListOf<MultipartBody.Part>()
        // The resource is created before the loop because createMultipartBody receives the
        // resource object as its third argument.
        val resource = object :
            NetworkBoundResource<String, String>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<String>> {
                return apiService.postProfilePicUpload(multipartBodyList)
            }
        }
        // Each entry becomes one part, with the key as its name and the file's absolute path as
        // its source. LinkedHashMap keeps insertion order, so two entries added as "a" then "b"
        // give parts in that order. An empty map leaves the list empty.
        for ((key, value) in upload) multipartBodyList.add(MultipartFileHelper.createMultipartBody(key, value.absolutePath, resource))
        return resource.asLiveData()
    }
    //Change Profile Password...
    fun changePassword(changePassword: ChangePassword): LiveData<Resource<String>> {
        return object :
            NetworkBoundResource<String, String>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<String>> {
                // The password request goes out as its toHashMap result, as the login request
                // does.
                return apiService.postChangePassword(changePassword.toHashMap())
            }
        }.asLiveData()
    }
    //Parent Feedback...
    fun parentFeedback(feedbackMsg: String): LiveData<Resource<String>> {
        return object :
            NetworkBoundResource<String, String>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<String>> {
                // The feedback text is passed unchanged, with no map conversion.
                return apiService.postParentFeedback(feedbackMsg)
            }
        }.asLiveData()
    }
    //Request Appointment...
    fun requestAppointment(requestAppointment: RequestAppointment): LiveData<Resource<String>> {
        return object :
            NetworkBoundResource<String, String>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<String>> {
                // Only appointmentdate and appointmentmsg are read from the request and sent as
                // two separate arguments.
                return apiService.postRequestAppointment(requestAppointment.appointmentdate, requestAppointment.appointmentmsg)
            }
        }.asLiveData()
    }
    //View Attendance...
    fun viewAttendance(viewAttendance: ViewAttendance): LiveData<Resource<List<Presence>>> {
        return object :
            NetworkBoundResource<List<Presence>, List<Presence>>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<List<Presence>>> {
                // The attendance filter is sent as its toHashMap result.
                return apiService.postViewAttendance(viewAttendance.toHashMap())
            }
        }.asLiveData()
    }
    //View Time Tables List Pagination Paged List...
    fun viewTimeTableList(dataSourceFactory: TimeTableListDataSourceFactory): Listing<TimeTableList> =
        AppDataSourceFactory.getListing(dataSourceFactory)
    //View Time Tables List...
    fun viewTimetables(page: Int = 0, searchKeyword: String): LiveData<Resource<List<TimeTableList>>> {
        return object :
            NetworkBoundResource<List<TimeTableList>, List<TimeTableList>>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<List<TimeTableList>>> {
                // The page is sent as text, so page 3 becomes "3" and the default is "0". A
                // defaulted parameter comes before the required searchKeyword, so a caller who
                // wants the default page must name the keyword, as in viewTimetables(searchKeyword
                // = "math").
                return apiService.postViewTimetables(page.toString(), searchKeyword)
            }
        }.asLiveData()
    }
    //View Document Folders...
    fun viewDocumentFolders(page: Int = 0, searchKeyword: String): LiveData<Resource<List<DocumentFolder>>> {
        return object :
            NetworkBoundResource<List<DocumentFolder>, List<DocumentFolder>>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<List<DocumentFolder>>> {
                // Page and keyword are handled as in viewTimetables. This overload and the paged
                // one share a name and are told apart by argument type: Int and String here,
                // DocumentFolderDataSourceFactory there.
                return apiService.postViewDocumentFolders(page.toString(), searchKeyword)
            }
        }.asLiveData()
    }
    //View Document Folders List Pagination Paged List...
    fun viewDocumentFolders(dataSourceFactory: DocumentFolderDataSourceFactory): Listing<DocumentFolder> =
        AppDataSourceFactory.getListing(dataSourceFactory)
    //View Folder Documents...
    fun viewFolderDocuments(folderId: String): LiveData<Resource<List<FolderDocuments>>> {
        return object :
            NetworkBoundResource<List<FolderDocuments>, List<FolderDocuments>>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<List<FolderDocuments>>> {
                // The folder id is passed through as given, with no paging or search arguments.
                return apiService.postViewFolderDocuments(folderId)
            }
        }.asLiveData()
    }
}
