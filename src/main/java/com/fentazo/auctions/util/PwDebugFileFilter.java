/*
 * Filename filter that matches only an entry named ".pwDebug" sitting directly in the directory
 * given at construction; entries of any other directory are rejected whatever their name.
 */
package com.fentazo.auctions.util;

import java.io.File;
import java.io.FilenameFilter;

// Accepts only the ".pwDebug" file directly inside the given directory
class PwDebugFileFilter implements FilenameFilter {
    final RESTServerPrefs prefs;
    final File externalDir;

    PwDebugFileFilter(RESTServerPrefs prefs, File file) {
        this.prefs = prefs;
        externalDir = file;
    }

    @Override
    public boolean accept(File dir, String filename) {
        if(externalDir.equals(dir)) {
            return ".pwDebug".equals(filename);
        }
        return false;
    }
}
