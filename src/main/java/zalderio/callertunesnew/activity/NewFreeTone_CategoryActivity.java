/*
 * Shows six ringtone category buttons and opens the list screen with the chosen category's raw
 * sound ids and display names, with an AdMob interstitial shown first when one is loaded. A click
 * stores its category in admobChoice, then either shows the interstitial or launches the list at
 * once. When the ad is dismissed, onAdClosed reads admobChoice and finishes the same launch. When
 * NewFreeTone_Const.isActive_adMob is set, onCreate also loads an AdMob banner and a Facebook
 * banner, and onDestroy releases both.
 */
package zalderio.callertunesnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zalderio.callertunesnew.R;

public class NewFreeTone_CategoryActivity extends AppCompatActivity {
    /**
     * Banner declared in the layout; it stays null when ads are off or setup throws before this
     * assignment, which is why onDestroy checks it.
     */
    private com.google.android.gms.ads.AdView mAdView;
    /**
     * Facebook banner built in code and added to adViewContainer; it is null under the same
     * conditions as mAdView.
     */
    private com.facebook.ads.AdView adView;
    /**
     * Created on every onCreate, so the click handlers can call isLoaded() whatever the ad
     * setting; it only gets an ad unit and starts loading inside the ads-enabled branch.
     */
    private InterstitialAd mInterstitialAd;

    Button btn_alarm, btn_best, btn_bollywood, btn_instrumental, btn_latest, btn_msg;
    /**
     * Category last clicked, 1 to 6 in button order; it carries the choice from the click to
     * onAdClosed, which runs later. It starts at 0, which matches no branch there.
     */
    int admobChoice;
    /**
     * Display names for the current launch, reloaded from the chosen category's string array on
     * each launch.
     */
    private String[] songNames;

    /**
     * Raw audio resource ids per category, passed whole as the songlist extra; alarm holds six ids
     * and each of the other five arrays holds seven.
     */
    int alarm[] = {R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5, R.raw.a6};
    int best[] = {R.raw.best1, R.raw.best2, R.raw.best3,
            R.raw.best4, R.raw.best5, R.raw.best6, R.raw.best7};
    int bollywood[] = {R.raw.bollywood1, R.raw.bollywood2,
            R.raw.bollywood3, R.raw.bollywood4, R.raw.bollywood5,
            R.raw.bollywood6, R.raw.bollywood7};
    int instrumental[] = {R.raw.instrumental1,
            R.raw.instrumental2, R.raw.instrumental3, R.raw.instrumental4,
            R.raw.instrumental5, R.raw.instrumental6, R.raw.instrumental7};
    int latest[] = {R.raw.latest1, R.raw.latest2, R.raw.latest3,
            R.raw.latest4, R.raw.latest5, R.raw.latest6, R.raw.latest7};
    int msg[] = {R.raw.msg1, R.raw.msg2, R.raw.msg3,
            R.raw.msg4, R.raw.msg5, R.raw.msg6, R.raw.msg7};

