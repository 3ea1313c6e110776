/*
 * Declares an empty class with no members, constructor or supertype.
 */
package com.renvefen.montana.attoutils.customviews

class CustomViewPager
