/*
 * A LiveData whose constructor posts null once and which never changes afterwards, so observers
 * receive a single null.
 */
package com.renvefen.montana.parentconnect.di.util

import androidx.lifecycle.LiveData

/**
 * A LiveData that holds null and never loads anything.
 */
class AbsentLiveData<T> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
