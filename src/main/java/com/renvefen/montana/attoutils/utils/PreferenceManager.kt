/*
 * Wraps SharedPreferences with one method per value type, and each call opens the private file
 * named by filename, so a key must be read from the same file it was saved to. Writes go through
 * apply, which updates the in-memory copy at once, writes to disk in the background, and reports
 * no success. Objects are stored as Gson JSON strings and read back with a caller-supplied Type.
 * Reads return the given default, or null for objects, when the key is absent.
 */
package com.renvefen.montana.attoutils.utils

import android.content.Context

import com.google.gson.Gson

import java.lang.reflect.Type

@Suppress("unused")
object PreferenceManager {

    /**
     * This clears every key in the file, including keys written by code outside this object.
     */
    fun removeAll(context: Context, filename: String) {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            clear()
            apply()
        }
    }

    fun saveIntForKey(context: Context, filename: String, key: String, data: Int) {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putInt(key, data)
            apply()
        }
    }

    /**
     * Reading a key that was saved with a different type, for example a Long from saveLongForKey,
     * makes getInt throw ClassCastException rather than return defaultData.
     */
    fun getIntForKey(context: Context, filename: String, key: String, defaultData: Int): Int {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        return prefs.getInt(key, defaultData)
    }

    fun saveBooleanForKey(context: Context, filename: String, key: String, data: Boolean) {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putBoolean(key, data)
            apply()
        }
    }

    fun getBooleanForKey(context: Context, filename: String, key: String, defaultData: Boolean): Boolean {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        return prefs.getBoolean(key, defaultData)
    }

    /**
     * Passing null for data makes putString drop the key, so a later getStringForKey returns its
     * default.
     */
    fun saveStringForKey(context: Context, filename: String, key: String, data: String?) {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putString(key, data)
            apply()
        }
    }

    fun getStringForKey(context: Context, filename: String, key: String, defaultData: String?): String? {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        return prefs.getString(key, defaultData)
    }

    fun removeForKey(context: Context, filename: String, key: String) {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            remove(key)
            apply()
        }
    }

    fun saveLongForKey(context: Context, filename: String, key: String, data: Long) {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            putLong(key, data)
            apply()
        }
    }

    fun getLongForKey(context: Context, filename: String, key: String, defaultData: Long): Long {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        return prefs.getLong(key, defaultData)
    }

    /**
     * A null value removes the key instead of storing "null", so getObjectForKey then returns
     * null.
     */
    fun <T> saveObjectForKey(context: Context, filename: String, key: String, data: T) {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        with(prefs.edit()) {
            if (data != null) {
                putString(key, Gson().toJson(data))
            } else {
                remove(key)
            }
            apply()
        }
    }

    /**
     * The type must match the stored JSON. For a list, pass TypeToken<List<Foo>>(){}.type, because
     * a plain class literal loses the element type. T is not checked here, so a mismatch surfaces
     * as ClassCastException where the result is used. Malformed JSON makes Gson throw, and nothing
     * here catches it.
     */
    fun <T> getObjectForKey(context: Context, filename: String, key: String, type: Type): T? {
        val prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        val data = prefs.getString(key, null)
        // The early return passes the parsed value straight back. A stored "null" string also
        // parses to null.
        data?.let {
            return Gson().fromJson(data, type)
        }
        return null
    }
}
