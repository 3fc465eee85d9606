/*
 * Each call passes the fragment itself, so one host can tell several fragments apart.
 */
package com.fentazo.auctions.util;

import android.support.v4.app.Fragment;

/**
 * Optional host interface: fragments that find it on their activity report their pause and resume.
 */
public interface FragmentLifecycleListener {
    void onPauseFragment(Fragment fragment);
    void onResumeFragment(Fragment fragment);
}
