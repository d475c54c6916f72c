// Stand-in for the hybrid-app engine's utilities (a host program no registry serves).
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;

public class UZUtility {
    /** dp to px with the display density. */
    public static int dipToPix(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
