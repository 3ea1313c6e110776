/*
 * Holds a day's name, its day text and a Long date.
 */
package com.renvefen.montana.attoutils.customviews.models

class Day(val dayName: String, val day: String, val date: Long)
