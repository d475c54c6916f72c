// Stand-in for the hybrid-app engine's module base class (a host program no registry serves):
// the engine creates a module with its web view, and the module reaches the window through it.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Activity activity() {
        return webView.activity();
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed, boolean needVerScroll) {
        webView.insertViewToCurWindow(view, params, fixedOn, fixed, needVerScroll);
    }

    public void removeViewFromCurWindow(View view) {
        webView.removeViewFromCurWindow(view);
    }
}
