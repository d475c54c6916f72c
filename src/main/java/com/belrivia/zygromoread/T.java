/*
 * Holds shared static state and helpers for the module. This covers lists of ModuleBean records
 * for banner, feed and draw ads, found by tag through getItemForKey. The callback path wraps each
 * result as JSON with a status flag and passes it to the script side. The host lifecycle hooks
 * have empty bodies, and supportMulti returns false. Smaller helpers read asset text, convert
 * pixels to dips and replace a null JSON object with an empty one.
 */
package com.belrivia.zygromoread;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class T extends ApplicationDelegate {
    /**
     * Not assigned in this class. They must be set before getItemForKey or the adapter's failure
     * handlers use them.
     */
    public static ArrayList<ModuleBean> banners;
    public static ArrayList<ModuleBean> feedAds;
    public static ArrayList<ModuleBean> drawAds;

    @Override
    public boolean supportMulti() {
        return false;
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
    }

    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {
    }

    /**
     * Copies every key of jo2 into jo1 as a string, overwriting keys with the same name. For
     * example, {"viewH":312} adds "viewH":"312". jo1 is changed in place and returned.
     */
    public static JSONObject combineJson(JSONObject jo1, JSONObject jo2) throws JSONException {
        Iterator<String> sIterator = jo2.keys();
        while (sIterator.hasNext()) {
            String key = sIterator.next();
            String value = jo2.optString(key);
            jo1.put(key, value);
        }
        return jo1;
    }
    public static void moduleCallBack(UZModuleContext moduleContext, boolean state, Object data, JSONObject retDatas, boolean keep) {
        sendModuleCallBack(moduleContext, state, data, retDatas, keep);
    }

    public static void moduleCallBack(UZModuleContext moduleContext, boolean state, Object data, boolean keep) {
        sendModuleCallBack(moduleContext, state, data, null, keep);
    }

    /**
     * When keep is left out it defaults to true, and extra fields default to none.
     */
    public static void moduleCallBack(UZModuleContext moduleContext, boolean state, Object data) {
        sendModuleCallBack(moduleContext, state, data, null, true);
    }

    public static void moduleCallBack(UZModuleContext moduleContext, boolean state) {
        sendModuleCallBack(moduleContext, state, null, null, true);
    }

    /**
     * A null context drops the callback. The output is {"status":state,"result":data} plus the
     * keys of retDatas; result is omitted when data is null. A key in retDatas named status or
     * result replaces that field. Errors are printed, not thrown.
     */
    private static void sendModuleCallBack(UZModuleContext moduleContext, boolean state, Object data, JSONObject retDatas, boolean keep) {
        if (moduleContext == null)
            return;
        try {
            JSONObject retData = new JSONObject();
            retData.put("status", state);
            if (data != null)
                retData.put("result", data);
            if (retDatas != null) {
                combineJson(retData, retDatas);
            }
            moduleContext.success(retData, keep);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Lets callers read optional keys with opt methods and no null check.
     */
    public static JSONObject ConversionJSON(JSONObject jsonObject) {
        return (jsonObject == null) ? new JSONObject() : jsonObject;
    }
    public static String getAndroidId(Context cxt) {
        String androidId = null;
        try {
            androidId = Settings.System.getString(cxt.getContentResolver(),Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;

    }

    /**
     * Lines are joined with no separator, so line breaks in the file are dropped. On a read error,
     * the text read so far is returned, which may be empty.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //通过assets资源管理器打开文件并读取
        try (InputStream stream = context.getAssets().open(fileName);
             BufferedReader bf = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest by adding 0.5 before truncating. At density 2.0, 300 px gives 150.5
        // and so 150, while 301 px gives 151.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Linear scan that returns the first record whose tag equals the given one. It returns null
     * when nothing matches or the list is empty.
     */
    public static ModuleBean getItemForKey(ArrayList<ModuleBean> moduleBeans, String tag) {
        ModuleBean moduleBean = null;
        for (int i = 0; i < moduleBeans.size(); i++) {
            ModuleBean item = moduleBeans.get(i);
            if (item.getTag().equals(tag)) {
                moduleBean = item;
                break;
            }

        }
        return moduleBean;
    }
}
