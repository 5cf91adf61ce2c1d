/*
 * Home screen with two buttons, one opening the info screen and one the category screen, each put
 * behind an AdMob interstitial. The click stores its target in admobChoice and shows the
 * interstitial if it is loaded; onAdClosed then starts the stored target. When
 * NewFreeTone_Const.isActive_adMob is set, the screen also loads an AdMob banner and a Facebook
 * native ad. loadNativeAd's listener either renders the native ad through inflateAd or, on error,
 * puts an AdMob banner into native_ad_container instead. onDestroy releases the banner and the
 * native ad.
 */
package zalderio.callertunesnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import zalderio.callertunesnew.R;

public class NewFreeTone_HomeActivity extends AppCompatActivity {

    private com.google.android.gms.ads.AdView mAdView;
    /**
     * Created before the ads check so the click handlers can always call isLoaded().
     */
    private InterstitialAd mInterstitialAd;

    /**
     * 1 means the info screen and 2 the category screen; onAdClosed reads it later. At 0, neither
     * branch runs.
     */
    int admobChoice;
    ImageView iv_back;
    /**
     * Root of the inflated native ad layout, passed to registerViewForInteraction as the ad's
     * view.
     */
    private LinearLayout adView;
    Button btn_info, btn_settune;
    /**
     * Current native ad; onAdLoaded compares against it so callbacks from any other instance are
     * ignored.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;

    /**
     * Loads the next interstitial after a show so the following click can find one ready.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Each call replaces nativeAd, so a callback from an earlier instance fails the identity check
     * in onAdLoaded and is dropped.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, NewFreeTone_Const.facebook_Nativ);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob banner when the native ad fails
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                com.google.android.gms.ads.AdView fallbackAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
                fallbackAdView.setAdSize(AdSize.BANNER);
                fallbackAdView.setAdUnitId(getString(R.string.admob_banner));
                AdRequest adRequest = new AdRequest.Builder().build();
                fallbackAdView.loadAd(adRequest);
                // Full width with wrapped height, so the fallback banner spans the container and
                // keeps its own height.
                adContainer.addView(fallbackAdView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders only when the loaded ad is the instance currently held in nativeAd.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    private void inflateAd(NativeAd nativeAd) {

        // Unregistering first keeps the ad from staying bound to views from an earlier render
        // before it is registered again below.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(NewFreeTone_HomeActivity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, nativeAdContainer, false);
        // Attached before the findViewById lookups below, which search the activity's view tree
        // and only find the ad's child views once this layout is in it.
        nativeAdContainer.addView(adView);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = (AdIconView) findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfreetone_activity_home);

        // The full-screen flag hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mInterstitialAd = new InterstitialAd(this);
        if (NewFreeTone_Const.isActive_adMob) {
            try {
                mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Mirrors each button's no-ad path: 1 starts the info screen and 2 the
                        // category screen.
                        if (admobChoice == 1) {
                            Intent intent = new Intent(NewFreeTone_HomeActivity.this, NewFreeTone_InfoActivity.class);
                            startActivity(intent);
                            requestNewInterstitial();
                        }
                        if (admobChoice == 2) {
                            Intent intent = new Intent(NewFreeTone_HomeActivity.this, NewFreeTone_CategoryActivity.class);
                            startActivity(intent);
                            requestNewInterstitial();
                        }
                        // Always runs after a close, whatever the value of admobChoice.
                        requestNewInterstitial();
                    }
                });
                // First load; until it finishes, isLoaded() is false and both buttons navigate
                // directly.
                requestNewInterstitial();
            }catch (Exception e){}
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the home screen and returns to whatever screen started it.
                finish();
            }
        });

        // btn1 opens the info screen under admobChoice 1, and btn2 opens the category screen under
        // 2.
        btn_info = (Button) findViewById(R.id.btn1);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admobChoice = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(NewFreeTone_HomeActivity.this, NewFreeTone_InfoActivity.class);
                    startActivity(intent);
                }
            }
        });
        btn_settune = (Button) findViewById(R.id.btn2);
        btn_settune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admobChoice = 2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(NewFreeTone_HomeActivity.this, NewFreeTone_CategoryActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The native ad loads in its own try, so a failure here leaves the banner and interstitial
        // set up above in place.
        if (NewFreeTone_Const.isActive_adMob) {
            try {
                loadNativeAd();
            }catch (Exception e){}
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        // The native ad is released whether it rendered or fell back to the AdMob banner; mAdView
        // is null when ads are off.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
