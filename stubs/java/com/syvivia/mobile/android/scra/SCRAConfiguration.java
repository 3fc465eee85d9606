// Stand-in for com.syvivia.mobile.android.scra.SCRAConfiguration (SCRA SDK, not served by any
// Maven repository): the item type of ArrayOfSCRAConfiguration; the tree only needs its class.
package com.syvivia.mobile.android.scra;

public class SCRAConfiguration {
}
