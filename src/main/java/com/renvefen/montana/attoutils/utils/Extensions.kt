/*
 * Gathers extension and helper functions the app uses for views, strings, files, Bundles,
 * LiveData, a SearchView and request bodies. Several build on each other: an object's fieldMap
 * serializes it to JSON with Gson, reads that back as a String-to-String map, then wraps each
 * value as a multipart RequestBody. Boolean flags are written as "Yes"/"No" or "1"/"0" through the
 * top-level booleanTo helpers, which CheckBox and RadioButton states also use. Search text becomes
 * a debounced Rx stream fed by listeners installed on the SearchView.
 */
package com.renvefen.montana.attoutils.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.renvefen.montana.attoutils.R
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ReturnMode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Extensions
 */
fun ImageView.showImage(url: String?, placeHolder: Int = R.drawable.ic_img_placeholder) {
    ImageUtility.showImage(this, url, placeHolder)
}

/**
 * The invisibility value is used only when show is false, so callers can pass View.INVISIBLE
 * instead of the default GONE.
 */
fun View.showHide(show: Boolean = true, invisibility: Int = View.GONE) {
    visibility = if (show) View.VISIBLE else invisibility
}

fun TextView.setTextColorRes(colorRes: Int) {
    setTextColor(AndroidUtils.getColorValue(context, colorRes))
}

fun Context?.getDrawableRes(drawableRes: Int): Drawable? =
    this?.let { ContextCompat.getDrawable(it, drawableRes) }

/**
 * Any exception from building or showing the toast, including one from a null context, is
 * swallowed and the call does nothing.
 */
fun Context?.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    try {
        Toast.makeText(this, message, duration).show()
    } catch (ignored: Exception) {
    }
}

/**
 * Applies one listener to each view the Group references, looking every id up from the root view.
 */
fun Group.setAllOnClickListener(onClickListener: View.OnClickListener) {
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(onClickListener)
    }
}

//TODO --  TEXT EXTENSIONS
fun String?.toViewableFileUrl() = "https://docs.google.com/viewer?print=false&embedded=true&url=${Uri.encode(this)}"

fun String.isValidMail(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.isValidWebLink(): Boolean {
    return Patterns.WEB_URL.matcher(this).matches()
}

/**
 * Strings shorter than 10 characters, such as a 9-digit number, return false before the phone
 * pattern is tried.
 */
fun String.isValidMobile(): Boolean {
    return (this.length >= 10) &&
            Patterns.PHONE.matcher(this).matches()
}

fun EditText.isValidMobile(): Boolean {
    return this.text.toString().isValidMobile()
}

/**
 * Null input returns null without calling DateTimeUtil; otherwise that helper's result is returned
 * as is.
 */
fun String?.toTimeInMillis(dateTimeFormat: String): Long? {
    return if (this != null) {
        DateTimeUtil.getTimeInMillis(
            this, dateTimeFormat
        )
    } else {
        null
    }
}

// Falls back to the file name when no MIME type is known for the extension
fun File.getMimeType(): String {
    // The extension is taken without its dot, so "/docs/report.pdf" is looked up as "pdf"; an
    // unknown extension returns "report.pdf".
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        ?: path.extractFileName()
}

fun String?.getMimeType(): String {
    return try {
        // File(null) throws, which the catch turns into an empty string.
        File(this).getMimeType()
    } catch (e: Exception) {
        this?.extractFileName() ?: ""
    }
}

fun String.extractFileName(): String {
    // lastIndexOf gives -1 when there is no slash, so the whole string is returned; "a/b/c.txt"
    // gives "c.txt".
    return substring(lastIndexOf("/") + 1)
}

fun String?.convertDateFormat(inFormat: String, outFormat: String): String? {
    return DateTimeUtil.convertDatePatternString(this, inFormat, outFormat)
}

fun Gson.toHashMap(jsonString: String): HashMap<String, String> {
    // The TypeToken keeps the generic map type at runtime so Gson can build String keys and
    // values.
    val type: Type = object : TypeToken<HashMap<String, String>>() {}.type
    return Gson().fromJson<HashMap<String, String>>(jsonString, type)
}

/**
 * Takes the first character of the trimmed text and adds a period, so " john " gives "j."; null,
 * empty or blank input gives "".
 */
fun String?.getNameInitial() = if (this?.trim().isNullOrEmpty()) "" else "${this?.trim()?.substring(
    0,
    1
)}."

//TODO --  LONG EXTENSIONS
fun Long.formattedDate(format: String):String {
    return  DateTimeUtil.getDateTimeString(this,format);
}

//TODO -- CLASS EXTENSIONS
fun getHashMap(data: Any): HashMap<String, String> {
    val gson = Gson()
    // Round-trips through JSON, so the keys are the field names as Gson writes them.
    return gson.toHashMap(Gson().toJson(data))
}

fun Any.toHashMap(): HashMap<String, String> {
    return getHashMap(this)
}

/**
 * Keys are indexed in list order, so key "tags" with ["a","b"] gives "tags[0]" and "tags[1]", each
 * a multipart body.
 */
fun List<String>.fieldMap(key: String): LinkedHashMap<String, RequestBody> {
    val fieldMap: LinkedHashMap<String, RequestBody> = linkedMapOf()
    forEachIndexed { index, value ->
        fieldMap["$key[$index]"] = value.createStringRequestBody()
    }
    return fieldMap
}

fun Any.fieldMap(): LinkedHashMap<String, RequestBody> {
    val fieldMap: LinkedHashMap<String, RequestBody> = linkedMapOf()
    // The LinkedHashMap keeps the HashMap's iteration order, not the order in which the object
    // declares its fields.
    toHashMap().entries.forEach {
        fieldMap[it.key] = it.value.createStringRequestBody()
    }
    return fieldMap
}

