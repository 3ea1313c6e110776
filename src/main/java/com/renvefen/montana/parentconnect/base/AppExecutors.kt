/*
 * Holds three executors for disk work, network work and main-thread callbacks, shared app-wide
 * through a lazily built singleton.
 */
package com.renvefen.montana.parentconnect.base

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

open class AppExecutors constructor(private val diskIO: Executor, private val networkIO: Executor, private val mainThread: Executor) {

    companion object {
        val instance: AppExecutors by lazy { AppExecutors() }
    }

    /**
     * Disk tasks run one at a time in order, while up to three network tasks run at once.
     */
    constructor() : this(
            Executors.newSingleThreadExecutor(),
            Executors.newFixedThreadPool(3),
            MainThreadExecutor()
    )

    fun diskIO(): Executor = diskIO

    fun networkIO(): Executor = networkIO

    fun mainThread(): Executor = mainThread

    private class MainThreadExecutor : Executor {

        private val mainThreadHandler = Handler(Looper.getMainLooper())
        /**
         * Queues the task on the main looper rather than running it inline.
         */
        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }
}
