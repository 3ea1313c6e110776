/*
 * Builds every screen's view model from a fixed list of known classes, handing each the
 * repositories it needs. The factory lazily creates four repositories on first demand, all backed
 * by the shared executors singleton and the application's API service. It reuses those same
 * repository instances for every view model it builds. ViewModelProvider calls create with the
 * requested class, one when branch picks the constructor, and an unlisted class raises an
 * exception. The factory itself does not cache view models, so each create call returns a new
 * instance.
 */
package com.renvefen.montana.parentconnect.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.renvefen.montana.parentconnect.activities.main.MainActivityViewModel
import com.renvefen.montana.parentconnect.activities.splash.SplashActivityViewModel
import com.renvefen.montana.parentconnect.activities.videoplayer.VideoPlayerActivityViewModel
import com.renvefen.montana.parentconnect.fragments.activity.ActivityModuleViewModel
import com.renvefen.montana.parentconnect.fragments.bookappointment.BookAppointmentFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.broadcast.BroadcastListFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.broadcast.notice.NoticeListFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.camerafeed.CameraFeedFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.changepassword.ChangePasswordFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.contactus.ContactUsFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.document.documentfolder.DocumentFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.document.folderdocument.FolderDocumentFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.feedback.FeedbackFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.feepayment.FeePaymentViewModel
import com.renvefen.montana.parentconnect.fragments.gallery.folder.GalleryFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.gallery.image.GalleryImageFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.login.LoginFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.newsletter.NewsletterFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.notification.NotificationFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.profile.ProfileFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.schooldiary.SchoolDiaryFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.timetable.timetabledetail.TimeTableDetailFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.timetable.timetablelist.TimetableFragmentViewModel
import com.renvefen.montana.parentconnect.fragments.viewattendance.ViewAttendanceFragmentViewModel
import com.renvefen.montana.parentconnect.repositories.DataRepository
import com.renvefen.montana.parentconnect.repositories.PaymentRepository
import com.renvefen.montana.parentconnect.repositories.SpinnerRepository
import com.renvefen.montana.parentconnect.repositories.UserRepository
import com.renvefen.montana.parentconnect.viewmodels.SpinnerItemsViewModel

/**
 * Takes the application object for its lazily built API service; repositories are created only
 * when first needed.
 */
class BaseViewModelFactory(private val application: MontanaApp) : ViewModelProvider.Factory {

    /**
     * Each repository is built at most once per factory, so view models created by the same
     * factory share it, and a repository no requested view model uses is never built.
     */
    private val userRepository by lazy {
        UserRepository(
                AppExecutors.instance,
                application.apiService
        )
    }
    private val dataRepository by lazy {
        DataRepository(
                AppExecutors.instance,
                application.apiService
        )
    }
    private val paymentRepository by lazy {
        PaymentRepository(
                AppExecutors.instance,
                application.apiService
        )
    }

    private val spinnerRepository by lazy {
        SpinnerRepository(
                AppExecutors.instance,
                application.apiService
        )
    }

