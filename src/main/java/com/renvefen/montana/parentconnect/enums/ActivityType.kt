/*
 * Lists activity resource kinds, each paired with the lowercase keyword that raw type strings are
 * compared against.
 */
package com.renvefen.montana.parentconnect.enums

enum class ActivityType(val keyword: String) {
    IMAGES("images"),
    CAPTURE("capture"),
    AUDIO("audio"),
    VIDEO("video"),
    PDF("pdf"),
    TIMETABLE("timetable"),
    RESOURCE("resource"),
    LINK("link"),
    NOTES("notes"),
    NONE("none"),
}
