/*
 * Base class for one ad slot. It rotates through a list of ad unit ids and moves a load state
 * between UNLOAD, LOADING and LOADED. It turns subclass callbacks into result codes sent out
 * through SDKAdPlatform. Subclasses override the do* hooks to drive a concrete ad network, then
 * call onLoad, onShow, onHide, onClick, onClose or onReward when that network reports back. A
 * periodic tick drives reloading, and show defers itself through ready2show until onLoad succeeds.
 * A single AdParams object is reset by genAdParams and reused for every reported result.
 */
package com.lt.sdk.base.plugin.ad;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdLoadState;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.umg.UmegManager;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;

public class AdHandler {
    public AdType type;
    public AdInstType instType;
    public boolean isShow = false;  // 是否需要显示
    public boolean ready2show = false;  // 是否准备显示

    /**
     * Set through setListener; show, onShow and onHide dereference it, so setListener must run
     * before the slot is shown.
     */
    protected AdHandlerListener listener;
    /**
     * Ids are tried in rotation; idIndex is the next one to use and wraps to 0 past the end, so
     * with ids {a, b} successive loads use a, b, a, b.
     */
    protected String[] idList;
    protected int idIndex;
    /**
     * True from a successful onShow until onHide; while set, show and onShow return early so an ad
     * already on screen is not shown or reported again.
     */
    protected boolean sucShow = false;
    /**
     * Consecutive failed loads; tick stops auto-reloading once this reaches twice the id count,
     * and show or isReady reset it to 0 to re-enable retries.
     */
    protected int loadFailTimes = 0;

    private long lastShowTime = 0;
    private long lastHideTime = 0;
    /**
     * Accumulated on-screen milliseconds across shows; when it exceeds recordShowTimeSpace, onHide
     * clears it and marks the slot UNLOAD to force a fresh load, which with the default of 0
     * happens after any timed display.
     */
    private long recordShowTime = 0;
    protected long recordShowTimeSpace = 0;
    protected int doLoadIntervalTime = 3000;    //加载间隔,默认3秒
    protected long lastDoLoadTime = 0;
    protected AdLoadState loadState = AdLoadState.UNLOAD;
    protected AdParams adParams = new AdParams();
    private long loadStartTime = 0;
    private long loadEndTime = 0;
    public int bannerShowPos = 0;   //banner位置
    public double floatIconRationX = 0; //floaticon横着位置
    public double floatIconRationY = 0; //floaticon纵向位置

    public String sceneId = "";
    public boolean isVideoAsInters = false;

    /**
     * Must be called before load or tick, which read idList; doInit runs last so subclass setup
     * can use type, instType and idList.
     */
    public void init(AdType type, AdInstType instType, String[] idList) {
        this.type = type;
        this.instType = instType;
        this.idList = idList;
        doInit();
    }

    public void setListener(AdHandlerListener listener) {
        this.listener = listener;
    }

    protected void logD(String msg) {
        Log.d("[" + instType + "] " + msg);
    }

    /**
     * Resets the shared AdParams to not ready, zero load time, no reward, empty error and not
     * video-as-inters, but keeps the ad id set by load; callers then override single fields on the
     * returned instance.
     */
    protected AdParams genAdParams() {
        adParams.setType(type).setInstType(instType).setSceneId(sceneId).setReady(false).setAdLoadTime(0L).setReward(false).setErrorMsg("").setVideoAsInters(false);
        return adParams;
    }

    /**
     * Only starts from UNLOAD, so repeated tick calls while a request is pending do nothing;
     * idIndex advances after doLoad, so the next call moves to the following id.
     */
    public void load() {
        if (loadState != AdLoadState.UNLOAD) return;

        // State is set before doLoad so an onLoad fired synchronously inside doLoad is not
        // overwritten afterwards.
        loadState = AdLoadState.LOADING;
        if (idIndex >= idList.length) {
            idIndex = 0;
        }
        logD( "load:" + idIndex + " : " + idList[idIndex]);
        adParams.setAdId(idList[idIndex]);
        loadStartTime = System.currentTimeMillis();
        doLoad(idList[idIndex]);
        idIndex++;
    }

    public void show() {
        if (isShow || ready2show) {
            loadFailTimes = 0;
            return;
        }
        // The listener may veto the show by returning false, leaving isShow and ready2show
        // untouched.
        if (!listener.show(this)) return;

        isShow = true;
        if (sucShow) return;

        logD("show: " + loadState);
        // Not loaded yet: remember the request so onLoad calls doShow on success, and reset
        // loadFailTimes so tick resumes reloading even after it had given up.
        if (loadState != AdLoadState.LOADED) {
            ready2show = true;
            loadFailTimes = 0;
            return;
        }
        doShow();
    }

    /**
     * 可以重写
     * @return 下个广告Id
     */
    protected String getNextAdId()
    {
        // Uses the same wraparound and shares idIndex with load, so calling it also advances the
        // id load will use next.
        if (idIndex >= idList.length) {
            idIndex = 0;
        }

        logD("getNextAdId: " + idIndex + ":" + idList[idIndex]);
        String idStr = idList[idIndex];
        idIndex++;

        return idStr;
    }

