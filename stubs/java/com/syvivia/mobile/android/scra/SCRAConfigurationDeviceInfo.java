// Stand-in for com.syvivia.mobile.android.scra.SCRAConfigurationDeviceInfo (SCRA SDK, not served
// by any Maven repository): numbered properties describing the phone for a configuration request.
package com.syvivia.mobile.android.scra;

import java.util.HashMap;
import java.util.Map;

public class SCRAConfigurationDeviceInfo {

    final Map<Integer, String> properties = new HashMap<Integer, String>();

    public void setProperty(int key, String value) {
        properties.put(key, value);
    }
}
