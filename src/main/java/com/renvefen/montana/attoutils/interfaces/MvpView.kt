/*
 * Lists what a view must offer: progress display, error and message output by text or resource ID,
 * snackbar dismissal, keyboard hiding and logging.
 */
package com.renvefen.montana.attoutils.interfaces

interface MvpView {

    fun showProgress()
    fun hideProgress()
    fun setProgressMessage(message: String)

    fun onApiError(resID: Int)
    fun onApiError(message: String?)

    fun showMessage(message: String?)
    fun showMessage(resID: Int)

    fun dismissSnackBar()

    fun hideKeyboard()


    fun log(title : String, message : Any)

}