    /**
     * Returns a new view model for modelClass; the cast to T is unchecked, so correctness depends
     * on each branch pairing the tested class with its own constructor.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Branches are checked top to bottom and the first true one wins; isAssignableFrom is true
        // when modelClass is the listed class or one of its supertypes, so a request for a shared
        // supertype such as ViewModel itself would match the first branch and get a splash view
        // model.
        return when {
            modelClass.isAssignableFrom(SplashActivityViewModel::class.java) -> SplashActivityViewModel(
                    userRepository
            ) as T
            modelClass.isAssignableFrom(LoginFragmentViewModel::class.java) -> LoginFragmentViewModel(
                    userRepository
            ) as T
            modelClass.isAssignableFrom(MainActivityViewModel::class.java) -> MainActivityViewModel(
                    userRepository
            ) as T
            // Video player is the only activity-level view model backed by the data repository
            // rather than the user repository.
            modelClass.isAssignableFrom(VideoPlayerActivityViewModel::class.java) -> VideoPlayerActivityViewModel(
                    dataRepository
            ) as T
            // The profile screen also gets the spinner repository, the same instance shared with
            // other view models that take it.
            modelClass.isAssignableFrom(ProfileFragmentViewModel::class.java) -> ProfileFragmentViewModel(
                    userRepository,spinnerRepository
            ) as T
            modelClass.isAssignableFrom(ChangePasswordFragmentViewModel::class.java) -> ChangePasswordFragmentViewModel(
                    userRepository
            ) as T
            modelClass.isAssignableFrom(ViewAttendanceFragmentViewModel::class.java) -> ViewAttendanceFragmentViewModel(
                    userRepository,spinnerRepository
            ) as T
            modelClass.isAssignableFrom(FeedbackFragmentViewModel::class.java) -> FeedbackFragmentViewModel(
                    userRepository
            ) as T
            modelClass.isAssignableFrom(BookAppointmentFragmentViewModel::class.java) -> BookAppointmentFragmentViewModel(
                    userRepository
            ) as T
            // Gallery, broadcast, newsletter, notification, contact, notice, diary, camera and
            // timetable detail screens all share the data repository.
            modelClass.isAssignableFrom(GalleryFragmentViewModel::class.java) -> GalleryFragmentViewModel(
                    dataRepository
            ) as T
            modelClass.isAssignableFrom(GalleryImageFragmentViewModel::class.java) -> GalleryImageFragmentViewModel(
                    dataRepository
            ) as T
            modelClass.isAssignableFrom(BroadcastListFragmentViewModel::class.java) -> BroadcastListFragmentViewModel(
                    dataRepository
            ) as T
            modelClass.isAssignableFrom(NewsletterFragmentViewModel::class.java) -> NewsletterFragmentViewModel(
                    dataRepository
            ) as T
            modelClass.isAssignableFrom(NotificationFragmentViewModel::class.java) -> NotificationFragmentViewModel(
                    dataRepository
            ) as T
            modelClass.isAssignableFrom(ContactUsFragmentViewModel::class.java) -> ContactUsFragmentViewModel(
                    dataRepository
            ) as T
            modelClass.isAssignableFrom(NoticeListFragmentViewModel::class.java) -> NoticeListFragmentViewModel(
                    dataRepository
            ) as T
            modelClass.isAssignableFrom(SchoolDiaryFragmentViewModel::class.java) -> SchoolDiaryFragmentViewModel(
                    dataRepository
            ) as T
            // The payment repository is built only when this branch first runs, since no other
            // branch uses it.
            modelClass.isAssignableFrom(FeePaymentViewModel::class.java) -> FeePaymentViewModel(
                    paymentRepository
            ) as T
            // Timetable list, document and folder views use the user repository, while the
            // timetable detail view below uses the data repository.
            modelClass.isAssignableFrom(TimetableFragmentViewModel::class.java) -> TimetableFragmentViewModel(
                    userRepository

            ) as T

            modelClass.isAssignableFrom(DocumentFragmentViewModel::class.java) -> DocumentFragmentViewModel(
                    userRepository

            ) as T

            modelClass.isAssignableFrom(FolderDocumentFragmentViewModel::class.java) -> FolderDocumentFragmentViewModel(
                    userRepository

            ) as T

            modelClass.isAssignableFrom(TimeTableDetailFragmentViewModel::class.java) -> TimeTableDetailFragmentViewModel(
                    dataRepository

            ) as T
            modelClass.isAssignableFrom(CameraFeedFragmentViewModel::class.java) -> CameraFeedFragmentViewModel(
                    dataRepository
            ) as T

            // Takes two repositories; if the spinner repository was already built for another view
            // model, the same one is passed.
            modelClass.isAssignableFrom(ActivityModuleViewModel::class.java) -> ActivityModuleViewModel(
                    dataRepository,spinnerRepository
            ) as T

            // Last listed class; any other class falls through to the IllegalArgumentException, so
            // adding a screen needs a new branch here.
            modelClass.isAssignableFrom(SpinnerItemsViewModel::class.java) -> SpinnerItemsViewModel(
                spinnerRepository
            ) as T

            else ->
                throw  IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
