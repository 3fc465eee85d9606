// Stand-in for com.syvivia.mobile.android.scra.ConfigParam (SCRA SDK, not served by any Maven
// repository): the item type of ArrayOfConfigParam; the tree only needs its class.
package com.syvivia.mobile.android.scra;

public class ConfigParam {
}
