/*
 * Empty view model for the home screen; it holds no state.
 */
package com.renvefen.montana.parentconnect.fragments.home

import androidx.lifecycle.ViewModel

class HomeFragmentViewModel : ViewModel()