// String to RequestBody
fun String.createStringRequestBody(): RequestBody {
    // Every value is sent with the multipart/form-data media type, whatever its content.
    return RequestBody.create(MediaType.parse("multipart/form-data"), this)
}

/*Bundle to JsonObject*/
fun Bundle.toJson(): JSONObject {

    val jsonObject = JSONObject()
    // Each value is stored as its toString() text, and keys whose value is null are left out.
    this.keySet().forEach { key ->
        this.get(key)?.toString()?.let { value ->
            jsonObject.put(key, value)
        }
    }
    return jsonObject
}

/*Bundle to HashMap*/
fun Bundle.getHashMap(): HashMap<String, String> {
    val hashMap = HashMap<String, String>()
    // Same rule as toJson: null values are skipped and others are stored as their toString() text.
    this.keySet().forEach { key ->
        this.get(key)?.toString()?.let { value ->
            hashMap.put(key, value)
        }
    }
    return hashMap
}

//TODO LIVE DATA
fun <T> LiveData<T>.oneTimeObserver(fragment: Fragment, observer: Observer<T>) {
    // Registers only if the LiveData has no observer yet from any owner; otherwise the call does
    // nothing, so repeated calls do not stack observers.
    if (!hasObservers()) {
        Log.d("Observer", "CREATED")
        observe(fragment, observer)
    }
}

fun <T> LiveData<T>.oneTimeObserverWithData(fragment: Fragment, observer: Observer<T>) {

    // If any observer is already registered, this observer is not added but receives the current
    // value once, provided it is non-null.
    if (hasObservers()) {
        //Observer is already Registered
        value?.apply {
            observer.onChanged(this)
        }
    } else {
        observe(fragment, observer)
    }
}

//TODO IMAGE PICKER

fun Fragment.pickSingleImage() {

    // Starts the picker from this fragment in single-selection mode, with folder browsing and a
    // camera option.
    ImagePicker.create(this)
        .returnMode(ReturnMode.ALL)
        .folderMode(true)
        .toolbarFolderTitle("Folder")
        .toolbarImageTitle("Tap to select")
        .toolbarArrowColor(Color.WHITE)
        .single()
        .showCamera(true)
        .imageDirectory("Camera")
        .theme(R.style.AppTheme)
        .enableLog(true)
        .start()
}

/* JAVA COMPATIBLE */
fun String?.YesNoToBoolean(): Boolean {
    // The comparison ignores case, so "yes" and "YES" give true; null or any other text gives
    // false.
    return this?.equals("Yes", true) ?: false
}

fun Boolean.toYesNoString(): String {
    return booleanToYNAPIString(this)
}

fun Boolean.to10String(): String {
    return booleanTo10APIString(this)
}

fun EditText.isValidPhone(): Boolean {
    // Length is checked on the trimmed text, but the phone pattern is matched against the
    // untrimmed text.
    if (this.text.toString().trim().length < 10) {
        return false
    }
    return Patterns.PHONE.matcher(text).matches()
}

fun EditText.isValidMail(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this.text).matches()
}

fun EditText.isValidWebLink(): Boolean {
    return Patterns.WEB_URL.matcher(this.text).matches()
}

/**
 * With the default "", this returns true once the field holds any non-blank text; passing the
 * stored value detects edits.
 */
fun EditText.isUpdatedValue(str: String? = ""): Boolean {
    //""- EmptyString to check for Initial Value
    return this.text.toString().trim() != str
}

fun SearchView.readInput(): Observable<String> {
    // Emits only after 400 ms without change and drops repeats, so typing "cat" quickly emits
    // "cat" once. Each call installs new listeners that replace earlier ones.
    return subscribeInput()
        .debounce(400, TimeUnit.MILLISECONDS)
        .distinctUntilChanged()
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
}

// Emits the trimmed query on every text change and when the search view is closed
private fun SearchView.subscribeInput(): PublishSubject<String> {
    val publishSubject = PublishSubject.create<String>()
    this.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String?): Boolean {
            publishSubject.onNext(this@subscribeInput.query.toString().trim())
            return true
        }

        override fun onQueryTextSubmit(query: String?): Boolean {
            // Submitting emits nothing, because the query has already arrived through text
            // changes.
            return true
        }
    })
    this.setOnCloseListener {
        publishSubject.onNext(this@subscribeInput.query.toString().trim())
        // Returning false lets the SearchView carry out its default close behavior.
        false
    }
    return publishSubject
}

fun EditText.hasNoInput() = this.text.toString().isBlank()

fun EditText.getInputValue() = this.text.toString().trim()

fun CheckBox.getYesNoString(): String {
    return isChecked.toYesNoString()
}

fun RadioButton.getYesNoString(): String {
    return isChecked.toYesNoString()
}

/**
 * Uses the same indexed keys as List.fieldMap but with plain String values, so key "ids" with
 * ["7"] gives "ids[0]" = "7".
 */
fun List<String>.toBodyMap(key: String): HashMap<String, String> {
    return getBodyMap(key, this)
}

fun getBodyMap(key: String, list: List<String>): HashMap<String, String> {
    val fieldMap: LinkedHashMap<String, String> = linkedMapOf()
    list.forEachIndexed { index, value ->
        fieldMap["$key[$index]"] = value
    }
    return fieldMap
}

fun booleanTo10APIString(value: Boolean): String {
    return if (value) "1" else "0"
}

fun booleanToYNAPIString(value: Boolean): String {
    return if (value) "Yes" else "No"
}
