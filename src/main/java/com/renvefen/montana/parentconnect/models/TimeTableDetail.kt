/*
 * Groups a timetable's video, document and detail item lists, each read by Gson and left null when
 * its key is absent.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class TimeTableDetail(
	@SerializedName("timetable_video")
	val timetableVideo: List<TimetableVideoItem>? = null,

	@SerializedName("timetable_documents")
	val timetableDocuments: List<TimetableDocumentsItem>? = null,

	@SerializedName("timetable_details")
	val timetableDetails: List<TimetableDetailsItem>? = null
)
