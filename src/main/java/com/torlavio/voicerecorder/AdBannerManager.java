/*
 * Wraps one banner AdView that the constructor creates and a show method pins to the top or bottom
 * edge of a RelativeLayout in the calling activity, then loads with a default request. The host
 * forwards its pause, resume and destroy steps through the matching methods. After each banner is
 * placed, the saved app language is applied again through AppUtils.setAppLanguage. Both show
 * methods add the same AdView instance, and Android's addView throws if a view already has a
 * parent, so at most one show call is made per instance.
 */
package com.torlavio.voicerecorder;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdBannerManager {

    private AdView adView;
    public AdBannerManager(Context context){
        adView = new AdView(context);
    }

    public void pause(){
        if(adView != null) {
            adView.pause();
        }
    }
    /**
     * The context must be an Activity, because it is cast to reach findViewById; view is the id of
     * a RelativeLayout in that activity, and adUnitId is a string resource id whose text becomes
     * the ad unit.
     */
    public void showTopBanner(Context context, int view, int adUnitId){
        adView.setAdUnitId(context.getResources().getString(adUnitId));
        adView.setAdSize(AdSize.BANNER);
        RelativeLayout adLayout = ((RelativeLayout)((Activity)context).findViewById(view));
        // The banner takes the parent's full width, its own height, and the top edge of the
        // parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adLayout.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        // Applies the saved AppLangPref value again, or the SysDefault string when no value is
        // stored.
        AppUtils.setAppLanguage(
                context,
                PreferenceManager.getDefaultSharedPreferences(context).getString(
                        context.getString(R.string.AppLangPref),
                        context.getString(R.string.SysDefault)
                ),
                new boolean[]{true}
        );
    }
    public void resume(){
        if(adView != null){
            adView.resume();
        }
    }
    /**
     * Same steps as showTopBanner, except that the layout rule pins the banner to the parent's
     * bottom edge.
     */
    public void showBottomBanner(Context context, int view, int adUnitId){
        adView.setAdUnitId(context.getResources().getString(adUnitId));
        adView.setAdSize(AdSize.BANNER);
        RelativeLayout adLayout = ((RelativeLayout)((Activity)context).findViewById(view));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLayout.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        AppUtils.setAppLanguage(
                context,
                PreferenceManager.getDefaultSharedPreferences(context).getString(
                        context.getString(R.string.AppLangPref),
                        context.getString(R.string.SysDefault)
                ),
                new boolean[]{true}
        );
    }
    public void destroy(){
        if(adView != null){
            adView.destroy();
        }
    }
}
