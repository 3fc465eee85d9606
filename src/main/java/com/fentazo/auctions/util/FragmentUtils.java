/*
 * Places fragments into a container view through FragmentManager transactions and tags each one
 * with its class's simple name, so a later lookup by class finds it with findFragmentByTag.
 * commitFragment replaces whatever the container holds, while addFragment puts the fragment on top
 * of it. Both can push a back stack entry under the same tag, then commit and log the back stack.
 * Because the tag comes from the class, two instances of one fragment class share a tag, and a
 * lookup by class cannot tell them apart.
 */
package com.fentazo.auctions.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

public class FragmentUtils {

    public static String getTag(final Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    public static String getTag(final Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static void commitFragment(final FragmentManager fragmentManager, final int layoutResource,
                                final Fragment fragment,
                                final boolean addToBackStack) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = getTag(fragment);
        transaction.replace(layoutResource, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit only schedules the transaction, so the log written right after it may not yet
        // include this change.
        transaction.commit();
        showStackLog(fragmentManager);
    }

    public static void addFragment(final FragmentManager fragmentManager, final int layoutResource,
                                final Fragment fragment,
                                final boolean addToBackStack) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = getTag(fragment);
        transaction.add(layoutResource, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        showStackLog(fragmentManager);
    }

    public static Fragment getFragmentByTag(final FragmentManager fragmentManager, final Class<?> clazz) {
        return fragmentManager.findFragmentByTag(getTag(clazz));
    }

    public static void showStackLog(final FragmentManager fragmentManager) {
        String log = "BackStack was changed \n";
        // Entries are read from index 0, the oldest, up to the newest, so the log lists the stack
        // bottom first.
        for(int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            log += fragmentManager.getBackStackEntryAt(i).getName() + "\n";
        }
        log += "---------------------------------------------------------- \n\n";
        Log.v(FragmentUtils.class.getSimpleName(), log);
    }
}
