/*
 * Maps an activity resource, given as raw type strings plus a list of URLs, either to a viewer
 * that opens it or to a picture for a list entry. Both methods compare resourceType with
 * ActivityType keywords. For timetable and resource entries they also check fileType to tell a PDF
 * from a video. openResourceFile starts a screen or dialog, and it does nothing for an empty list
 * or an unmatched type. showFileImage has a branch for every type, including a final fallback.
 * Only the first URL is used, except for images, where the whole list is passed on.
 */
package com.renvefen.montana.parentconnect.fragments.activity

import android.app.Activity
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.renvefen.montana.attoutils.customviews.dialogs.FullScreenImageDialogFragment
import com.renvefen.montana.attoutils.utils.VideoUtil
import com.renvefen.montana.attoutils.utils.showImage
import com.renvefen.montana.attoutils.utils.toViewableFileUrl
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.AdvancedWebViewActivity
import com.renvefen.montana.parentconnect.activities.WebViewActivity
import com.renvefen.montana.parentconnect.enums.ActivityType

object ActivityHelper {
    /**
     * Opens the resource in a viewer that matches its type. fragmentManager is used only for the
     * image dialog, and the nullable activity is passed straight to the navigate helpers. Example:
     * resourceType "timetable" with fileType "pdf" and the list [u] opens WebViewActivity with
     * u.toViewableFileUrl(). The same resourceType with fileType "audio" matches no inner branch,
     * so nothing opens.
     */
    fun openResourceFile(
        activity: Activity?,
        fragmentManager: FragmentManager,
        resourceType: String,
        fileType: String,
        resourceData: List<String>?
    ) {
        // This guard is what keeps resourceData[0] below from failing. A null or empty list opens
        // nothing and reports nothing.
        if (!resourceData.isNullOrEmpty()) {
            when {
                // Images are the one kind whose full list goes to the viewer, so the dialog
                // receives every URL. All other kinds use only the first entry.
                resourceType == ActivityType.IMAGES.keyword -> {
                    FullScreenImageDialogFragment.show(
                        fragmentManager,
                        resourceData,
                    )
                }
                resourceType == ActivityType.VIDEO.keyword -> {
                    AdvancedWebViewActivity.navigate(
                        activity,
                        resourceData[0],
                        null
                    )
                }
                // PDF URLs, whether plain or under timetable or resource, pass through
                // toViewableFileUrl before WebViewActivity loads them. Video and audio URLs go to
                // AdvancedWebViewActivity unchanged, and links go to WebViewActivity unchanged.
                resourceType == ActivityType.PDF.keyword -> {
                    WebViewActivity.navigate(
                        activity,
                        resourceData[0].toViewableFileUrl(),
                        null
                    )
                }
                resourceType == ActivityType.AUDIO.keyword -> {
                    AdvancedWebViewActivity.navigate(
                        activity,
                        resourceData[0],
                        null
                    )
                }
                resourceType == ActivityType.LINK.keyword -> {
                    WebViewActivity.navigate(
                        activity,
                        resourceData[0],
                        null
                    )
                }
                // For timetable entries the real format is in fileType, and only "pdf" and "video"
                // are handled. Any other fileType falls through silently.
                resourceType == ActivityType.TIMETABLE.keyword -> {
                    when (fileType) {
                        ActivityType.PDF.keyword -> {
                            WebViewActivity.navigate(
                                activity,
                                resourceData[0].toViewableFileUrl(),
                                null
                            )
                        }
                        ActivityType.VIDEO.keyword -> {
                            AdvancedWebViewActivity.navigate(
                                activity,
                                resourceData[0],
                                null
                            )
                        }
                    }
                }
                // Uses the same dispatch as timetable; the two kinds differ only in the fallback
                // icon chosen in showFileImage.
                resourceType == ActivityType.RESOURCE.keyword -> {
                    when (fileType) {
                        ActivityType.PDF.keyword -> {
                            WebViewActivity.navigate(
                                activity,
                                resourceData[0].toViewableFileUrl(),
                                null
                            )
                        }
                        ActivityType.VIDEO.keyword -> {
                            AdvancedWebViewActivity.navigate(
                                activity,
                                resourceData[0],
                                null
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * Fills a list-entry ImageView. Images, videos and YouTube links get a loaded picture, and
     * other types get a fixed drawable. All parameters are nullable: a null resourceType reaches
     * the final else branch, and a null or empty resourceData makes firstOrNull pass null to the
     * loaders.
     */
    fun showFileImage(
        imageView: ImageView,
        resourceType: String?,
        fileType: String?,
        resourceData: List<String>?,
    ) {
        // Image resources are separated out first by matching on the Boolean result. Every other
        // type, null included, goes on to the nested when.
        when (resourceType == ActivityType.IMAGES.keyword) {
            true -> imageView.showImage(
                resourceData?.firstOrNull(),
            )
            else -> {
                when {
                    resourceType == ActivityType.AUDIO.keyword -> {
                        imageView.setImageResource(R.drawable.ic_audio)
                    }
                    resourceType == ActivityType.VIDEO.keyword -> {
                        VideoUtil.setVideoThumbnail(
                            imageView,
                            resourceData?.firstOrNull(),
                            R.drawable.ic_video,
                        )
                    }
                    resourceType == ActivityType.PDF.keyword -> {
                        imageView.setImageResource(R.drawable.ic_pdf)
                    }
                    // Timetable and resource share this structure. For a fileType that is neither
                    // "video" nor "pdf", timetable falls back to ic_date_range and resource to
                    // ic_folder. For example, timetable with fileType "notes" shows ic_date_range.
                    resourceType == ActivityType.TIMETABLE.keyword -> {
                        when (fileType) {
                            ActivityType.VIDEO.keyword -> {
                                VideoUtil.setVideoThumbnail(
                                    imageView,
                                    resourceData?.firstOrNull(),
                                    R.drawable.ic_video,
                                )
                            }
                            ActivityType.PDF.keyword -> {
                                imageView.setImageResource(R.drawable.ic_pdf)
                            }
                            else -> {
                                imageView.setImageResource(R.drawable.ic_date_range)
                            }
                        }
                    }
                    resourceType == ActivityType.RESOURCE.keyword -> {
                        when (fileType) {
                            ActivityType.VIDEO.keyword -> {
                                VideoUtil.setVideoThumbnail(
                                    imageView,
                                    resourceData?.firstOrNull(),
                                    R.drawable.ic_video,
                                )
                            }
                            ActivityType.PDF.keyword -> {
                                imageView.setImageResource(R.drawable.ic_pdf)
                            }
                            else -> {
                                imageView.setImageResource(R.drawable.ic_folder)
                            }
                        }
                    }
                    resourceType == ActivityType.LINK.keyword -> {
                        // The attach-file icon is set first so the view has an image even when
                        // getYoutubeVideoThumbnail returns null for a missing or non-matching URL.
                        // Only a non-null thumbnail replaces the icon.
                        imageView.setImageResource(R.drawable.ic_attach_file)
                        VideoUtil.getYoutubeVideoThumbnail(resourceData?.firstOrNull())
                            ?.let { thumbnail ->
                                imageView.showImage(thumbnail, R.drawable.ic_attach_file)
                            }
                    }
                    resourceType == ActivityType.NOTES.keyword -> {
                        imageView.setImageResource(R.drawable.ic_content_paste)
                    }
                    else -> {
                        // Types with no branch, such as capture or none, end up here together with
                        // a null resourceType, and null is passed to showImage.
                        imageView.showImage(
                            null,
                        )
                    }
                }
            }
        }


    }
}
