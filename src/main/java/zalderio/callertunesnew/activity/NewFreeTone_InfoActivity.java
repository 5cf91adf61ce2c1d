/*
 * Info screen that shows a Facebook banner in adViewContainer when
 * NewFreeTone_Const.isActive_adMob is set, and records in a static flag that the user left through
 * back.
 */
package zalderio.callertunesnew.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;

import zalderio.callertunesnew.R;

public class NewFreeTone_InfoActivity extends AppCompatActivity {

    ImageView iv_back;
    /**
     * Static, so it outlives this activity; it is set to true on every exit through onBackPressed
     * and never reset here.
     */
    public static boolean fb_serch_show2;
    private com.facebook.ads.AdView adView;

    @Override
    public void onBackPressed() {
        fb_serch_show2 = true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfreetone_activity_info);
        if (NewFreeTone_Const.isActive_adMob) {
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            adView = new com.facebook.ads.AdView(this, NewFreeTone_Const.facebook_banner, AdSize.BANNER_320_50);
            adContainer.addView(adView);
            adView.loadAd();

        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed rather than calling finish() directly means both
                // exits set fb_serch_show2.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView is null when ads are off, since it is only built inside the ads-enabled branch.
        if (adView != null) {
            adView.destroy();
        }
    }
}
