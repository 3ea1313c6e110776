/*
 * Builds the navigation action to the web view fragment and passes the url as a string argument
 * under the key 'url'. Callers can reach it only through actionGlobalWebViewFragment, since the
 * outer constructor is private.
 */
package com.renvefen.montana.parentconnect

import android.os.Bundle
import androidx.navigation.NavDirections

class NavigationXmlDirections private constructor() {
  private data class ActionGlobalWebViewFragment(
    val url: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_webViewFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }
  }

  companion object {
    public fun actionGlobalWebViewFragment(url: String): NavDirections =
        ActionGlobalWebViewFragment(url)
  }
}