    /**
     * Builds a request with a test-device entry and starts loading the next interstitial, so that
     * a later click can find isLoaded() true again.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfreetone_activity_category);
        mInterstitialAd = new InterstitialAd(this);
        // When ads are disabled this whole block is skipped, leaving the interstitial without an
        // ad unit and both banner fields null.
        if (NewFreeTone_Const.isActive_adMob) {
            try {

                mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
                // The Facebook banner uses the placement id from NewFreeTone_Const at the fixed
                // 320x50 size.
                adView = new com.facebook.ads.AdView(this, NewFreeTone_Const.facebook_banner, AdSize.BANNER_320_50);
                adContainer.addView(adView);
                adView.loadAd();

                mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
                // The listener is attached before the first load, so onAdClosed is already in
                // place for the first show.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    // Finishes the navigation a click started, with admobChoice selecting the
                    // category. For example, tapping btn3 sets admobChoice to 3 and the ad shows;
                    // on close, branch 3 sends the seven bollywood ids together with
                    // R.array.bollywood.
                    @Override
                    public void onAdClosed() {
                        // Each branch builds the same intent as the matching button's no-ad path,
                        // so the two paths must be edited together.
                        if(admobChoice == 1){
                            Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                            intent.putExtra("songlist", alarm);
                            songNames = getResources().getStringArray(R.array.alarm);
                            intent.putExtra("songname", songNames);
                            startActivity(intent);
                            requestNewInterstitial();
                        }
                        if(admobChoice == 2){
                            Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                            intent.putExtra("songlist", best);
                            songNames = getResources().getStringArray(R.array.best);
                            intent.putExtra("songname", songNames);
                            startActivity(intent);
                            requestNewInterstitial();
                        }
                        if(admobChoice == 3){
                            Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                            intent.putExtra("songlist", bollywood);
                            songNames = getResources().getStringArray(R.array.bollywood);
                            intent.putExtra("songname", songNames);
                            startActivity(intent);
                            requestNewInterstitial();
                        }
                        if(admobChoice == 4){
                            Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                            intent.putExtra("songlist", instrumental);
                            songNames = getResources().getStringArray(R.array.instrumental);
                            intent.putExtra("songname", songNames);
                            startActivity(intent);
                            requestNewInterstitial();
                        }
                        if(admobChoice == 5){
                            Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                            intent.putExtra("songlist", latest);
                            songNames = getResources().getStringArray(R.array.latest);
                            intent.putExtra("songname", songNames);
                            startActivity(intent);
                            requestNewInterstitial();
                        }
                        if(admobChoice == 6){
                            Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                            intent.putExtra("songlist", msg);
                            songNames = getResources().getStringArray(R.array.msg);
                            intent.putExtra("songname", songNames);
                            startActivity(intent);
                            requestNewInterstitial();
                        }

                        // Runs on every close, including when admobChoice matches no branch, so a
                        // fresh interstitial is always requested.
                        requestNewInterstitial();
                    }
                });
                // First load; until it completes, isLoaded() is false and clicks open the list
                // directly.
                requestNewInterstitial();
            }catch (Exception e){

            }
        }

        // Button wiring sits outside the ad block, so it runs whether ad setup was skipped,
        // completed or threw. btn1 to btn6 map to admobChoice 1 to 6 in the order alarm, best,
        // bollywood, instrumental, latest, msg.
        btn_alarm = (Button) findViewById(R.id.btn1);
        btn_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the isLoaded() check so that onAdClosed knows the target if the ad is
                // shown.
                admobChoice = 1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // No ad is ready, so the list opens straight away with the same extras that
                    // branch 1 of onAdClosed sends.
                    Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                    intent.putExtra("songlist", alarm);
                    songNames = getResources().getStringArray(R.array.alarm);
                    intent.putExtra("songname", songNames);
                    startActivity(intent);
                }
            }
        });
        btn_best = (Button) findViewById(R.id.btn2);
        btn_best.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the alarm button, with the best ids and names under value 2.
                admobChoice = 2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                    intent.putExtra("songlist", best);
                    songNames = getResources().getStringArray(R.array.best);
                    intent.putExtra("songname", songNames);
                    startActivity(intent);
                }
            }
        });
        btn_bollywood = (Button) findViewById(R.id.btn3);
        btn_bollywood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 3 sends the bollywood ids and names, here or in onAdClosed.
                admobChoice = 3;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                    intent.putExtra("songlist", bollywood);
                    songNames = getResources().getStringArray(R.array.bollywood);
                    intent.putExtra("songname", songNames);
                    startActivity(intent);
                }
            }
        });
        btn_instrumental = (Button) findViewById(R.id.btn4);
        btn_instrumental.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 4 sends the instrumental ids and names.
                admobChoice = 4;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                    intent.putExtra("songlist", instrumental);
                    songNames = getResources().getStringArray(R.array.instrumental);
                    intent.putExtra("songname", songNames);
                    startActivity(intent);
                }
            }
        });
        btn_latest = (Button) findViewById(R.id.btn5);
        btn_latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 5 sends the latest ids and names.
                admobChoice = 5;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                    intent.putExtra("songlist", latest);
                    songNames = getResources().getStringArray(R.array.latest);
                    intent.putExtra("songname", songNames);
                    startActivity(intent);
                }
            }
        });
        btn_msg = (Button) findViewById(R.id.btn6);
        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 6 sends the msg ids and names; this is the last branch onAdClosed checks.
                admobChoice = 6;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(NewFreeTone_CategoryActivity.this, NewFreeTone_ListActivity.class);
                    intent.putExtra("songlist", msg);
                    songNames = getResources().getStringArray(R.array.msg);
                    intent.putExtra("songname", songNames);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Destroys whichever banners were created; the null checks cover ads being off or setup
     * throwing before assignment.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }
}
