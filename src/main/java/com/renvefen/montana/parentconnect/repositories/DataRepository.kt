/*
 * Turns each server request the parent app makes into an observable result, either a single
 * LiveData of Resource or a paged Listing. Every single-shot method builds an anonymous
 * NetworkBoundResource whose only override, createCall, forwards its arguments to one APIService
 * call, then hands back asLiveData(). Paged variants take a data source factory and delegate to
 * AppDataSourceFactory.getListing. The one shared state is the executors and API service passed in
 * at construction, which every resource reuses. Activity submission is the only method that
 * assembles a multipart upload before the request is created.
 */
package com.renvefen.montana.parentconnect.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.renvefen.montana.attoutils.utils.fieldMap
import com.renvefen.montana.attoutils.utils.toHashMap
import com.renvefen.montana.parentconnect.api.APIService
import com.renvefen.montana.parentconnect.api.ApiResponse
import com.renvefen.montana.parentconnect.api.Listing
import com.renvefen.montana.parentconnect.api.NetworkBoundResource
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.request.GetNotice
import com.renvefen.montana.parentconnect.api.request.SubmitActivity
import com.renvefen.montana.parentconnect.base.AppExecutors
import com.renvefen.montana.parentconnect.datasource.AppDataSourceFactory
import com.renvefen.montana.parentconnect.datasource.factory.ActivityDataSourceFactory
import com.renvefen.montana.parentconnect.datasource.factory.AlbumDataSourceFactory
import com.renvefen.montana.parentconnect.datasource.factory.NewsletterDataSourceFactory
import com.renvefen.montana.parentconnect.datasource.factory.NoticeDataSourceFactory
import com.renvefen.montana.parentconnect.datasource.factory.NotificationDataSourceFactory
import com.renvefen.montana.parentconnect.di.util.MultipartFileHelper
import com.renvefen.montana.parentconnect.enums.ActivityType
import com.renvefen.montana.parentconnect.models.ActivityInfo
import com.renvefen.montana.parentconnect.models.ActivityList
import com.renvefen.montana.parentconnect.models.Album
import com.renvefen.montana.parentconnect.models.Camera
import com.renvefen.montana.parentconnect.models.CameraConnection
import com.renvefen.montana.parentconnect.models.CenterCameraSetting
import com.renvefen.montana.parentconnect.models.CenterInfo
import com.renvefen.montana.parentconnect.models.Communication
import com.renvefen.montana.parentconnect.models.DatewiseAlbumImage
import com.renvefen.montana.parentconnect.models.Newsletter
import com.renvefen.montana.parentconnect.models.Notice
import com.renvefen.montana.parentconnect.models.Notification
import com.renvefen.montana.parentconnect.models.StudentMood
import com.renvefen.montana.parentconnect.models.TimeTableDetail
import com.renvefen.montana.parentconnect.models.UserCameraPref

import okhttp3.MultipartBody

/**
 * The same appExecutors instance is passed to every NetworkBoundResource built here, and
 * apiService is the only route to the network, so both must be ready before any method is called.
 */
