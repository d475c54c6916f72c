// Stand-in for the hybrid-app engine's web view (a host program no registry serves): it wraps an
// Activity and the window container that modules put their native views into.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

public class UZWebView {
    private final Activity activity;
    private final RelativeLayout window;

    public UZWebView(Activity activity) {
        this.activity = activity;
        window = new RelativeLayout(activity);
        activity.setContentView(window);
    }

    public Activity activity() {
        return activity;
    }

    /** fixedOn, fixed and needVerScroll place the view on the engine's frames; here there is one window. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed, boolean needVerScroll) {
        window.addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        window.removeView(view);
    }
}
