package com.vellara.library.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of a ViewPager, one fragment each, in the order of the caller's list (which callers may
 * still fill after handing it over). Pages hear setUserVisibleHint, which BaseFragment loads on.
 */
class FragmentPageAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    @Suppress("DEPRECATION") FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
