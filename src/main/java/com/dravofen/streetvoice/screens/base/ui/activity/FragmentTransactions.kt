@file:JvmName("FragmentTransactions")

package com.dravofen.streetvoice.screens.base.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import com.dravofen.streetvoice.R

// Every activity shows its screens in the view with id R.id.container. Callers use both forms,
// addWithAddBackStack(transaction, fragment, tag) and transaction.addWithAddBackStack(fragment, tag).

/**
 * Puts the fragment over the current one; Back removes it again.
 */
fun FragmentTransaction.addWithAddBackStack(fragment: Fragment, tag: String) {
    add(R.id.container, fragment, tag).addToBackStack(tag).commitAllowingStateLoss()
}

/**
 * The two replace helpers swap the shown fragment without a back stack entry. The framework has no
 * slide-in-from-bottom or -right animation, so they differ only in name.
 */
fun FragmentTransaction.replaceWithSlideInBottom(fragment: Fragment, tag: String) {
    replace(R.id.container, fragment, tag).commitAllowingStateLoss()
}

fun FragmentTransaction.replaceWithSlideInRight(fragment: Fragment, tag: String) {
    replace(R.id.container, fragment, tag).commitAllowingStateLoss()
}

@JvmName("addWithAddBackStackTo")
fun addWithAddBackStack(transaction: FragmentTransaction, fragment: Fragment, tag: String) =
        transaction.addWithAddBackStack(fragment, tag)

@JvmName("replaceWithSlideInBottomTo")
fun replaceWithSlideInBottom(transaction: FragmentTransaction, fragment: Fragment, tag: String) =
        transaction.replaceWithSlideInBottom(fragment, tag)

@JvmName("replaceWithSlideInRightTo")
fun replaceWithSlideInRight(transaction: FragmentTransaction, fragment: Fragment, tag: String) =
        transaction.replaceWithSlideInRight(fragment, tag)
