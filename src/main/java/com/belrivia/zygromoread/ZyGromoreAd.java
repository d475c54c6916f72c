/*
 * Connects script code in a UZModule host to the TTAdSdk ad SDK and its mediation layer. Each
 * jsmethod_ method reads its options from the UZModuleContext, builds an AdSlot, and passes each
 * load, show, click and close stage to T.moduleCallBack. adInit must run first: it creates the
 * shared T.banners, T.feedAds and T.drawAds lists and starts the SDK that every loader call uses.
 * Banner, feed and draw ads are views placed in the current window and kept as ModuleBean entries
 * under a tag, which later show, close and adSetAttr calls look up. Splash, full-screen and reward
 * ads are held in instance fields instead, and full-screen and reward video use separate load and
 * show calls that share the cached ad through those fields.
 */
package com.belrivia.zygromoread;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZyGromoreAd extends UZModule {

	/**
	 * Set only when a splash ad has rendered successfully. splashView is the container inserted
	 * into the window; while it is non-null a splash container is on screen, and adCloseSplash
	 * uses that as its guard.
	 */
	CSJSplashAd splashAd;
	FrameLayout splashView;

	/**
	 * Set when a full-screen video finishes caching in jsmethod_adLoadFullScreenVideo and cleared
	 * when that ad closes; jsmethod_adShowFullScreenVideo refuses to show while it is null.
	 */
	TTFullScreenVideoAd fullScreenVideoAd;

	/**
	 * Set when a reward video finishes caching in jsmethod_adLoadRewardVideo and cleared in its
	 * onAdClose; jsmethod_adShowRewardVideo refuses to show while it is null.
	 */
	TTRewardVideoAd rewardVideoAd;

	public ZyGromoreAd(UZWebView webView) {
		super(webView);
	}

	public void jsmethod_adGetVersions(final UZModuleContext moduleContext){
		// Reports the SDK version string with true; this needs the SDK set up by adInit, since it
		// goes through TTAdSdk.getAdManager().
		T.moduleCallBack(moduleContext, true,TTAdSdk.getAdManager().getSDKVersion());
	}

	public void jsmethod_adRequestPermission(final UZModuleContext moduleContext){
		// Lets the SDK request whatever permissions it needs through the host context, then calls
		// interrupt() on the context; no result is reported.
		TTAdSdk.getAdManager().requestPermissionIfNecessary(moduleContext.getContext());
		moduleContext.interrupt();
	}

	public void jsmethod_adOpenTools(final UZModuleContext moduleContext){
		moduleContext.interrupt();
	}

	/**
	 * Must be called before any show or load method, because the tag lists are created and the SDK
	 * is started only here. The lists are created only when T.banners is null, so a repeated init
	 * keeps existing entries. The outcome arrives later through TTAdSdk.start's callback, not when
	 * this method returns.
	 */
	public void jsmethod_adInit(final UZModuleContext moduleContext) {
		if(!adAuthorize(moduleContext)) return;
		if(T.banners == null){
			T.banners = new ArrayList<>();
			T.feedAds = new ArrayList<>();
			T.drawAds = new ArrayList<>();
		}

		// Missing options fall back to the placeholder strings shown; debug defaults to false and
		// useMediation to true.
		String appId = moduleContext.optString("appId","YOUR_APP_ID");
		String appName = moduleContext.optString("appName","APP测试媒体");
		boolean debug = moduleContext.optBoolean("debug",false);

		TTAdConfig config = new TTAdConfig.Builder()
				.appId(appId)
				.appName(appName)
				//是否为测试模式（填充测试广告）
				.debug(debug)
				//聚合功能
				.useMediation(moduleContext.optBoolean("useMediation",true))
				.build();

		// init must come before start. A failure is reported with false as "code:msg", so code 7
		// with message abc gives "7:abc".
		TTAdSdk.init(moduleContext.getContext(), config);
		TTAdSdk.start(new TTAdSdk.Callback() {
			@Override
			public void success() {
				T.moduleCallBack(moduleContext, true,"初始化成功");
			}

			@Override
			public void fail(int code, String msg) {
				T.moduleCallBack(moduleContext, false,code+":"+msg);
			}
		});
	}

	/**
	 * Shows a splash ad inside a FrameLayout inserted into the window at rect. Only one splash
	 * container is kept: one left by an earlier call is removed first and the field is then
	 * replaced. Reports come in order: loading, load success, caching, cache success and view
	 * added, then show, click, skip and close. The load-fail, render-fail and null-ad paths each
	 * report false and then close the splash.
	 */
	public void jsmethod_adShowSplash(final UZModuleContext moduleContext) {
		if(splashView!=null){
			removeViewFromCurWindow(splashView);
		}

		String codeId = moduleContext.optString("codeId","YOUR_SPLASH_CODE_ID");
		// Coordinates missing from the rect are read as 0; a width or height of 0 is later taken
		// as the whole screen.
		JSONObject rectJson = T.ConversionJSON(moduleContext.optJSONObject("rect"));
		int x = rectJson.optInt("x", 0);
		int y = rectJson.optInt("y", 0);
		int w = rectJson.optInt("w", 0);
		int h = rectJson.optInt("h", 0);

		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed", true);
		boolean needVerScroll = moduleContext.optBoolean("needVerScroll", true);
		splashView = new FrameLayout(moduleContext.getContext());
		DisplayMetrics metrics = new DisplayMetrics();

		// Screen size in pixels; it is used wherever w or h is 0, so the ad is sized to the
		// display.
		activity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity());

		AdSlot.Builder builder = new AdSlot.Builder()
				.setCodeId(codeId)
				.setUserID(moduleContext.optString("userId"))
				;
		//模板广告需要设置期望个性化模板广告的大小,单位dp
		if(moduleContext.optBoolean("template",false)){
			// Splash defaults to non-template, unlike banner, feed and draw. Template sizes are in
			// dp: a given w or h is used as is, and 0 is replaced by the screen size passed
			// through T.px2dip.
			builder.setExpressViewAcceptedSize(w==0?T.px2dip(moduleContext.getContext(),metrics.widthPixels):w, h==0?T.px2dip(moduleContext.getContext(),metrics.heightPixels):h);
		}else{
			// For image size, w and h are taken as dp and turned into pixels with
			// UZUtility.dipToPix, while 0 uses the raw pixel size; on a 1080x2340 screen, rect
			// {w:0,h:0} asks for 1080x2340.
			builder.setImageAcceptedSize(w==0?metrics.widthPixels:UZUtility.dipToPix(w), h==0?metrics.heightPixels:UZUtility.dipToPix(h));
		}

		AdSlot adSlot = builder.build();

		// The layout params take w and h unchanged, so here they act as pixels while the ad slot
		// above treated them as dp; 0 fills the parent.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w==0?RelativeLayout.LayoutParams.MATCH_PARENT:w, h==0?RelativeLayout.LayoutParams.MATCH_PARENT:h);
		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		// The container is inserted before loading starts, so it holds its area while the ad
		// loads. fixedOn, fixed and needVerScroll pass straight to the UZModule placement.
		insertViewToCurWindow(splashView, layoutParams, fixedOn, fixed, needVerScroll);

		// Reported before the load request, so the loading stage always comes first.
		T.moduleCallBack(moduleContext, true,"加载中",false);
		adNativeLoader.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
			@Override
			public void onSplashLoadFail(CSJAdError csjAdError) {
				T.moduleCallBack(moduleContext, false,csjAdError.getCode()+":"+csjAdError.getMsg());
				// Closing here removes the still-empty container and adds a close report after the
				// failure report.
				ZyGromoreAd.this.jsmethod_adCloseSplash(moduleContext);
			}

			@Override
			public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
				T.moduleCallBack(moduleContext, false,csjAdError.getCode()+":"+csjAdError.getMsg());
				ZyGromoreAd.this.jsmethod_adCloseSplash(moduleContext);
			}

			@Override
			public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
				T.moduleCallBack(moduleContext, true,"加载成功",false);
				T.moduleCallBack(moduleContext, true,"缓存中",false);
			}

			@Override
			public void onSplashRenderSuccess(CSJSplashAd ad) {
				// A null ad is handled like a render failure: report false, then close.
				if(ad==null){
					T.moduleCallBack(moduleContext, false,"加载失败view为空");
					ZyGromoreAd.this.jsmethod_adCloseSplash(moduleContext);
					return;
				}
				// Stored before the listener is attached, so the field holds the ad that is about
				// to be shown.
				splashAd = ad;
				T.moduleCallBack(moduleContext, true,"缓存成功",false);
				T.moduleCallBack(moduleContext, true,"view添加",false);

				splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
					@Override
					public void onSplashAdShow(CSJSplashAd csjSplashAd) {
						// When mediation show info exists, the eCPM and the network name of the
						// shown ad are reported. Otherwise an empty ECPM report is sent, so the
						// caller still sees that stage before the show report.
						MediationBaseManager manager = csjSplashAd.getMediationManager();
						if (manager != null && manager.getShowEcpm() != null) {
							MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
							T.moduleCallBack(moduleContext, true,"ECPM:"+showEcpm.getEcpm(),false);
							T.moduleCallBack(moduleContext, true,"ADN:"+showEcpm.getSdkName(),false);
						}else{
							T.moduleCallBack(moduleContext, true,"ECPM:",false);
						}
						T.moduleCallBack(moduleContext, true,"展示",false);
					}

					@Override
					public void onSplashAdClick(CSJSplashAd csjSplashAd) {
						T.moduleCallBack(moduleContext, true,"点击",false);
					}

					@Override
					public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
						// Per the inline notes, 1 is a skip and sends an extra skip report, and 2
						// is the countdown end; both then close the splash. Any other closeType
						// leaves the container on screen until adCloseSplash is called.
						if(closeType==1){//跳过
							T.moduleCallBack(moduleContext, true,"跳过",false);
							ZyGromoreAd.this.jsmethod_adCloseSplash(moduleContext);
						}else if (closeType==2){//倒计时结束
							ZyGromoreAd.this.jsmethod_adCloseSplash(moduleContext);
						}
					}
				});
				// Rendering into splashView, which is already in the window, is what puts the ad
				// on screen.
				splashAd.showSplashView(splashView);
			}
		},moduleContext.optInt("timeOut",5)*1000);
	}

	/**
	 * Does nothing when no container exists, so a second call sends no second close report.
	 * removeAllViews detaches the ad view before the container leaves the window, and nulling the
	 * field lets the next adShowSplash start without removing anything.
	 */
	public void jsmethod_adCloseSplash(UZModuleContext moduleContext) {
		if (splashView != null){
			splashView.removeAllViews();
			removeViewFromCurWindow(splashView);
			splashView = null;
			T.moduleCallBack(moduleContext, true,"关闭");
		}
	}

	/**
	 * Shows one banner under a tag, default _default, and defaults to a template ad. A banner
	 * already stored under the same tag is torn down first, so showing a tag again replaces its
	 * banner.
	 */
	public void jsmethod_adShowBanner(final UZModuleContext moduleContext) {
		String queryTag = moduleContext.optString("tag","_default");
		ModuleBean moduleBean = T.getItemForKey(T.banners, queryTag);
		if (moduleBean != null) {
			// With callback false, the replaced banner gets no close report.
			adCloseBanner(moduleBean, false, moduleBean.getContext());
		}

		final ModuleBean bean = new ModuleBean();
		String codeId = moduleContext.optString("codeId","YOUR_BANNER_CODE_ID");
		JSONObject rectJson = T.ConversionJSON(moduleContext.optJSONObject("rect"));
		int x = rectJson.optInt("x", 0);
		int y = rectJson.optInt("y", 0);
		int w = rectJson.optInt("w", 0);
		int h = rectJson.optInt("h", 0);

		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed", true);
		boolean needVerScroll = moduleContext.optBoolean("needVerScroll", true);
		final FrameLayout bannerView = new FrameLayout(moduleContext.getContext());

		TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity());
		DisplayMetrics metrics = new DisplayMetrics();

		activity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		AdSlot.Builder builder = new AdSlot.Builder()
				.setCodeId(codeId)
				.setUserID(moduleContext.optString("userId"))
				;
		//模板广告需要设置期望个性化模板广告的大小,单位dp
		if(moduleContext.optBoolean("template",true)){
			builder.setExpressViewAcceptedSize(w==0?T.px2dip(moduleContext.getContext(),metrics.widthPixels):w, h==0?T.px2dip(moduleContext.getContext(),metrics.heightPixels):h);
		}else{
			builder.setImageAcceptedSize(w==0?metrics.widthPixels:UZUtility.dipToPix(w), h==0?metrics.heightPixels:UZUtility.dipToPix(h));
		}

		AdSlot adSlot = builder.build();
		// ret carries the tag in the loading and view-added reports, which tells the caller which
		// banner they concern.
		JSONObject ret = new JSONObject();
		try {
			ret.put("tag",queryTag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rect values go into the layout params unchanged, as pixels; 0 means fill the parent.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w==0?RelativeLayout.LayoutParams.MATCH_PARENT:w, h==0?RelativeLayout.LayoutParams.MATCH_PARENT:h);
		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		// Inserted before loading, as with the splash, so an empty container holds the rect until
		// the ad view is added.
		insertViewToCurWindow(bannerView, layoutParams, fixedOn, fixed, needVerScroll);
		T.moduleCallBack(moduleContext, true,"加载中",ret,false);
		// On error, jsmethod_adCloseBanner runs with this call's context, so it looks up the same
		// tag that this method registers below.
		adNativeLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code,String msg) {
				T.moduleCallBack(moduleContext, false,code+":"+msg);
				ZyGromoreAd.this.jsmethod_adCloseBanner(moduleContext);
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
				if(list==null||list.isEmpty()){
					T.moduleCallBack(moduleContext, false,"加载失败list为空");
					ZyGromoreAd.this.jsmethod_adCloseBanner(moduleContext);
					return;
				}

				// Only the first ad of the list is used. It is stored on the bean before the view
				// check, so any later close also destroys it.
				final TTNativeExpressAd ad = list.get(0);
				bean.setBannerAd(ad);
				final View adView = ad.getExpressAdView();
				if(adView==null){
					T.moduleCallBack(moduleContext, false,"加载失败view为空");
					ZyGromoreAd.this.jsmethod_adCloseBanner(moduleContext);
					return;
				}

				T.moduleCallBack(moduleContext, true,"加载成功",false);

				ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						T.moduleCallBack(moduleContext, true,"点击",false);
					}

					@Override
					public void onAdShow(View view, int type) {
						// The view-added report is sent from onAdShow, not when the view is added,
						// and it carries ret with the tag.
						T.moduleCallBack(moduleContext, true,"view添加",ret,false);
						MediationBaseManager manager = ad.getMediationManager();
						if (manager != null && manager.getShowEcpm() != null) {
							MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
							T.moduleCallBack(moduleContext, true,"ECPM:"+showEcpm.getEcpm(),false);
							T.moduleCallBack(moduleContext, true,"ADN:"+showEcpm.getSdkName(),false);
						}else{
							T.moduleCallBack(moduleContext, true,"ECPM:",false);
						}
						T.moduleCallBack(moduleContext, true,"展示",false);
					}

					@Override
					public void onRenderFail(View view, String msg, int code) {
						// A render failure reports false, then removes the banner by tag, with a
						// close report.
						T.moduleCallBack(moduleContext, false,code+":"+msg);
						ZyGromoreAd.this.jsmethod_adCloseBanner(moduleContext);
					}

					@Override
					public void onRenderSuccess(View view, float width, float height) {

					}
				});
				// Choosing an item from the dislike panel only sends a report; the banner stays on
				// screen until it is closed.
				ad.setDislikeCallback(activity(), new TTAdDislike.DislikeInteractionCallback() {
					@Override
					public void onSelected(int position, String value, boolean enforce) {
						T.moduleCallBack(moduleContext, true,"不喜欢",false);
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onShow() {

					}
				});
				// Adding the express view to the container that is already in the window is what
				// shows the banner.
				bannerView.addView(adView);
			}
		});

		// The bean is stored in T.banners within this call, with this call's tag and context,
		// which later replacements and adSetAttr reuse.
		bean.setView(bannerView);
		bean.setTag(queryTag);
		bean.setContext(moduleContext);

		T.banners.add(bean);
	}

	/**
	 * Tears down one banner: removes its container from the window, destroys the SDK ad if one was
	 * stored, reports close only when callback is true, and drops the bean from T.banners.
	 */
	private void adCloseBanner(ModuleBean banner,boolean callback,UZModuleContext moduleContext) {
		removeViewFromCurWindow(banner.getView());
		if(banner.getBannerAd()!=null) banner.getBannerAd().destroy();
		if(callback) T.moduleCallBack(moduleContext, true,"关闭");
		T.banners.remove(banner);
	}

	/**
	 * An unknown tag reports false and removes nothing. Unlike feed and draw, there is no "all"
	 * tag here.
	 */
	public void jsmethod_adCloseBanner(final UZModuleContext moduleContext) {
		String queryTag = moduleContext.optString("tag","_default");
		ModuleBean moduleBean = T.getItemForKey(T.banners, queryTag);
		if (moduleBean == null) {
			T.moduleCallBack(moduleContext, false, "无此tag");
			return;
		}
		adCloseBanner(moduleBean, true, moduleContext);
	}

	/**
	 * Loads a full-screen video and shows it as soon as it has cached. No reference is kept in
	 * fullScreenVideoAd, so jsmethod_adShowFullScreenVideo cannot show it again.
	 */
	public void jsmethod_adShowInteraction(final UZModuleContext moduleContext) {
		String codeId = moduleContext.optString("codeId","YOUR_FULLSCREEN_CODE_ID");
		TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity());
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setUserID(moduleContext.optString("userId"))
				/** 期望视频的播放方向，默认 1（竖向） */
				.setOrientation(moduleContext.optInt("orientation",1))
				.setMediationAdSlot(new MediationAdSlot.Builder().setMuted(moduleContext.optBoolean("muted",false)).build())
				.build();

		T.moduleCallBack(moduleContext, true,"加载中",false);
		//请求广告
		adNativeLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String msg) {
				T.moduleCallBack(moduleContext, false,code+":"+msg);
			}

			// The no-argument cached callback is left empty; the overload that receives the ad
			// does the work.
			@Override
			public void onFullScreenVideoCached() {

			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
				T.moduleCallBack(moduleContext, true,"加载成功",false);
				T.moduleCallBack(moduleContext, true,"缓存中",false);
			}

			@Override
			public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
				// A null cached ad reports false and stops, so nothing is shown.
				if(ad==null){
					T.moduleCallBack(moduleContext, false,"加载失败view为空");
					return;
				}

				T.moduleCallBack(moduleContext, true,"缓存成功",false);

				ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					@Override
					public void onAdShow() {
						// Here view added is reported on show, before the eCPM reports.
						T.moduleCallBack(moduleContext, true,"view添加",false);
						MediationBaseManager manager = ad.getMediationManager();
						if (manager != null && manager.getShowEcpm() != null) {
							MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
							T.moduleCallBack(moduleContext, true,"ECPM:"+showEcpm.getEcpm(),false);
							T.moduleCallBack(moduleContext, true,"ADN:"+showEcpm.getSdkName(),false);
						}else{
							T.moduleCallBack(moduleContext, true,"ECPM:",false);
						}
						T.moduleCallBack(moduleContext, true,"展示",false);
					}

					@Override
					public void onAdVideoBarClick() {
						T.moduleCallBack(moduleContext, true,"点击",false);
					}

					@Override
					public void onAdClose() {
						T.moduleCallBack(moduleContext, true,"关闭");
					}

					@Override
					public void onVideoComplete() {

					}

					@Override
					public void onSkippedVideo() {
						T.moduleCallBack(moduleContext, true,"跳过",false);
					}
				});
				// Shown from the module's activity right after caching, with no readiness check.
				ad.showFullScreenVideoAd(activity());
			}
		});
	}

	/**
	 * Only loads and caches. Showing needs a separate jsmethod_adShowRewardVideo call once the
	 * cache success report has arrived. The mediation slot gathers the scenario, mute and
	 * bid-notify options, and the same extraObject string is attached under each network key
	 * listed.
	 */
	public void jsmethod_adLoadRewardVideo(final UZModuleContext moduleContext) {
		String codeId = moduleContext.optString("codeId","YOUR_REWARD_CODE_ID");

		TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity());
		MediationAdSlot.Builder builder = new MediationAdSlot.Builder();
		builder.setScenarioId(moduleContext.optString("scenarioId"));
		builder.setMuted(moduleContext.optBoolean("muted",false));
		builder.setRewardName(moduleContext.optString("userId"));
		builder.setRewardAmount(moduleContext.optInt("extraData"));
		builder.setBidNotify(moduleContext.optBoolean("bidNotify"));
		builder.setExtraObject("gdt", moduleContext.optString("extraObject"));
		builder.setExtraObject("pangle", moduleContext.optString("extraObject"));
		builder.setExtraObject("admob", moduleContext.optString("extraObject"));
		builder.setExtraObject("mintegral", moduleContext.optString("extraObject"));
		builder.setExtraObject("unity", moduleContext.optString("extraObject"));
		builder.setExtraObject("baidu", moduleContext.optString("extraObject"));
		builder.setExtraObject("ks", moduleContext.optString("extraObject"));
		builder.setExtraObject("sigmob", moduleContext.optString("extraObject"));
		builder.setExtraObject("klevin", moduleContext.optString("extraObject"));
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setUserID(moduleContext.optString("setUserID"))
				/** 期望视频的播放方向，默认 1（竖向） */
				.setOrientation(moduleContext.optInt("orientation",1))
				.setMediationAdSlot(builder.build())
				.build();

		// Reported before the request, so loading always comes before the load or error reports.
		T.moduleCallBack(moduleContext, true,"加载中",false);
		//请求广告
		adNativeLoader.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
			@Override
			public void onError(int code, String msg) {
				T.moduleCallBack(moduleContext, false,code+":"+msg);
			}

			@Override
			public void onRewardVideoCached() {

			}

			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
				T.moduleCallBack(moduleContext, true,"加载成功",false);
				T.moduleCallBack(moduleContext, true,"缓存中",false);
			}

			@Override
			public void onRewardVideoCached(TTRewardVideoAd ad) {
				if(ad==null){
					T.moduleCallBack(moduleContext, false,"加载失败view为空");
					return;
				}
				// Stored only once caching is done, so a show call made while the ad is still
				// loading reports that no ad is loaded.
				rewardVideoAd = ad;
				T.moduleCallBack(moduleContext, true,"缓存成功",false);

				ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
					@Override
					public void onAdShow() {
						MediationBaseManager manager = ad.getMediationManager();
						if (manager != null && manager.getShowEcpm() != null) {
							MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
							T.moduleCallBack(moduleContext, true,"ECPM:"+showEcpm.getEcpm(),false);
							T.moduleCallBack(moduleContext, true,"ADN:"+showEcpm.getSdkName(),false);
						}else{
							T.moduleCallBack(moduleContext, true,"ECPM:",false);
						}
						T.moduleCallBack(moduleContext, true,"展示",false);
					}

					@Override
					public void onAdVideoBarClick() {
						T.moduleCallBack(moduleContext, true,"点击",false);
					}

					@Override
					public void onAdClose() {
						T.moduleCallBack(moduleContext, true,"关闭");
						// Clearing the field on close means each cached ad is shown at most once
						// through jsmethod_adShowRewardVideo; another show needs a new load.
						rewardVideoAd=null;
					}

					@Override
					public void onVideoComplete() {

					}

					@Override
					public void onVideoError() {

					}

					@Override
					public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

					}

					@Override
					public void onSkippedVideo() {
						T.moduleCallBack(moduleContext, true,"跳过",false);
					}

					@Override
					public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
						// The validity flag is reported as text, for example "奖励:true". When it is
						// false, the errorMsg entry of extraInfo is reported as well.
						T.moduleCallBack(moduleContext, true,"奖励:"+isRewardValid,false);
						if(!isRewardValid){
							T.moduleCallBack(moduleContext, true,"奖励失败:"+extraInfo.getString("errorMsg"),false);
						}
					}
				});
			}
		});
	}

	/**
	 * Checks in order that a cached ad exists and that its mediation manager still reports it
	 * ready; only then is it shown. A failed check reports false and leaves the field as it is, so
	 * an ad that is no longer ready stays stored until a new load replaces it on caching.
	 */
	public void jsmethod_adShowRewardVideo(final UZModuleContext moduleContext) {
		if(rewardVideoAd==null){
			T.moduleCallBack(moduleContext,false,"请先加载广告");
			return;
		}
		if(!rewardVideoAd.getMediationManager().isReady()){
			T.moduleCallBack(moduleContext,false,"广告过期");
			return;
		}
		rewardVideoAd.showRewardVideoAd(activity());

	}

	/**
	 * Same slot as jsmethod_adShowInteraction, but the cached ad is stored and not shown;
	 * jsmethod_adShowFullScreenVideo shows it later.
	 */
	public void jsmethod_adLoadFullScreenVideo(final UZModuleContext moduleContext) {
		String codeId = moduleContext.optString("codeId","YOUR_FULLSCREEN_CODE_ID");
		TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity());
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setUserID(moduleContext.optString("userId"))
				/** 期望视频的播放方向，默认 1（竖向） */
				.setOrientation(moduleContext.optInt("orientation",1))
				.setMediationAdSlot(new MediationAdSlot.Builder().setMuted(moduleContext.optBoolean("muted",false)).build())
				.build();

		T.moduleCallBack(moduleContext, true,"加载中",false);
		//请求广告
		adNativeLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String msg) {
				T.moduleCallBack(moduleContext, false,code+":"+msg);
			}

			@Override
			public void onFullScreenVideoCached() {

			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
				T.moduleCallBack(moduleContext, true,"加载成功",false);
				T.moduleCallBack(moduleContext, true,"缓存中",false);
			}

			@Override
			public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
				if(ad==null){
					T.moduleCallBack(moduleContext, false,"加载失败view为空");
					return;
				}
				// Stored only once caching is done; until then a show call reports that no ad is
				// loaded.
				fullScreenVideoAd = ad;
				T.moduleCallBack(moduleContext, true,"缓存成功",false);

				ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					@Override
					public void onAdShow() {
						MediationBaseManager manager = ad.getMediationManager();
						if (manager != null && manager.getShowEcpm() != null) {
							MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
							T.moduleCallBack(moduleContext, true,"ECPM:"+showEcpm.getEcpm(),false);
							T.moduleCallBack(moduleContext, true,"ADN:"+showEcpm.getSdkName(),false);
						}else{
							T.moduleCallBack(moduleContext, true,"ECPM:",false);
						}
						T.moduleCallBack(moduleContext, true,"展示",false);
					}

					@Override
					public void onAdVideoBarClick() {
						T.moduleCallBack(moduleContext, true,"点击",false);
					}

					@Override
					public void onAdClose() {
						T.moduleCallBack(moduleContext, true,"关闭");
						// Cleared on close, so each loaded ad is shown once at most.
						fullScreenVideoAd = null;
					}

					@Override
					public void onVideoComplete() {

					}

					@Override
					public void onSkippedVideo() {
						T.moduleCallBack(moduleContext, true,"跳过",false);
					}
				});
			}
		});
	}

	/**
	 * Same checks as jsmethod_adShowRewardVideo: a stored ad first, then mediation readiness, then
	 * show.
	 */
	public void jsmethod_adShowFullScreenVideo(final UZModuleContext moduleContext) {
		if(fullScreenVideoAd==null){
			T.moduleCallBack(moduleContext,false,"请先加载广告");
			return;
		}
		if(!fullScreenVideoAd.getMediationManager().isReady()){
			T.moduleCallBack(moduleContext,false,"广告过期");
			return;
		}
		fullScreenVideoAd.showFullScreenVideoAd(activity());
	}

	/**
	 * Shows one feed ad in a RecyclerView layout stored under a tag in T.feedAds, replacing any
	 * feed already under that tag without a close report. Unlike the banner, the layout is
	 * inserted into the window only after an ad arrives.
	 */
	public void jsmethod_adShowFeed(final UZModuleContext moduleContext) {
		String queryTag = moduleContext.optString("tag","_default");
		ModuleBean moduleBean = T.getItemForKey(T.feedAds, queryTag);
		if (moduleBean != null) {
			adCloseFeed(moduleBean, false, moduleBean.getContext());
		}

		final ModuleBean bean = new ModuleBean();
		String codeId = moduleContext.optString("codeId","YOUR_FEED_CODE_ID");
		JSONObject rectJson = T.ConversionJSON(moduleContext.optJSONObject("rect"));
		int x = rectJson.optInt("x", 0);
		int y = rectJson.optInt("y", 0);
		int w = rectJson.optInt("w", 0);
		// Without an h the height defaults to 300. An explicit 0 is sent to the ad slot as the
		// full screen height but becomes 300 for the layout below.
		int h = rectJson.optInt("h", 300);

		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed", true);
		boolean needVerScroll = moduleContext.optBoolean("needVerScroll", true);
		// The adapter gets the ad in onFeedAdLoad through addFeedViewToPosition, together with
		// this context, the tag and this module.
		final CustomAdapter mAdapter = new CustomAdapter();
		final RelativeLayout layout = (RelativeLayout) View.inflate(moduleContext.getContext(), R.layout.mo_activity_recyclerview, null);
		RecyclerView mRecyclerView = layout.findViewById(R.id.mo_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(moduleContext.getContext()));
		mRecyclerView.setAdapter(mAdapter);

		JSONObject ret = new JSONObject();
		try {
			ret.put("tag",queryTag);
		} catch (Exception e) {
			e.printStackTrace();
		}

		TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity());
		DisplayMetrics metrics = new DisplayMetrics();

		activity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		AdSlot.Builder builder = new AdSlot.Builder()
				.setCodeId(codeId)
				.setUserID(moduleContext.optString("userId"))
				.setAdCount(1);
		// Only one ad is requested, which matches the single list.get(0) used below.
		builder.setMediationAdSlot(new MediationAdSlot.Builder().setMuted(moduleContext.optBoolean("muted",false)).build());
		//模板广告需要设置期望个性化模板广告的大小,单位dp
		if(moduleContext.optBoolean("template",true)){
			builder.setExpressViewAcceptedSize(w==0?T.px2dip(moduleContext.getContext(),metrics.widthPixels):w, h==0?T.px2dip(moduleContext.getContext(),metrics.heightPixels):h);
		}else{
			builder.setImageAcceptedSize(w==0?metrics.widthPixels:UZUtility.dipToPix(w), h==0?metrics.heightPixels:UZUtility.dipToPix(h));
		}
		AdSlot adSlot = builder.build();
		T.moduleCallBack(moduleContext, true,"加载中",ret,false);
		//请求广告
		adNativeLoader.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
			@Override
			public void onError(int code, String msg) {
				T.moduleCallBack(moduleContext, false,code+":"+msg);
				// The error path closes by tag with this call's context; since the layout has not
				// been inserted yet, this mostly drops the bean from T.feedAds.
				ZyGromoreAd.this.jsmethod_adCloseFeed(moduleContext);
			}

			@Override
			public void onFeedAdLoad(List<TTFeedAd> list) {
				if (list == null || list.isEmpty()) {
					T.moduleCallBack(moduleContext, false, "加载失败view为空");
					ZyGromoreAd.this.jsmethod_adCloseFeed(moduleContext);
					return;
				}

				TTFeedAd ad = list.get(0);
				bean.setFeedAd(ad);
				// For example, rect {x:0,y:100} gives w 0, so MATCH_PARENT width, and h 300, so a
				// 300 px tall layout with a top margin of 100.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : w, h == 0 ? 300 : h);
				layoutParams.leftMargin = x;
				layoutParams.topMargin = y;
				// Inserted only after an ad exists, so a failed load never shows an empty area.
				insertViewToCurWindow(layout, layoutParams, fixedOn, fixed, needVerScroll);
				mAdapter.addFeedViewToPosition(ad, moduleContext, queryTag, ZyGromoreAd.this);
				T.moduleCallBack(moduleContext, true, "加载成功", false);
			}
		});

		// The bean is stored within this call, so close and adSetAttr can find the layout even
		// before the ad arrives.
		bean.setTag(queryTag);
		bean.setContext(moduleContext);
		bean.setView(layout);
		T.feedAds.add(bean);
	}

	/**
	 * The teardown steps sit in a try, so an exception in any of them still lets the close report
	 * and the list removal run.
	 */
	private void adCloseFeed(ModuleBean moduleBean, boolean callback, UZModuleContext moduleContext) {
		try{
			moduleBean.getView().removeAllViews();
			removeViewFromCurWindow(moduleBean.getView());
			if(moduleBean.getFeedAd()!=null) moduleBean.getFeedAd().destroy();
		}catch (Exception e){

		}
		if(callback) T.moduleCallBack(moduleContext, true, "关闭");
		T.feedAds.remove(moduleBean);
	}

	/**
	 * The tag "all" closes every feed. Each bean is torn down and sent a close report on its own
	 * stored context, and the list is cleared once after the loop, because removing items inside
	 * the for-each would make the iteration throw. For a single tag, the close report also goes to
	 * the bean's stored context, while an unknown tag is reported on the caller's context.
	 */
	public void jsmethod_adCloseFeed(final UZModuleContext moduleContext) {
		String queryTag = moduleContext.optString("tag", "_default");
		if (queryTag.equals("all")) {
			for (ModuleBean moduleBean : T.feedAds) {
				moduleBean.getView().removeAllViews();
				removeViewFromCurWindow(moduleBean.getView());
				if(moduleBean.getFeedAd()!=null) moduleBean.getFeedAd().destroy();
				T.moduleCallBack(moduleBean.getContext(), true, "关闭");
			}
			T.feedAds.clear();
		} else {
			ModuleBean moduleBean = T.getItemForKey(T.feedAds, queryTag);
			if (moduleBean == null) {
				T.moduleCallBack(moduleContext, false, "无此tag");
				return;
			}
			adCloseFeed(moduleBean, true, moduleBean.getContext());
		}
	}

	/**
	 * Same flow as adShowFeed, using draw ads and T.drawAds. When rect has no h, the height
	 * defaults to 600.
	 */
	public void jsmethod_adShowDraw(final UZModuleContext moduleContext) {
		String queryTag = moduleContext.optString("tag","_default");
		ModuleBean moduleBean = T.getItemForKey(T.drawAds, queryTag);
		if (moduleBean != null) {
			adCloseDraw(moduleBean, false, moduleBean.getContext());
		}

		String codeId = moduleContext.optString("codeId","YOUR_DRAW_CODE_ID");
		final ModuleBean bean = new ModuleBean();
		JSONObject rectJson = T.ConversionJSON(moduleContext.optJSONObject("rect"));
		int x = rectJson.optInt("x", 0);
		int y = rectJson.optInt("y", 0);
		int w = rectJson.optInt("w", 0);
		// With no h, both the layout and a template slot use 600, in px and dp respectively. An
		// explicit 0 gives the full screen height for the slot but a 300 px layout.
		int h = rectJson.optInt("h", 600);

		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed", true);
		boolean needVerScroll = moduleContext.optBoolean("needVerScroll", true);
		final CustomAdapter mAdapter = new CustomAdapter();
		final RelativeLayout layout = (RelativeLayout) View.inflate(moduleContext.getContext(), R.layout.mo_activity_recyclerview, null);
		RecyclerView mRecyclerView = layout.findViewById(R.id.mo_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(moduleContext.getContext()));
		mRecyclerView.setAdapter(mAdapter);

		JSONObject ret = new JSONObject();
		try {
			ret.put("tag", queryTag);
		} catch (Exception e) {
			e.printStackTrace();
		}

		TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity());
		DisplayMetrics metrics = new DisplayMetrics();

		activity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		AdSlot.Builder builder = new AdSlot.Builder()
				.setCodeId(codeId)
				.setUserID(moduleContext.optString("userId"))
				.setAdCount(1);
		builder.setMediationAdSlot(new MediationAdSlot.Builder().setMuted(moduleContext.optBoolean("muted",false)).build());
		//模板广告需要设置期望个性化模板广告的大小,单位dp
		if(moduleContext.optBoolean("template",true)){
			builder.setExpressViewAcceptedSize(w==0?T.px2dip(moduleContext.getContext(),metrics.widthPixels):w, h==0?T.px2dip(moduleContext.getContext(),metrics.heightPixels):h);
		}else{
			builder.setImageAcceptedSize(w==0?metrics.widthPixels:UZUtility.dipToPix(w), h==0?metrics.heightPixels:UZUtility.dipToPix(h));
		}
		AdSlot adSlot = builder.build();
		T.moduleCallBack(moduleContext, true,"加载中",ret,false);
		//请求广告
		adNativeLoader.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
			@Override
			public void onError(int code, String msg) {
				T.moduleCallBack(moduleContext, false,code+":"+msg);
				ZyGromoreAd.this.jsmethod_adCloseDraw(moduleContext);
			}

			@Override
			public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
				if(list==null||list.isEmpty()){
					T.moduleCallBack(moduleContext, false,"加载失败view为空");
					ZyGromoreAd.this.jsmethod_adCloseDraw(moduleContext);
					return;
				}

				TTDrawFeedAd ad = list.get(0);
				bean.setDrawAd(ad);
				// For example, rect {w:0} gives a MATCH_PARENT width and a 600 px tall layout at
				// margins 0,0.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w==0?RelativeLayout.LayoutParams.MATCH_PARENT:w, h==0?300:h);
				layoutParams.leftMargin = x;
				layoutParams.topMargin = y;
				insertViewToCurWindow(layout, layoutParams, fixedOn, fixed, needVerScroll);
				mAdapter.addDrawViewToPosition(ad, moduleContext, queryTag, ZyGromoreAd.this);
				T.moduleCallBack(moduleContext, true,"加载成功",false);
			}
		});

		bean.setView(layout);
		bean.setTag(queryTag);
		bean.setContext(moduleContext);
		T.drawAds.add(bean);
	}

	/**
	 * Tears down one draw entry: clears and removes its layout, destroys the draw ad if stored,
	 * reports close only when callback is true, and drops the bean from T.drawAds.
	 */
	private void adCloseDraw(ModuleBean moduleBean, boolean callback, UZModuleContext moduleContext) {
		moduleBean.getView().removeAllViews();
		removeViewFromCurWindow(moduleBean.getView());
		if(moduleBean.getDrawAd()!=null) moduleBean.getDrawAd().destroy();
		if(callback) T.moduleCallBack(moduleContext, true, "关闭");
		T.drawAds.remove(moduleBean);
	}

	/**
	 * Same "all" handling as jsmethod_adCloseFeed, with T.drawAds; the list is cleared only after
	 * the loop.
	 */
	public void jsmethod_adCloseDraw(final UZModuleContext moduleContext) {
		String queryTag = moduleContext.optString("tag", "_default");
		if (queryTag.equals("all")) {
			for (ModuleBean moduleBean : T.drawAds) {
				moduleBean.getView().removeAllViews();
				removeViewFromCurWindow(moduleBean.getView());
				if(moduleBean.getDrawAd()!=null) moduleBean.getDrawAd().destroy();
				T.moduleCallBack(moduleBean.getContext(),true, "关闭");
			}
			T.drawAds.clear();
		} else {
			ModuleBean moduleBean = T.getItemForKey(T.drawAds, queryTag);
			if (moduleBean == null) {
				T.moduleCallBack(moduleContext, false, "无此tag");
				return;
			}
			adCloseDraw(moduleBean, true, moduleBean.getContext());
		}
	}

	/**
	 * Moves or resizes a banner, feed or draw container already stored under a tag by taking it
	 * out of the window and inserting it again with new params. Placement options missing from
	 * this call fall back to those of the call that created the entry. An invalid type reports
	 * false and returns; otherwise the context is interrupted whether or not the tag exists.
	 */
	public void jsmethod_adSetAttr(final UZModuleContext moduleContext) {
		String type = moduleContext.optString("type","");
		if (!type.equals("banner") && !type.equals("feed") && !type.equals("draw")) {
			T.moduleCallBack(moduleContext, false, "type只能为banner、feed、draw");
			return;
		}
		String queryTag = moduleContext.optString("tag", "_default");
		// type is already limited to three values, so anything that is not banner or feed is draw.
		ArrayList<ModuleBean> lists = type.equals("banner") ? T.banners : type.equals("feed") ? T.feedAds : T.drawAds;
		ModuleBean moduleBean = T.getItemForKey(lists, queryTag);
		if (moduleBean != null) {
			JSONObject rectJson = T.ConversionJSON(moduleContext.optJSONObject("rect"));
			int x = rectJson.optInt("x", 0);
			int y = rectJson.optInt("y", 0);
			// A missing w or h defaults to MATCH_PARENT, and 0 is also mapped to
			// MATCH_PARENT, so both fill the parent. x and y default to 0, not to the previous
			// margins.
			int w = rectJson.optInt("w", RelativeLayout.LayoutParams.MATCH_PARENT);
			int h = rectJson.optInt("h", RelativeLayout.LayoutParams.MATCH_PARENT);

			// The fallback reads the stored context of the show call, so omitted options keep
			// their original placement settings.
			String fixedOn = moduleContext.optString("fixedOn", moduleBean.getContext().optString("fixedOn"));
			boolean fixed = moduleContext.optBoolean("fixed", moduleBean.getContext().optBoolean("fixed", true));
			boolean needVerScroll = moduleContext.optBoolean("needVerScroll", moduleBean.getContext().optBoolean("needVerScroll", true));

			// The view must leave the window before it is inserted again, since an Android view
			// cannot have two parents.
			removeViewFromCurWindow(moduleBean.getView());

			// For example, rect {x:5,y:5} gives MATCH_PARENT for both sides and 5 px margins on
			// the left and top.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : w, h == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : h);
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			insertViewToCurWindow(moduleBean.getView(), layoutParams, fixedOn, fixed, needVerScroll);
		}
		moduleContext.interrupt();
	}

	private boolean adAuthorize(UZModuleContext moduleContext) {
		return true;
	}
}
