/*
 * Declares the server endpoints as a Retrofit interface whose relative paths resolve under the
 * base URL set in APIClient. Every method returns LiveData of ApiResponse, so callers observe one
 * result that is either a success with a parsed body or an error. Inputs travel as request headers
 * (page numbers, ids, dates), as form fields such as search_key, or as multipart parts. Student,
 * center and session identity are not parameters here: HeaderInterceptor attaches them to every
 * request while a user is stored.
 */
package com.renvefen.montana.parentconnect.api

import androidx.lifecycle.LiveData

import com.renvefen.montana.parentconnect.api.request.PayTMPayRequest
import com.renvefen.montana.parentconnect.api.request.PushLeadDocuments
import com.renvefen.montana.parentconnect.models.AcademicYear
import com.renvefen.montana.parentconnect.models.ActivityInfo
import com.renvefen.montana.parentconnect.models.ActivityList
import com.renvefen.montana.parentconnect.models.Album
import com.renvefen.montana.parentconnect.models.AppVersion
import com.renvefen.montana.parentconnect.models.Batch
import com.renvefen.montana.parentconnect.models.Camera
import com.renvefen.montana.parentconnect.models.CameraConnection
import com.renvefen.montana.parentconnect.models.Category
import com.renvefen.montana.parentconnect.models.CenterCameraSetting
import com.renvefen.montana.parentconnect.models.CenterInfo
import com.renvefen.montana.parentconnect.models.Communication
import com.renvefen.montana.parentconnect.models.Course
import com.renvefen.montana.parentconnect.models.DatewiseAlbumImage
import com.renvefen.montana.parentconnect.models.DocumentFolder
import com.renvefen.montana.parentconnect.models.FeePaymentInfo
import com.renvefen.montana.parentconnect.models.FolderDocuments
import com.renvefen.montana.parentconnect.models.Group
import com.renvefen.montana.parentconnect.models.LoginUser
import com.renvefen.montana.parentconnect.models.Newsletter
import com.renvefen.montana.parentconnect.models.Notice
import com.renvefen.montana.parentconnect.models.Notification
import com.renvefen.montana.parentconnect.models.Presence
import com.renvefen.montana.parentconnect.models.StudentMood
import com.renvefen.montana.parentconnect.models.TimeTableDetail
import com.renvefen.montana.parentconnect.models.TimeTableList
import com.renvefen.montana.parentconnect.models.UserCameraPref
import com.renvefen.montana.parentconnect.models.UserProfile

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface APIService {

    //Update APP Version
    @POST("getAppVersions")
    fun postGetAppVersions(): LiveData<ApiResponse<List<AppVersion>>>

    //Logout API
    @POST("userLogOut")
    fun postUserLogOut(): LiveData<ApiResponse<String>>


    //Login API.
    @POST("userLogin")
    fun postUserLogin(@HeaderMap headerMap: HashMap<String, String>): LiveData<ApiResponse<LoginUser>>


    //Get the student profiles.
    @POST("getStudentProfile")
    fun postGetStudentProfile(): LiveData<ApiResponse<List<UserProfile>>>


    //Check the student attendance
    @POST("checkAttendance")
    fun postCheckAttendance(): LiveData<ApiResponse<String>>


    //Student Accounts Start =================================================
    @GET("getInstallmentDetails")
    fun getInstallmentDetails(): LiveData<ApiResponse<List<FeePaymentInfo>>>


    /**
     * Each map entry is sent as one URL-encoded form field, so the caller decides the field names,
     * and the response is parsed into PayTMPayRequest. postProcessPaytmTransaction below sends its
     * own field map the same way but types its result as Any, so Gson yields whatever structure
     * the JSON has, such as a map or a string.
     */
    @FormUrlEncoded
    @POST("initiateTransaction")
    fun postInitiateTransaction(@FieldMap body: HashMap<String, String>): LiveData<ApiResponse<PayTMPayRequest>>


    //Post the payment.
    @FormUrlEncoded
    @POST("processPaytmTransaction")
    fun postProcessPaytmTransaction(@FieldMap body: HashMap<String, String>): LiveData<ApiResponse<Any>>


    //Student Accounts End =================================================


    //Notifications Start =================================================
    @FormUrlEncoded
    @POST("getNotifications")
    fun postGetNotifications(@Header("page") page: String,
                             @Field("search_key") keyword: String): LiveData<ApiResponse<List<Notification>>>

    //Notifications End =================================================


    //Gallery Activity Start =================================================
    @POST("getMyActivityDetail")
    fun getMyActivityDetail(@Header("activityid") activityId: String): LiveData<ApiResponse<ActivityInfo>>


    //Get the student my activities
    @FormUrlEncoded
    @POST("getMyActivities")
    fun postListGetMyActivity(@Header("page") page: String,
                              @Field("search_key") keyword: String): LiveData<ApiResponse<List<ActivityList>>>

    //Gallery Activity End =================================================


    //Timetables Activity Start =================================================
    @FormUrlEncoded
    @POST("viewTimetables")
    fun postViewTimetables(@Header("page") page: String = "0",
                           @Field("search_key") keyword: String): LiveData<ApiResponse<List<TimeTableList>>>


    /**
     * Takes no body parameters, so the chosen timetable travels only in the timetableid header,
     * next to the session headers HeaderInterceptor adds. It returns a single TimeTableDetail
     * rather than a list.
     */
    @POST("viewTimetableDetails")
    fun postViewTimetableDetails(@Header("timetableid") timetableid: String): LiveData<ApiResponse<TimeTableDetail>>


    /**
     * Every entry of the map becomes a request header under the caller's chosen name.
     * HeaderInterceptor then appends its own headers with addHeader, so a key that repeats one of
     * them, such as studentid, reaches the server twice with both values.
     */
    @POST("viewAttendance")
    fun postViewAttendance(@HeaderMap headers: HashMap<String, String>): LiveData<ApiResponse<List<Presence>>>

    //Timetables Activity End =================================================


    //Notices Activity Start =================================================
    @FormUrlEncoded
    @POST("studentNotices")
    fun postStudentNotices(@Header("categoryid") categoryid: String,
                           @Header("page") page: String,
                           @Field("search_key") keyword: String): LiveData<ApiResponse<List<Notice>>>
    //Notices Activity End =================================================


    //Camera Settings Activity Start =================================================
    @POST("cumulativeSettings")
    fun postCumulativeSettings(@Header("deviceid") deviceid: String): LiveData<ApiResponse<UserCameraPref>>


    //Get the camera configuration
    @POST("getCameraConnection")
    fun postGetCameraConnection(@Header("cameraid") cameraId: String): LiveData<ApiResponse<CameraConnection>>

    //Camera Settings Activity End =================================================


    //Contact Activity Start =================================================
    @FormUrlEncoded
    @POST("parentFeedback")
    fun postParentFeedback(@Field("feedbackmsg") feedbackMsg: String): LiveData<ApiResponse<String>>


    //Request appointment
    @FormUrlEncoded
    @POST("requestAppointment")
    fun postRequestAppointment(@Header("appointmentdate") appointmentDate: String,
                               @Field("appointmentmsg") appointmentMsg: String): LiveData<ApiResponse<String>>


    //Get the center contact details
    @POST("contactUs")
    fun postContactUs(): LiveData<ApiResponse<List<CenterInfo>>>

    //Contact Activity End =================================================


    @Multipart
    @POST("submitActivityResponse")
    fun submitActivity(@HeaderMap headerMap: HashMap<String, String>,
                       @PartMap bodyData: HashMap<String, RequestBody>,
                       @Part partList: List<MultipartBody.Part>
    ): LiveData<ApiResponse<String>>


    //Lead Form
    @FormUrlEncoded
    @POST("pushLeadData")
    fun postPushLeadData(@HeaderMap headers: HashMap<String, String>,
                         @FieldMap body: HashMap<String, String>): LiveData<ApiResponse<PushLeadDocuments>>


    //Lead Form
    @Multipart
    @POST("pushLeadDocuments")
    fun postPushLeadDocuments(@PartMap bodyData: HashMap<String, RequestBody>,
                              @Part partList: List<MultipartBody.Part>): LiveData<ApiResponse<Any>>


    //Newsletters Start =================================================
    //Get the newsletters with pagination
    @POST("getNewsletters")
    fun postGetNewsletters(@Header("page") page: String): LiveData<ApiResponse<List<Newsletter>>>
    //Newsletters End =================================================


    //Student Mood Start =================================================
    //Get the student routine for the given date
    @POST("getStudentRoutine")
    fun postGetStudentRoutine(@Header("routinedate") routineDate: String): LiveData<ApiResponse<List<StudentMood>>>
    //Student Mood End =================================================


    //Delete Camera Request Start ============================================
    @POST("deleteCameraRequest")
    fun postDeleteCameraRequest(@Header("remainingtime") remainingTime: String): LiveData<ApiResponse<String>>

    //Delete Camera Request End ===============================================


    //Multiple Camera Start ===============================================
    //Remaining Video Time
    @POST("insertRemainingTime")
    fun postInsertRemainingTime(@Header("remainingtime") remainingTime: String): LiveData<ApiResponse<String>>

    //Cooling Period
    @POST("insertCoolingPeriod")
    fun postInsertCoolingPeriod(): LiveData<ApiResponse<String>>

    //Center camera settings
    @POST("centerCameraSettings")
    fun postCenterCameraSettings(): LiveData<ApiResponse<List<CenterCameraSetting>>>

    //Multiple Camera End ===============================================


    //Profile Picture Start ===============================================
    //Upload the profile picture
    @Multipart
    @POST("profilePicUpload")
    fun postProfilePicUpload(
            @Part partList: List<MultipartBody.Part>): LiveData<ApiResponse<String>>
    //Profile Picture End ===============================================


    ///// File Server
    //Get the student albums with pagination
    @POST("getAlbums")
    fun postGetAlbums(@Header("page") page: String): LiveData<ApiResponse<List<Album>>>


    //Get the student images with pagination
    @POST("getAlbumsImages")
    fun postGetAlbumsImages(@Header("albumid") albumId: String,
                            @Header("page") page: String): LiveData<ApiResponse<List<DatewiseAlbumImage>>>

    ////// File Server End


    /// CAMERA
    @POST("getCamaraList")
    fun postGetCamaraList(): LiveData<ApiResponse<List<Camera>>>


    // Change Password
    @POST("changePassword")
    fun postChangePassword(@HeaderMap headerMap: HashMap<String, String>): LiveData<ApiResponse<String>>


    /**
     * Has no parameters, so the headers HeaderInterceptor attaches are the request's only input.
     * Before login, those are just usertype, apptype and appversion.
     */
    @POST("getCommunicationTypes")
    fun postGetCommunicationTypes(): LiveData<ApiResponse<List<Communication>>>

    //// Documents
    @FormUrlEncoded
    @POST("viewDocumentFolders")
    fun postViewDocumentFolders(@Header("page") page: String,
                                @Field("search_key") keyword: String): LiveData<ApiResponse<List<DocumentFolder>>>


    /**
     * The folder is chosen only by the folderid header. No page header or search_key is sent,
     * unlike postViewDocumentFolders above, which pages and filters the folder list.
     */
    @POST("viewFolderDocuments")
    fun postViewFolderDocuments(@Header("folderid") folderId: String): LiveData<ApiResponse<List<FolderDocuments>>>


    //// Document End

    //// Switch Year
    @POST("switchAcademicYear")
    fun switchAcademicYear(): LiveData<ApiResponse<List<AcademicYear>>>


    //// App Documents
    @POST("getUserGroups")
    fun postGetUserGroups(): LiveData<ApiResponse<List<Group>>>

    /**
     * Like postGetUserGroups, this sends no parameters of its own, so the stored user's session
     * headers are its only input.
     */
    @POST("getUserCategories")
    fun postGetUserCategories(): LiveData<ApiResponse<List<Category>>>

    /**
     * Same shape: no parameters, and Gson builds a list of Course models from the JSON array.
     */
    @POST("getUserCourses")
    fun postGetUserCourses(): LiveData<ApiResponse<List<Course>>>

    /**
     * Same shape for batches. HeaderInterceptor's categoryid, courseid and batchid headers go with
     * each of these requests whenever a user is stored.
     */
    @POST("getUserBatches")
    fun postGetUserBatches(): LiveData<ApiResponse<List<Batch>>>
    //// App Documents End

}
