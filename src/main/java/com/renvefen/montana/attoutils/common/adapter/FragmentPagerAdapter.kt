/*
 * Supplies ViewPager pages from a list of FragmentPagerItem entries, resuming only the current
 * page's fragment, and can give each TabLayout tab a custom titled view. updateList clears and
 * refills the very list passed to the constructor, so the caller's reference sees the change.
 * Because getItemPosition always answers POSITION_NONE, each notifyDataSetChanged makes the pager
 * drop and recreate its pages.
 */
package com.renvefen.montana.attoutils.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renvefen.montana.attoutils.R
import com.google.android.material.tabs.TabLayout

class FragmentPagerAdapter(
    val context: Context,
    fm: FragmentManager,
    val fragments: ArrayList<FragmentPagerItem>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return fragments[position].fragment
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A null title is shown as an empty string.
        return fragments[position].title ?: ""
    }

    fun updateList(fragments: List<FragmentPagerItem>) {
        // Clearing and notifying first lets the pager drop the old pages before the new ones are
        // added; the second notify shows the new list.
        if (this.fragments.isNotEmpty()) {
            this.fragments.clear()
            notifyDataSetChanged()
        }
        this.fragments.addAll(fragments)
        notifyDataSetChanged()
    }

    fun setCustomView(tabLayout: TabLayout) {
        // Tabs are matched to pages by index, so this is called after the TabLayout already holds
        // its tabs.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.customView = getCustomIconTabView(i)
        }
    }

    private fun getCustomIconTabView(position: Int): View {
        val customView = LayoutInflater.from(context).inflate(R.layout.tab_item_rounded, null)
        customView.setPadding(0, 0, 0, 0)
        customView.findViewById<AppCompatTextView>(R.id.titleTV).text = getPageTitle(position)
        return customView
    }

    fun getFragmentAtPosition(pos: Int): Fragment? {
        val size = count
        // With three items, pos 3 or -1 gives null instead of an index error.
        return if (pos < 0 || size <= pos)
            null
        else
            fragments[pos].fragment
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    data class FragmentPagerItem(
        val fragment: Fragment,
        val icon: Int = 0,
        val title: String? = null
    )
}
