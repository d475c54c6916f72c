/*
 * Drives ZyGromoreAd through its jsmethod_ entry points as the engine would, under Robolectric and
 * against the ad SDK classes in stubs, and checks both the results each call's callback gets and
 * the views left in the activity's window. Every test starts from setUp, which builds a fresh
 * activity and module and runs a successful adInit, so loads find the SDK started unless a test
 * inits again with an empty appId. call() is the one path into the module. Its result list keeps
 * growing as later posted callbacks arrive, so tests check it again after running the looper
 * further.
 */
package com.belrivia.zygromoread;

import static android.os.Looper.getMainLooper;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZyGromoreAdTest {
    /**
     * The three results a shown ad reports, in order, matching what the stub PlaceholderAd records
     * on its first show. Draw ads report a different sequence; see the draw test.
     */
    private static final List<String> SHOWN = List.of("ECPM:0", "ADN:stand-in", "展示");

    private Activity activity;
    private ZyGromoreAd module;
    /**
     * Ad views and their containers are expected to land here, so its child count tells what is
     * still on screen.
     */
    private ViewGroup window;

    @Before
    public void setUp() throws Exception {
        T.banners = null; // the tag lists are static and would outlive a test
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new ZyGromoreAd(new UZWebView(activity));
        // Read once here, and the tests index its children in the order they were added.
        window = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A started SDK is the precondition for every load below, since the stub refuses loads
        // with 40001 until then. idle() inside call() has already run the posted start result, so
        // the list holds 初始化成功 when call returns.
        assertEquals(List.of("初始化成功"), call("adInit", "{\"appId\":\"5001121\",\"appName\":\"demo\"}"));
    }

    /**
     * Calls jsmethod_name as the engine does and runs what is due. The list keeps getting what the
     * call's callback is given: the result ("false " before a failure, then each other key=value),
     * or "interrupt".
     */
    private List<String> call(String name, String params) throws Exception {
        // The callback keeps a reference to this list, so results posted after call returns, such
        // as closes, countdowns and render heights, still land in it; last() relies on that.
        List<String> got = new ArrayList<>();
        UZModuleContext context = new UZModuleContext(new JSONObject(params), activity, new UZModuleContext.Callback() {
            @Override
            public void success(JSONObject ret, boolean keep) {
                // Example: {"status":false,"result":"40001:sdk not started"} gives "false
                // 40001:sdk not started". optBoolean treats a missing status as false, so such a
                // result also gets the prefix.
                StringBuilder text = new StringBuilder(ret.optBoolean("status") ? "" : "false ").append(ret.optString("result"));
                for (Iterator<String> keys = ret.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Extra keys follow in the object's key order, e.g. " tag=a" or " viewH=250";
                    // optString turns a number into its text.
                    if (!key.equals("status") && !key.equals("result")) text.append(' ').append(key).append('=').append(ret.optString(key));
                }
                got.add(text.toString());
            }

            @Override
            public void interrupt() {
                got.add("interrupt");
            }
        });
        // A missing jsmethod_ throws NoSuchMethodException, and an exception thrown inside the
        // module arrives wrapped in InvocationTargetException, failing the test either way.
        ZyGromoreAd.class.getMethod("jsmethod_" + name, UZModuleContext.class).invoke(module, context);
        // idle() runs only tasks that are due now. Zero-delay SDK posts (start, load, render)
        // therefore finish, while delayed ones such as the splash's 5000 ms countdown wait until a
        // test advances the clock.
        shadowOf(getMainLooper()).idle();
        return got;
    }

    /**
     * Builds an expected sequence without changing either argument; the List.of lists it is given
     * can't be changed anyway.
     */
    private static List<String> concat(List<String> first, List<String> second) {
        List<String> all = new ArrayList<>(first);
        all.addAll(second);
        return all;
    }

    /**
     * Throws on an empty list, so it is used only where at least one result has already arrived.
     */
    private static String last(List<String> got) {
        return got.get(got.size() - 1);
    }

    @Test
    public void adInitReportsAFailedSdkStartAndLoadsThenFail() throws Exception {
        // The empty appId makes the stub's start fail with 40000 and leaves the SDK not started,
        // undoing setUp's init.
        assertEquals(List.of("false 40000:appId is empty"), call("adInit", "{\"appId\":\"\"}"));
        // 加载中 comes before the load is tried, then the refusal follows, so a failed start blocks
        // later loads.
        assertEquals(List.of("加载中", "false 40001:sdk not started"), call("adLoadRewardVideo", "{}"));
    }

    @Test
    public void versionsPermissionAndTools() throws Exception {
        assertEquals(List.of(TTAdSdk.getAdManager().getSDKVersion()), call("adGetVersions", "{}"));
        // Both calls are expected to end with interrupt and no result at all.
        assertEquals(List.of("interrupt"), call("adRequestPermission", "{}"));
        assertEquals(List.of("interrupt"), call("adOpenTools", "{}"));
    }

    @Test
    public void splashShowsAndClosesWhenItsCountdownEnds() throws Exception {
        // Load, render (the 缓存 steps), the view being added, then the show results; no 关闭 yet,
        // because the countdown has not run.
        List<String> splash = call("adShowSplash", "{\"codeId\":\"s\",\"rect\":{\"w\":360,\"h\":640}}");
        assertEquals(concat(List.of("加载中", "加载成功", "缓存中", "缓存成功", "view添加"), SHOWN), splash);
        // The splash sits alone in a container whose width is rect.w as given, 360.
        ViewGroup container = (ViewGroup) window.getChildAt(0);
        assertEquals(360, container.getLayoutParams().width);
        assertEquals(1, container.getChildCount());
        // Passes the stub splash's 5000 ms countdown. The ad is still attached, so it closes with
        // type 2, and the module answers 关闭 on the show call's list and removes the container.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("关闭", last(splash));
        assertEquals(0, window.getChildCount());
    }

    @Test
    public void splashClosesOnceAndAFailedLoadTakesItsContainerOut() throws Exception {
        List<String> splash = call("adShowSplash", "{}");
        // A manual close answers on the close call's own list, not on the show's.
        assertEquals(List.of("关闭"), call("adCloseSplash", "{}"));
        // With no splash left, a second close gets no callback at all, neither a result nor
        // interrupt.
        assertEquals(List.of(), call("adCloseSplash", "{}"));
        // The first show's countdown still fires, but its view is no longer in the window, so the
        // stub sends no close and splash never gets 关闭.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(splash.contains("关闭"));
        // An explicitly empty codeId reaches the loader and is refused with 40002. The module then
        // reports 关闭 and takes its container out, leaving the window empty.
        assertEquals(List.of("加载中", "false 40002:codeId is empty", "关闭"), call("adShowSplash", "{\"codeId\":\"\"}"));
        assertEquals(0, window.getChildCount());
    }

    @Test
    public void bannersShowPerTagAndCloseByTag() throws Exception {
        List<String> a = call("adShowBanner", "{\"tag\":\"a\",\"rect\":{\"w\":320,\"h\":50}}");
        // The tag appears on 加载中 and view添加 but not on 加载成功, and banners have no 缓存 steps.
        assertEquals(concat(List.of("加载中 tag=a", "加载成功", "view添加 tag=a"), SHOWN), a);
        // A different tag adds a second view instead of replacing the first.
        call("adShowBanner", "{\"tag\":\"b\",\"rect\":{\"y\":60,\"w\":320,\"h\":50}}");
        assertEquals(2, window.getChildCount());
        // Robolectric's default density is 1, so a height of 50 here holds whether rect.h is read
        // as px or as dp.
        assertEquals(50, window.getChildAt(0).getHeight());
        assertEquals(List.of("关闭"), call("adCloseBanner", "{\"tag\":\"a\"}"));
        // The tag is gone after its first close, so a repeat fails with 无此tag instead of staying
        // silent like adCloseSplash.
        assertEquals(List.of("false 无此tag"), call("adCloseBanner", "{\"tag\":\"a\"}"));
        assertEquals(1, window.getChildCount());
    }

    @Test
    public void bannerReplacesItsTagFillsWithoutRectAndIsDroppedOnAFailedLoad() throws Exception {
        // Neither call gives a tag, so both use the same default one: the second replaces the
        // first, and the first list gets no 关闭 from being replaced.
        List<String> first = call("adShowBanner", "{\"rect\":{\"w\":320,\"h\":50}}");
        // The stub loader refuses a null code id, so this load succeeding shows the module
        // supplies a code id when params give none.
        call("adShowBanner", "{}");
        assertFalse(first.contains("关闭"));
        assertEquals(1, T.banners.size());
        View banner = window.getChildAt(0);
        // With no rect, the banner is expected to match the window's size on both sides.
        assertEquals(window.getHeight(), banner.getHeight());
        assertEquals(window.getWidth(), banner.getWidth());
        // A failed load under a new tag reports 关闭 and adds nothing; both T.banners and the window
        // keep only the earlier banner, the same view object.
        assertEquals(List.of("加载中 tag=x", "false 40002:codeId is empty", "关闭"), call("adShowBanner", "{\"tag\":\"x\",\"codeId\":\"\"}"));
        assertEquals(1, T.banners.size());
        assertSame(banner, window.getChildAt(0));
        assertEquals(1, window.getChildCount());
    }

    @Test
    public void setAttrMovesAViewOfATagAndRefusesOtherTypes() throws Exception {
        call("adShowBanner", "{\"tag\":\"a\",\"rect\":{\"w\":320,\"h\":50}}");
        View banner = window.getChildAt(0);
        // Moving a banner answers interrupt and edits its RelativeLayout params in place, while
        // the view keeps the same parent.
        assertEquals(List.of("interrupt"), call("adSetAttr", "{\"type\":\"banner\",\"tag\":\"a\",\"rect\":{\"x\":10,\"y\":120,\"w\":300,\"h\":60}}"));
        RelativeLayout.LayoutParams moved = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // x and y go to leftMargin and topMargin, and w and h to width and height, all as given:
        // 10, 120, 300, 60.
        assertEquals(List.of(10, 120, 300, 60), List.of(moved.leftMargin, moved.topMargin, moved.width, moved.height));
        assertSame(window, banner.getParent());
        // An unknown tag still answers interrupt but leaves the banner's params object as it was.
        assertEquals(List.of("interrupt"), call("adSetAttr", "{\"type\":\"banner\",\"tag\":\"zzz\",\"rect\":{\"x\":50}}"));
        assertSame(moved, banner.getLayoutParams());
        // Any type other than the three named fails with a result listing them.
        assertEquals(List.of("false type只能为banner、feed、draw"), call("adSetAttr", "{\"type\":\"splash\"}"));
    }

    @Test
    public void interactionShowsAsSoonAsCached() throws Exception {
        // Everything, 关闭 included, arrives before call returns, so nothing here waits on a delay.
        assertEquals(concat(List.of("加载中", "加载成功", "缓存中", "缓存成功", "view添加"), concat(SHOWN, List.of("关闭"))),
                call("adShowInteraction", "{}"));
    }

    @Test
    public void rewardVideoLoadsThenShowsOnce() throws Exception {
        // Two rounds show that a shown reward ad is used up and a fresh load makes a new one ready
        // again.
        for (int round = 0; round < 2; round++) {
            List<String> load = call("adLoadRewardVideo", "{}");
            // The show call itself gets no callback; its results go to the load call's list.
            assertEquals(List.of(), call("adShowRewardVideo", "{}"));
            // 奖励:true comes between the show results and 关闭.
            assertEquals(concat(List.of("加载中", "加载成功", "缓存中", "缓存成功"), concat(SHOWN, List.of("奖励:true", "关闭"))), load);
        }
        // The second round's ad is used up too, so show fails with 请先加载广告.
        assertEquals(List.of("false 请先加载广告"), call("adShowRewardVideo", "{}"));
    }

    @Test
    public void fullScreenVideoLoadsThenShows() throws Exception {
        List<String> load = call("adLoadFullScreenVideo", "{}");
        call("adShowFullScreenVideo", "{}");
        // The full-screen ad shows, completes and closes in one posted task, so 关闭 follows SHOWN
        // with no reward entry.
        assertEquals(concat(List.of("加载中", "加载成功", "缓存中", "缓存成功"), concat(SHOWN, List.of("关闭"))), load);
    }

    @Test
    public void videosRefuseAMissingOrExpiredAd() throws Exception {
        assertEquals(List.of("false 请先加载广告"), call("adShowFullScreenVideo", "{}"));
        // A failed load leaves no ad behind, so the next show fails just as it did before any
        // load.
        assertEquals(List.of("加载中", "false 40002:codeId is empty"), call("adLoadFullScreenVideo", "{\"codeId\":\"\"}"));
        assertEquals(List.of("false 请先加载广告"), call("adShowFullScreenVideo", "{}"));
        call("adLoadRewardVideo", "{}");
        // 31 minutes passes the stub's 30-minute ready window, so isReady turns false and the
        // module is expected to report 广告过期 instead of showing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals(List.of("false 广告过期"), call("adShowRewardVideo", "{}"));
    }

    @Test
    public void feedListIsInsertedAgainAtTheAdHeight() throws Exception {
        List<String> feed = call("adShowFeed", "{\"tag\":\"f\",\"rect\":{\"w\":320,\"h\":250}}");
        // The show results come before view添加, because the stub feed ad shows when its view is
        // attached. viewH is the height from the stub render, the slot's 250.
        assertEquals(concat(List.of("加载中 tag=f", "加载成功"), concat(SHOWN, List.of("view添加 tag=f viewH=250"))), feed);
        ViewGroup list = (ViewGroup) window.getChildAt(0);
        // 255 is 5 more than the ad's 250, the same difference as draw's 400 and 405.
        assertEquals(255, list.getHeight());
        // The recycler's first item holds a single child, the ad view.
        assertEquals(1, ((ViewGroup) ((ViewGroup) list.findViewById(R.id.mo_recycler_view)).getChildAt(0)).getChildCount());
        assertEquals(List.of("false 无此tag"), call("adCloseFeed", "{\"tag\":\"g\"}"));
        // The right tag gives no result on the close call. Its 关闭 goes to the show call's list
        // instead, unlike adCloseBanner.
        assertEquals(List.of(), call("adCloseFeed", "{\"tag\":\"f\"}"));
        assertEquals("关闭", last(feed));
        assertEquals(0, window.getChildCount());
    }

    @Test
    public void aSecondAdInAListIsRenderedAndReportsItsHeight() throws Exception {
        List<String> feed = call("adShowFeed", "{\"tag\":\"f\",\"rect\":{\"w\":320,\"h\":100}}");
        List<TTFeedAd> loaded = new ArrayList<>();
        // Loads a second feed ad straight from the SDK at an accepted size of 320 by 80, outside
        // the module.
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(new AdSlot.Builder().setCodeId("f2").setExpressViewAcceptedSize(320, 80).build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                loaded.addAll(ads);
            }
        });
        // Runs the posted load so that loaded holds the ad before it is inserted.
        shadowOf(getMainLooper()).idle();
        RecyclerView recycler = window.getChildAt(0).findViewById(R.id.mo_recycler_view);
        ((CustomAdapter) recycler.getAdapter()).addFeedViewToPosition(loaded.get(0), T.getItemForKey(T.feedAds, "f").getContext(), "f2", module);
        // Runs the posted render. The new ad view is then the first item's child.
        shadowOf(getMainLooper()).idle();
        assertSame(loaded.get(0).getAdView(), ((ViewGroup) recycler.getChildAt(0)).getChildAt(0));
        assertEquals("view添加 tag=f2 viewH=80", last(feed));
    }

    @Test
    public void drawListIsInsertedAgainAtTheAdHeight() throws Exception {
        List<String> draw = call("adShowDraw", "{\"tag\":\"d\",\"rect\":{\"w\":320,\"h\":400}}");
        // Draw differs from SHOWN: an empty ECPM value, no ADN entry, then 展示.
        assertEquals(List.of("加载中 tag=d", "加载成功", "ECPM:", "展示", "view添加 tag=d viewH=400"), draw);
        assertEquals(405, window.getChildAt(0).getHeight());
        // Like feed, the close call stays silent and 关闭 arrives on the show call's list.
        assertEquals(List.of(), call("adCloseDraw", "{\"tag\":\"d\"}"));
        assertEquals("关闭", last(draw));
        assertEquals(0, window.getChildCount());
    }

    @Test
    public void closeAllReachesEachShowAndTheHeightIsReportedOnce() throws Exception {
        // With no rect, these shows are expected to report viewH=300, so the module's own default
        // height reaches the slot.
        List<String> feedA = call("adShowFeed", "{\"tag\":\"a\"}");
        List<String> feedB = call("adShowFeed", "{\"tag\":\"b\"}");
        List<String> draw = call("adShowDraw", "{}");
        call("adSetAttr", "{\"type\":\"feed\",\"tag\":\"a\",\"rect\":{\"y\":10,\"h\":100}}");
        // Child 2 is feed a, at height 100 with nothing added: moving it put its list back at the
        // end of the window.
        assertEquals(100, window.getChildAt(2).getHeight());
        // The move reports no second view添加 on a's list.
        assertEquals(1, Collections.frequency(feedA, "view添加 tag=a viewH=300"));
        // Tag all closes every feed and then every draw, each with 关闭 on its own show list.
        call("adCloseFeed", "{\"tag\":\"all\"}");
        call("adCloseDraw", "{\"tag\":\"all\"}");
        assertEquals(List.of("关闭", "关闭", "关闭"), List.of(last(feedA), last(feedB), last(draw)));
        assertEquals(0, window.getChildCount());
        // An empty appId stops the SDK again.
        call("adInit", "{\"appId\":\"\"}");
        // The draw then fails with 40001 under the default tag _default, closes, and leaves the
        // window empty.
        assertEquals(List.of("加载中 tag=_default", "false 40001:sdk not started", "关闭"), call("adShowDraw", "{}"));
        assertEquals(0, window.getChildCount());
    }

    @Test
    public void helpersOfT() throws Exception {
        // Keys in the second object overwrite the first's (result x becomes y) and the rest are
        // kept; the number 250 comes out as the string "250".
        assertEquals("{\"status\":true,\"result\":\"y\",\"viewH\":\"250\"}",
                T.combineJson(new JSONObject("{\"status\":true,\"result\":\"x\"}"), new JSONObject("{\"result\":\"y\",\"viewH\":250}")).toString());
        List<String> got = new ArrayList<>();
        T.moduleCallBack(new UZModuleContext(new JSONObject(), activity, new UZModuleContext.Callback() {
            @Override
            public void success(JSONObject ret, boolean keep) {
                got.add(ret + " " + keep);
            }

            @Override
            public void interrupt() {
            }
        }), false, "x", new JSONObject("{\"viewH\":250}"), false);
        // The expected result has status false, result x and viewH as the string "250", with keep
        // false.
        assertEquals(List.of("{\"status\":false,\"result\":\"x\",\"viewH\":\"250\"} false"), got);
        // A null input gives an empty object, not an exception.
        assertEquals(0, T.ConversionJSON(null).length());
        RuntimeEnvironment.setQualifiers("xxhdpi");
        // xxhdpi sets the density to 3, and px2dip rounds: 100/3 = 33.3 gives 33, and 101/3 =
        // 33.67 gives 34.
        assertEquals(List.of(33, 34), List.of(T.px2dip(activity, 100), T.px2dip(activity, 101)));
        ModuleBean a = new ModuleBean();
        a.setTag("a");
        ArrayList<ModuleBean> beans = new ArrayList<>(List.of(a));
        assertSame(a, T.getItemForKey(beans, "a"));
        // A tag that no bean has gives null.
        assertNull(T.getItemForKey(beans, "b"));
        // Reads an asset file's text; for a file that doesn't exist it gives an empty string
        // instead of throwing.
        assertEquals("{\"tag\":\"a\"}", T.getJson("ad.json", activity));
        assertEquals("", T.getJson("none.json", activity));
    }
}
