// The start: it does the engine's part and no more. It sets up an Activity, the engine's web view,
// the module's delegate T and ZyGromoreAd, then reads a file of calls, one a line
// (adShowBanner {"tag":"a","rect":{"w":320,"h":50}}), invokes jsmethod_<name> with a context of
// those params and prints every callback and interrupt. Between calls it runs what is due on the
// main looper, after the last all that is scheduled. The README gives the command; mvn test skips it.
package com.belrivia.zygromoread;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo appInfo = new AppInfo();
        T delegate = new T();
        delegate.onApplicationCreate(activity.getApplication(), appInfo);
        delegate.onActivityResume(activity, appInfo);
        ZyGromoreAd module = new ZyGromoreAd(new UZWebView(activity));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) continue;
            String[] call = line.trim().split("\\s+", 2);
            String name = call[0];
            JSONObject params = new JSONObject(call.length > 1 ? call[1] : "{}");
            UZModuleContext context = new UZModuleContext(params, activity, new UZModuleContext.Callback() {
                @Override
                public void success(JSONObject ret, boolean keep) {
                    System.out.println(name + " <- " + ret);
                }

                @Override
                public void interrupt() {
                    System.out.println(name + " <- interrupt");
                }
            });
            ZyGromoreAd.class.getMethod("jsmethod_" + name, UZModuleContext.class).invoke(module, context);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }
}