    public boolean isReady() {
        // Polling readiness resets the failure count, which re-enables reloading in tick.
        loadFailTimes = 0;
        return loadState == AdLoadState.LOADED;
    }

    public void hide() {
        // Only records the time and calls doHide; isShow and sucShow are cleared later in onHide
        // when the subclass reports the ad closed.
        if (!isShow) return;

        lastHideTime = System.currentTimeMillis();
        if (type == AdType.Banner) {
            AdControl.getInstance().setBannerLastHideTime(lastHideTime);
        }
        doHide();
    }

    public void tick() {
        if (loadState != AdLoadState.UNLOAD) {
            doTick();
            return;
        }

        // With three ids, six consecutive failures stop further load posts until show or isReady
        // resets the count; load is posted to the main thread rather than run inline.
        if (loadFailTimes < idList.length * 2) {
            SDKPlatform.getInstance().runOnMainThread(this::load);
        } else {
            doTick();
        }
    }

    protected void doInit() {

    }

    protected void doLoad(String id) {

    }

    protected void doShow() {

    }

    protected void doHide() {

    }

    protected void doTick() {

    }

    protected void onLoad(boolean suc, String msg) {
        logD("onLoad:" + suc + ":" + (msg != null ? msg : ""));
        if (suc) {
            loadState = AdLoadState.LOADED;
            loadFailTimes = 0;
            // Completes a show that was requested while the ad was still loading.
            if (ready2show) {
                doShow();
            }
        } else {
            loadState = AdLoadState.UNLOAD;
            ++loadFailTimes;
        }
        // Load time is measured from loadStartTime set in load; on failure the state returns to
        // UNLOAD so the next tick retries.
        loadEndTime = System.currentTimeMillis();
        genAdParams().setAdLoadTime(loadEndTime - loadStartTime).setErrorMsg(msg);
        SDKAdPlatform.getInstance().onResult(suc ? 1007 : 1005, adParams);
    }

    protected void onShow(boolean suc, String msg) {
        // The caller hid the slot before the ad appeared, so the ad is hidden again and nothing is
        // reported.
        if (!isShow) {
            doHide();
            return;
        }

        if (sucShow) return;

        logD("onShow: " + suc + " : " + (msg !=null ? msg : ""));
        sucShow = suc;
        if (suc) {
            lastShowTime = System.currentTimeMillis();
            if (type == AdType.Inters) {
                AdControl.getInstance().intersShowTimesIncrement();
            }
        } else {
            // A failed show discards the loaded ad; on the main thread, if the slot is still
            // wanted, it hides and loads again, and load runs because the state is UNLOAD.
            loadState = AdLoadState.UNLOAD;
            SDKPlatform.getInstance().runOnMainThread(() -> {
                if (isShow) {
                    hide();
                    load();
                }
            });
        }
        listener.onShow(this, suc);

        if (AdControl.getInstance().isSc()) {
            UmegManager.getInstance().report(type.getAdType(), "las");
        }
        genAdParams().setErrorMsg(msg);
        SDKAdPlatform.getInstance().onResult(suc ? 1001 : 1009, adParams);
    }

    protected void onHide() {
        if (!isShow) return;

        sucShow = false;
        logD("onHide");
        // Display time is only counted when no reload is already in progress.
        if (loadState != AdLoadState.LOADING) {
            if (lastShowTime > 0) {
                recordShowTime += Math.abs(System.currentTimeMillis() - lastShowTime);
                if (recordShowTime > recordShowTimeSpace) {
                    recordShowTime = 0;
                    loadState = AdLoadState.UNLOAD;
                }
                lastShowTime = 0;
            }
        }
        // Flags are cleared before listener.onHide so the slot already reads as hidden inside that
        // callback.
        ready2show = false;
        isShow = false;
        listener.onHide(this);

        if (AdControl.getInstance().isSc()) {
            UmegManager.getInstance().report(type.getAdType(), "ldd");
        }
        genAdParams().setVideoAsInters(isVideoAsInters);
        SDKAdPlatform.getInstance().onResult(1002, adParams);
        // Cleared after the report so the flag applies only to the hide of the current show.
        isVideoAsInters = false;
    }

    protected void onClick() {
        if (AdControl.getInstance().isSc()) {
            UmegManager.getInstance().report(type.getAdType(), "ldd");
        }
        SDKAdPlatform.getInstance().onResult(1003, genAdParams());
    }

    protected void onClose() {
        logD("onClose");
        switch (type) {
            case Banner:
                AdControl.getInstance().bannerCloseTimesIncrement();
                break;
            case Inters:
                AdControl.getInstance().setIntersLastHideTime();
            default:
                break;
        }

        SDKAdPlatform.getInstance().onResult(1010, genAdParams());
    }

    protected void onReward(boolean isReward) {
        // Rewards are not reported while a video is being used as an interstitial.
        if (isVideoAsInters) return;

        genAdParams().setReward(isReward);
        SDKAdPlatform.getInstance().onResult(1004, adParams);
    }

    /**
     * show returns whether the slot may be displayed; the other methods receive state changes of
     * the given handler.
     */
    public interface AdHandlerListener {
        boolean show(AdHandler aHandler);
        void onShow(AdHandler aHandler, boolean isSuccess);
        void onHide(AdHandler aHandler);
        void hide(AdHandler aHandler);
    }
}
