/*
 * Shows the logged-in student's profile with read-only category, course and batch pickers, and
 * lets the user crop and upload a new photo. initUI first fills fields from the stored login user.
 * initOneTimeObservers wires each view-model response to a populate method, then calls refreshData
 * to start every request. A cropped image returns through onActivityResult, is shown at once and
 * uploaded. A successful upload re-requests the profile, and when that profile arrives the new
 * picture path is stored and the fields are redrawn.
 */
package com.renvefen.montana.parentconnect.fragments.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renvefen.montana.attoutils.utils.ImageUtility
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.api.request.ProfilePicUpload
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.UserProfile
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : BaseFragment() {

    private val viewModel: ProfileFragmentViewModel by viewModels { viewModelFactory }

    // Holds the cropped image shown locally while its upload is pending; populateProfile clears it
    // once server data replaces it.
    private var profileImageUri: Uri? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_profile,
            container,
            false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()

        // Uses the stored login user, so name, photo and birth date appear without waiting for the
        // profile request.
        val user = LoginUserPrefManager.getUser(context)

        // The pickers only display the user's current selections and cannot be changed from this
        // screen.
        categorySPR.isEnabled = false
        courseSPR.isEnabled = false
        batchSPR.isEnabled = false

        if (user != null) {
            childNameTV.text = getString(R.string.full_name,
                    user.studentFirstName,
                    user.studentLastName)
            ImageUtility.showImage(userImageIM, user.profilePicPath, R.drawable.ic_person_outline)
            dobTV.text = user.dob
        }

        // Crops to a square of 1:1, requested at 200 by 200, and delivers the result to this
        // fragment's onActivityResult rather than the activity's.
        changeImageIM.setOnClickListener {
            context?.let {
                CropImage.activity()
                        .setAspectRatio(1, 1)
                        .setRequestedSize(200, 200)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(it, this@ProfileFragment)
            }
        }
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        with(viewModel) {
            // Only the first profile in the returned list is shown; an empty or null list leaves
            // the screen unchanged.
            getStudentProfileResponse.observe(this@ProfileFragment, Observer { resource ->
                resource?.data?.firstOrNull()?.let { populateProfile(it) }
            })
            profilePicUploadResponse.observe(this@ProfileFragment, Observer { resource ->
                // reload the profile once the new picture is stored
                resource?.data?.let { getStudentProfile() }
            })
            // Each picker observer ignores its argument and rereads the response value inside its
            // populate method.
            getUserCategoriesResponse.observe(this@ProfileFragment, Observer { populateCategories() })
            getUserCoursesResponse.observe(this@ProfileFragment, Observer { populateCourses() })
            getUserBatchesResponse.observe(this@ProfileFragment, Observer { populateBatches() })
        }

        // Runs after every observer is registered, so each response has a handler when the
        // requests start.
        refreshData()
    }

    fun populateProfile(userProfile: UserProfile) {
        profileImageUri = null
        // Writes the fresh profile back to the stored user, which initUI reads on the next launch.
        LoginUserPrefManager.updateUserProfilePic(context, userProfile)
        ImageUtility.showImage(userImageIM, userProfile.profilePicPath, R.drawable.ic_person_outline)

        childNameTV.text = getString(R.string.full_name,
                userProfile.studentFirstName,
                userProfile.studentLastName)
        // A null enrollment number is replaced before formatting, so the format argument is never
        // null.
        enrollmentNoTV.text = getString(R.string.enrollment_no, userProfile.enrollmentNo ?: "")
        fatherNameTV.text = userProfile.fatherName
        motherNameTV.text = userProfile.motherName
        contactNoTV.text = userProfile.fatherMobileContactNo
        dobTV.text = userProfile.dob

        // Asks the hosting main activity, if present, to refresh its navigation header from the
        // updated stored profile.
        getMainActivity()?.setNavigationProfile()
    }

    fun populateCategories() {
        viewModel.getUserCategoriesResponse.value?.data?.let { categories ->
            categorySPR.setItems(categories)
            LoginUserPrefManager.getUser(context)?.let { user ->
                user.categoryId?.let { categoryId ->
                    var selection = 0
                    // The loop does not stop at the first match, so with duplicate ids the last
                    // match wins. For example, with ids 3, 7, 9 and a stored id of 7, index 1 is
                    // selected. If nothing matches, no selection is set.
                    categories.forEach { category ->
                        if (category.categoryId == categoryId) {
                            categorySPR.setSelectedItem(selection)
                        }
                        selection++
                    }
                }
            }
        }
    }

    fun populateCourses() {
        viewModel.getUserCoursesResponse.value?.data?.let { courses ->
            courseSPR.setItems(courses)
            LoginUserPrefManager.getUser(context)?.let { user ->
                user.courseId?.let { courseId ->
                    var selection = 0
                    // Same index search as populateCategories, keyed by course id.
                    courses.forEach { course ->
                        if (course.courseId == courseId) {
                            courseSPR.setSelectedItem(selection)
                        }
                        selection++
                    }
                }
            }
        }
    }

    fun populateBatches() {
        viewModel.getUserBatchesResponse.value?.data?.let { batches ->
            batchSPR.setItems(batches)
            LoginUserPrefManager.getUser(context)?.let { user ->
                user.batchId?.let { batchId ->
                    var selection = 0
                    // Same index search as populateCategories, keyed by batch id.
                    batches.forEach { batch ->
                        if (batch.batchId == batchId) {
                            batchSPR.setSelectedItem(selection)
                        }
                        selection++
                    }
                }
            }
        }
    }

    override fun refreshData() {
        viewModel.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> { // image chooser and cropping of image
                // The crop result is read before the result code is checked, because the error
                // branch needs it too.
                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    // A successful crop with no URI does nothing; otherwise the image is previewed
                    // and uploaded immediately.
                    result.uri?.let { uri ->
                        profileImageUri = uri
                        ImageUtility.showImage(userImageIM,
                                profileImageUri,
                                R.drawable.ic_person_outline)
                        viewModel.profilePicUpload(ProfilePicUpload(profileImageUri!!))
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    showMessage(result.error.message)
                }
            }
        }
        // Every request code, handled or not, is still passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data)
    }

}
