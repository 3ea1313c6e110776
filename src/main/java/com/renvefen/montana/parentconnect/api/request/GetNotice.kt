/*
 * Notice query by category id; searchKeyword defaults to empty and stays mutable.
 */
package com.renvefen.montana.parentconnect.api.request

data class GetNotice(val categoryid: String,
                     var searchKeyword: String = "")