class DataRepository(
    val appExecutors: AppExecutors,
    private val apiService: APIService
) {
    /**
     * The stored and network types are the same list type, so the response body becomes the
     * resource data with no mapping step; the page number travels to the API as a string, for
     * example 0 becomes "0".
     */
    fun getNewsletters(pageNo: Int = 0): LiveData<Resource<List<Newsletter>>> {
        return object :
            NetworkBoundResource<List<Newsletter>, List<Newsletter>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<Newsletter>>> =
                apiService.postGetNewsletters(pageNo.toString())

        }.asLiveData()
    }

    /**
     * Overloads the page-number version; this one returns a Listing whose paging is driven
     * entirely by the given factory, not by a page argument.
     */
    fun getNewsletters(dataSourceFactory: NewsletterDataSourceFactory): Listing<Newsletter> {
        return AppDataSourceFactory.getListing(dataSourceFactory)
    }

    /**
     * Loads one timetable entry by its id.
     */
    fun postViewTimetableDetails(timetableID: String): LiveData<Resource<TimeTableDetail>> {
        return object :
            NetworkBoundResource<TimeTableDetail, TimeTableDetail>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<TimeTableDetail>> =
                apiService.postViewTimetableDetails(timetableID)

        }.asLiveData()
    }

    /**
     * routineDate is forwarded unchanged, so whatever date format the API expects must already be
     * applied by the caller.
     */
    fun getStudentRoutine(routineDate: String): LiveData<Resource<List<StudentMood>>> {
        return object :
            NetworkBoundResource<List<StudentMood>, List<StudentMood>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<StudentMood>>> =
                apiService.postGetStudentRoutine(routineDate)

        }.asLiveData()
    }

    /**
     * Because the defaulted pageNo comes before the required searchKeyword, a caller that relies
     * on the default must pass searchKeyword by name.
     */
    fun getNotifications(pageNo: Int = 0, searchKeyword: String): LiveData<Resource<List<Notification>>> {
        return object :
            NetworkBoundResource<List<Notification>, List<Notification>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<Notification>>> =
                apiService.postGetNotifications(pageNo.toString(), searchKeyword)

        }.asLiveData()
    }

    fun getNotifications(dataSourceFactory: NotificationDataSourceFactory): Listing<Notification> {
        return AppDataSourceFactory.getListing(dataSourceFactory)
    }

    /**
     * Only categoryid and searchKeyword are read from getNotice; pageNo is sent separately as a
     * string.
     */
    fun studentNotices(getNotice: GetNotice, pageNo: Int = 0): LiveData<Resource<List<Notice>>> {
        return object :
            NetworkBoundResource<List<Notice>, List<Notice>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<Notice>>> =
                apiService.postStudentNotices(getNotice.categoryid, pageNo.toString(), getNotice.searchKeyword)

        }.asLiveData()
    }

    fun studentNotices(dataSourceFactory: NoticeDataSourceFactory): Listing<Notice> {
        return AppDataSourceFactory.getListing(dataSourceFactory)
    }

    /**
     * Takes no arguments, so each call simply issues the same request again through a fresh
     * resource.
     */
    fun getCommunicationTypes(): LiveData<Resource<List<Communication>>> {
        return object :
            NetworkBoundResource<List<Communication>, List<Communication>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<Communication>>> =
                apiService.postGetCommunicationTypes()

        }.asLiveData()
    }

    fun contactUs(): LiveData<Resource<List<CenterInfo>>> {
        return object :
            NetworkBoundResource<List<CenterInfo>, List<CenterInfo>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<CenterInfo>>> =
                apiService.postContactUs()

        }.asLiveData()
    }

    /**
     * Single-item counterpart of viewActivity, keyed by activityId.
     */
    fun getMyActivityDetail(activityId: String): LiveData<Resource<ActivityInfo>> {
        return object :
            NetworkBoundResource<ActivityInfo, ActivityInfo>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<ActivityInfo>> =
                apiService.getMyActivityDetail(activityId)

        }.asLiveData()
    }

    fun viewActivity(dataSourceFactory: ActivityDataSourceFactory): Listing<ActivityList> {
        return AppDataSourceFactory.getListing(dataSourceFactory)
    }

    /**
     * Two outcomes: with an upload map it returns a network-backed resource, and without one it
     * returns an already-failed result, with no request made.
     */
    fun submitActivity(data: SubmitActivity) : LiveData<Resource<String>> {
        // Form fields come from the body object and headers from data.header; both are built once
        // and captured by createCall.
        val map = data.body.fieldMap()

        // The let block always returns from the function, so the elvis branch runs only when
        // getUploadFileMap() yields null; an empty but non-null map still takes this path and
        // sends the request with no file parts.
        data.getUploadFileMap()?.let { fileMap ->
            val uploadList = mutableListOf<MultipartBody.Part>()

            // The resource object has to exist before the parts are built, because
            // createMultipartBody receives it for every file. createCall captures uploadList by
            // reference, not a copy, so parts added below are visible whenever createCall reads
            // the list.
            val liveData = object :
                NetworkBoundResource<String, String>(appExecutors) {

                override fun createCall(): LiveData<ApiResponse<String>> =
                    apiService.submitActivity(data.header.toHashMap(), map, uploadList)

            }

            // map is used only for its side effect of filling uploadList. Each entry's key becomes
            // the part name and the file's absolute path supplies the content, so two files
            // produce two parts in map iteration order.
            fileMap.map {
                uploadList.add(MultipartFileHelper.createMultipartBody(it.key, it.value.absolutePath, liveData))
            }

            return liveData.asLiveData()

        }?: kotlin.run {
            // No files to upload: report the size limit for the chosen file type
            val liveData = MutableLiveData<Resource<String>>()
            // The status is fixed at 400 with null data. Worked case: file_type equal to
            // ActivityType.VIDEO.keyword yields the 20 mb message, and any other type, including a
            // null one, yields the 10 mb message. Setting value directly requires this branch to
            // run on the main thread, as LiveData.setValue demands.
            liveData.value = Resource.error(400, if(data.body.file_type == ActivityType.VIDEO.keyword ) "Video size should be less than 20 mb" else "File size should be less than 10 mb", null)
            // Nothing ever updates this LiveData after creation, so observers receive exactly this
            // one error.
            return liveData
        }

    }

    /**
     * Non-paged twin of the factory-based viewActivity overload; searchKeyword has no default and
     * must always be supplied.
     */
    fun viewActivity(pageNo: Int = 0, searchKeyword: String): LiveData<Resource<List<ActivityList>>> {
        return object :
            NetworkBoundResource<List<ActivityList>, List<ActivityList>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<ActivityList>>> =
                apiService.postListGetMyActivity(pageNo.toString(), searchKeyword)

        }.asLiveData()
    }

    fun getAlbums(pageNo: Int = 0): LiveData<Resource<List<Album>>> {
        return object :
            NetworkBoundResource<List<Album>, List<Album>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<Album>>> =
                apiService.postGetAlbums(pageNo.toString())

        }.asLiveData()
    }

    /**
     * Paged album list; a default pageNo of 0 applies only to the non-factory overload above.
     */
    fun getAlbums(dataSourceFactory: AlbumDataSourceFactory): Listing<Album> {
        return AppDataSourceFactory.getListing(dataSourceFactory)
    }

    /**
     * Both albumId and the stringified page number go to the API, so images are fetched one page
     * of one album at a time.
     */
    fun getAlbumsImages(albumId: String, pageNo: Int = 0): LiveData<Resource<List<DatewiseAlbumImage>>> {
        return object :
            NetworkBoundResource<List<DatewiseAlbumImage>, List<DatewiseAlbumImage>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<DatewiseAlbumImage>>> =
                apiService.postGetAlbumsImages(albumId, pageNo.toString())

        }.asLiveData()
    }

    /**
     * Returns the center's camera settings as a list, with no per-user input.
     */
    fun centerCameraSettings(): LiveData<Resource<List<CenterCameraSetting>>> {
        return object :
            NetworkBoundResource<List<CenterCameraSetting>, List<CenterCameraSetting>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<CenterCameraSetting>>> =
                apiService.postCenterCameraSettings()

        }.asLiveData()
    }

    fun getCamaraList(): LiveData<Resource<List<Camera>>> {
        return object :
            NetworkBoundResource<List<Camera>, List<Camera>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<Camera>>> =
                apiService.postGetCamaraList()

        }.asLiveData()
    }

    /**
     * The plain String result is passed through as the resource data without any parsing here.
     */
    fun checkAttendance(): LiveData<Resource<String>> {
        return object :
            NetworkBoundResource<String, String>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<String>> =
                apiService.postCheckAttendance()

        }.asLiveData()
    }

    /**
     * deviceId identifies which device's camera preferences the server returns.
     */
    fun cumulativeSettings(deviceId: String): LiveData<Resource<UserCameraPref>> {
        return object :
            NetworkBoundResource<UserCameraPref, UserCameraPref>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<UserCameraPref>> =
                apiService.postCumulativeSettings(deviceId)

        }.asLiveData()
    }

    /**
     * Fetches connection details for the single camera named by cameraId.
     */
    fun getCameraConnection(cameraId: String): LiveData<Resource<CameraConnection>> {
        return object:
        NetworkBoundResource<CameraConnection, CameraConnection>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<CameraConnection>> =
                apiService.postGetCameraConnection(cameraId)

        }.asLiveData()
    }

    /**
     * remainingtime is sent as text, so any numeric conversion or unit must be applied by the
     * caller.
     */
    fun deleteCameraRequest(remainingtime: String): LiveData<Resource<String>>{
        return object:
            NetworkBoundResource<String, String>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<String>> =
                apiService.postDeleteCameraRequest(remainingtime)

        }.asLiveData()
    }

    /**
     * Takes no input; the request itself carries no caller-supplied data.
     */
    fun insertCoolingPeriod(): LiveData<Resource<String>>{
        return object:
            NetworkBoundResource<String, String>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<String>> =
                apiService.postInsertCoolingPeriod()

        }.asLiveData()
    }

    /**
     * Mirrors deleteCameraRequest in passing a caller-formatted remaining-time string straight
     * through.
     */
    fun insertRemainingTime(remainingTime: String): LiveData<Resource<String>>{
        return object:
            NetworkBoundResource<String, String>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<String>> =
                apiService.postInsertRemainingTime(remainingTime)

        }.asLiveData()
    }
}
