/*
 * Shows feed or draw ads from the ad SDK in a RecyclerView and reports their events to the host
 * module's script side. Each add method puts a new ad at the front of the list and stores the
 * caller's context, tag and module for later callbacks. It then resets the height flag and rebinds
 * every row. Binding renders an ad once per holder. On render success the ad view goes into the
 * holder's container, and on the next layout the rendered height is sent back. The module's view
 * registered under the tag in T is then re-inserted at that height. A render failure removes that
 * tag's record from T's list.
 */
package com.belrivia.zygromoread;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every item is cast by the single type field, so the list is read as all feed or all draw ads.
 * The two branches differ in which list of T a failed render is removed from, and in when ECPM and
 * network are reported.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.CustomViewHolder> {

    /**
     * Newest first, because both add methods insert at index 0. Items are TTFeedAd or TTDrawFeedAd
     * objects and are cast back according to type.
     */
    private List<Object> mData = new ArrayList<>();

    /**
     * Wraps one inflated container layout. container is the group that receives the rendered ad
     * view, and its tag records which ad it shows.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public CustomViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.mo_container);
        }
    }
    /**
     * Set by the last add call. 2 selects the draw branch for every position, and any other value,
     * such as the 1 from addFeedViewToPosition, selects the feed branch.
     */
    int type;
    /**
     * The context, tag and module passed here replace the earlier ones. Listeners on ads already
     * in the list read these fields when they fire, so they also report through the newest context
     * and tag.
     */
    public void addFeedViewToPosition(TTFeedAd feedAd, final UZModuleContext context, String tag, UZModule uzModule) {
        type = 1;
        mData.add(0, feedAd);
        this.context = context;
        this.tag = tag;
        this.uzModule = uzModule;
        isReturnHeight = false;
        // A full refresh rebinds every visible holder. Holders already showing their ad skip
        // rendering again through the container tag check.
        notifyDataSetChanged();
    }
    /**
     * Same steps as addFeedViewToPosition for a draw ad, but it sets type to 2, so every position
     * is then bound through the draw branch.
     */
    public void addDrawViewToPosition(TTDrawFeedAd feedAd, final UZModuleContext context, String tag, UZModule uzModule) {
        type = 2;
        mData.add(0, feedAd);
        this.context = context;
        this.tag = tag;
        this.uzModule = uzModule;
        isReturnHeight = false;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * This flag is shared by the whole adapter. Once any item's layout has reported, it stays
     * true until the next ad is added, so later layouts send no height.
     */
    private boolean isReturnHeight = false;
    /**
     * These three are read by the listeners created in onBindViewHolder at the moment they fire,
     * not when they are created.
     */
    private String tag;
    private UZModuleContext context;
    private UZModule uzModule;

    /**
     * Picks the ad for the position and, only when it is new to this holder, sets the dislike and
     * render listeners and starts rendering. The ad view is added later in onRenderSuccess, not
     * during this call.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        if (type == 2) {
            final TTDrawFeedAd drawAd = (TTDrawFeedAd) mData.get(position);
            // The container keeps the ad it shows as its tag. A holder rebound to another ad drops the
            // old view and renders the new ad; one bound to the same ad is not rendered again.
            if (holder.container.getTag() != drawAd && drawAd != null) {
                holder.container.setTag(drawAd);
                // Clears the previous ad's view at once, so a recycled holder does not keep
                // showing it while the new ad renders.
                holder.container.removeAllViews();
                //点赞、点踩、关闭按钮点击监听器
                drawAd.setDislikeCallback(uzModule.activity(), new TTAdDislike.DislikeInteractionCallback() {
                    // Only the fact of a dislike is reported. The chosen value and the enforce
                    // flag are not passed on, and cancel and show do nothing.
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // 用户选择不喜欢原因后，通知前端
                        T.moduleCallBack(context, true, "不喜欢", false);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }

                });

                // Set before render() below, so the outcome of that call reaches this listener.
                drawAd.setExpressRenderListener(new MediationExpressRenderListener() {
                    /**
                     * 当广告渲染失败时，会回调该接口，这里通知前端并移除对应的广告记录
                     */
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Code and message are joined as "code:message", so code 3 with message
                        // "fail" is sent as "3:fail".
                        T.moduleCallBack(context, false, code + ":" + msg, false);
                        // If no record has this tag, item is null, and removing null leaves
                        // T.drawAds unchanged.
                        ModuleBean item = T.getItemForKey(T.drawAds, tag);
                        T.drawAds.remove(item);
                    }

                    /**
                     * 当广告渲染成功时，会回调该接口，这里将广告的view添加到广告容器中
                     */
                    @Override
                    public void onRenderSuccess(View view, float width, final float height, boolean isExpress) {
                        // Drops any earlier view so the container holds just this ad's view.
                        holder.container.removeAllViews();
                        final View adView = drawAd.getAdView();

                        MediationBaseManager mediationManager = drawAd.getMediationManager();
                        // The draw branch reports price and network when rendering succeeds, while
                        // the feed branch does so in onAdShow. With no manager or no shown-ECPM
                        // info, only an empty "ECPM:" is sent.
                        if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                            MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                            T.moduleCallBack(context,true,"ECPM:"+showEcpm.getEcpm(), false);
                            T.moduleCallBack(context,true,"ADN:"+showEcpm.getSdkName(), false);
                        }else {
                            T.moduleCallBack(context,true,"ECPM:", false);
                        }

                        // Registered before addView, so the layout pass caused by adding the view
                        // triggers it, once.
                        holder.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed first, so later layout passes of this container do not
                                // run it again.
                                holder.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (!isReturnHeight) {
                                    isReturnHeight = true;
                                    JSONObject ret = new JSONObject();
                                    // Looked up when the layout fires, not when rendering
                                    // succeeds, so a record removed in between gives null and the
                                    // re-insert is skipped.
                                    ModuleBean item = T.getItemForKey(T.drawAds, tag);
                                    // The SDK height is truncated, so 312.7 becomes 312.
                                    int vH = (int) height;
                                    try {
                                        ret.put("tag", tag);
                                        ret.put("viewH", vH);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The keys of ret are merged into the callback beside status
                                    // and result. Values are copied as strings, so viewH arrives
                                    // as "312".
                                    T.moduleCallBack(context, true, "view添加", ret, false);
                                    // 按广告高度重新插入原生view
                                    if (item != null) {
                                        // A missing "rect" becomes an empty object, so x and y
                                        // fall back to 0 and w to MATCH_PARENT.
                                        JSONObject rect = T.ConversionJSON(context.optJSONObject("rect"));
                                        int x = rect.optInt("x", 0);
                                        int y = rect.optInt("y", 0);
                                        int w = rect.optInt("w", RelativeLayout.LayoutParams.MATCH_PARENT);
                                        // Adds five to the reported height, so 312 gives a view
                                        // height of 317.
                                        int h = vH + 5;
                                        // Each option is taken from the current call first and
                                        // falls back to the one stored with the record. fixed and
                                        // needVerScroll default to true when neither has them.
                                        final String fixedOn = context.optString("fixedOn", item.getContext().optString("fixedOn"));
                                        final boolean fixed = context.optBoolean("fixed", item.getContext().optBoolean("fixed", true));
                                        final boolean needVerScroll = context.optBoolean("needVerScroll", item.getContext().optBoolean("needVerScroll", true));

                                        // The record's view is taken out of the window and
                                        // inserted again with new params. Those params carry the
                                        // new height, and x and y as left and top margins.
                                        uzModule.removeViewFromCurWindow(item.getView());
                                        // A width of 0 is also mapped to MATCH_PARENT,
                                        // as is a missing "w".
                                        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(w == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : w, h == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : h);
                                        parm.leftMargin = x;
                                        parm.topMargin = y;

                                        uzModule.insertViewToCurWindow(item.getView(), parm, fixedOn, fixed, needVerScroll);
                                    }
                                }
                            }
                        });
                        holder.container.addView(adView);
                    }

                    /**
                     * 广告被用户点击后，回调该接口
                     */
                    @Override
                    public void onAdClick() {
                        T.moduleCallBack(context, true, "点击", false);
                    }

                    /**
                     * 广告显示后，回调该接口
                     */
                    @Override
                    public void onAdShow() {
                        T.moduleCallBack(context, true, "展示", false);
                    }
                });
                // Starts rendering. The result arrives through the render listener set above.
                drawAd.render();
            }
        }else {
            // Feed branch. It follows the draw branch, except that failures are removed from
            // T.feedAds and ECPM and network are reported from onAdShow.
            final TTFeedAd feedAd = (TTFeedAd) mData.get(position);
            // Same per-holder check as the draw branch: a holder already tagged with this ad is
            // left as it is.
            if (holder.container.getTag() != feedAd && feedAd != null) {
                holder.container.setTag(feedAd);
                holder.container.removeAllViews();
                //点赞、点踩、关闭按钮点击监听器
                feedAd.setDislikeCallback(uzModule.activity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // 用户选择不喜欢原因后，通知前端
                        T.moduleCallBack(context, true, "不喜欢", false);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }

                });
                feedAd.setExpressRenderListener(new MediationExpressRenderListener() {
                    /**
                     * 当广告渲染失败时，会回调该接口，这里通知前端并移除对应的广告记录
                     */
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        T.moduleCallBack(context, false, code + ":" + msg, false);
                        // Same removal as the draw branch, against T.feedAds. A tag with no record
                        // leaves the list unchanged.
                        ModuleBean item = T.getItemForKey(T.feedAds, tag);
                        T.feedAds.remove(item);
                    }

                    /**
                     * 当广告渲染成功时，会回调该接口，这里将广告的view添加到广告容器中
                     */
                    @Override
                    public void onRenderSuccess(View view, float width, final float height, boolean isExpress) {
                        holder.container.removeAllViews();
                        final View adView = feedAd.getAdView();
                        // Registered before addView, so the layout pass caused by adding the view
                        // triggers it, once.
                        holder.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                holder.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (!isReturnHeight) {
                                    isReturnHeight = true;
                                    JSONObject ret = new JSONObject();
                                    // Read from T.feedAds when the layout fires. A null record
                                    // skips the re-insert, but the height is still reported.
                                    ModuleBean item = T.getItemForKey(T.feedAds, tag);
                                    int vH = (int) height;
                                    try {
                                        ret.put("tag", tag);
                                        ret.put("viewH", vH);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    T.moduleCallBack(context, true, "view添加", ret, false);
                                    // 按广告高度重新插入原生view
                                    if (item != null) {
                                        // A missing "rect" becomes an empty object, so x and y are
                                        // 0 and w is MATCH_PARENT.
                                        JSONObject rect = T.ConversionJSON(context.optJSONObject("rect"));
                                        int x = rect.optInt("x", 0);
                                        int y = rect.optInt("y", 0);
                                        int w = rect.optInt("w", RelativeLayout.LayoutParams.MATCH_PARENT);
                                        int h = vH + 5;
                                        final String fixedOn = context.optString("fixedOn", item.getContext().optString("fixedOn"));
                                        final boolean fixed = context.optBoolean("fixed", item.getContext().optBoolean("fixed", true));
                                        final boolean needVerScroll = context.optBoolean("needVerScroll", item.getContext().optBoolean("needVerScroll", true));

                                        uzModule.removeViewFromCurWindow(item.getView());
                                        // A width of 0 or a missing width becomes MATCH_PARENT,
                                        // and the height is the ad height plus five, as in the
                                        // draw branch.
                                        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(w == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : w, h == 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : h);
                                        parm.leftMargin = x;
                                        parm.topMargin = y;

                                        uzModule.insertViewToCurWindow(item.getView(), parm, fixedOn, fixed, needVerScroll);
                                    }
                                }
                            }
                        });
                        holder.container.addView(adView);
                    }

                    /**
                     * 广告被用户点击后，回调该接口
                     */
                    @Override
                    public void onAdClick() {
                        T.moduleCallBack(context, true, "点击", false);
                    }

                    /**
                     * 广告显示后，回调该接口
                     */
                    @Override
                    public void onAdShow() {
                        // 获取广告实际ecpm
                        MediationBaseManager mediationManager = feedAd.getMediationManager();
                        // Reported every time onAdShow fires, before the show notice sent below.
                        if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                            MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                            T.moduleCallBack(context,true,"ECPM:"+showEcpm.getEcpm(), false);
                            T.moduleCallBack(context,true,"ADN:"+showEcpm.getSdkName(), false);
                        }else {
                            T.moduleCallBack(context,true,"ECPM:", false);
                        }
                        T.moduleCallBack(context, true, "展示", false);
                    }
                });
                // Starts rendering. The result arrives through the render listener set above.
                feedAd.render();
            }
        }

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 实例化展示的view
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mo_activity_container, null);
        // The row view is inflated with a null parent, so the root's layout_ attributes from the
        // XML are not applied to it.
        return new CustomViewHolder(view);
    }
}
