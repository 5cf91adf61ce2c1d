/*
 * Shows the set-call-tune screen, whose back icon just finishes the activity. When
 * NewFreeTone_Const.isActive_adMob is set, a 50dp-high Facebook Audience Network banner is built
 * in code, added to the layout's container and loaded, and onDestroy releases it.
 */
package zalderio.callertunesnew.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import zalderio.callertunesnew.R;

public class NewFreeTone_SetCallTuneActivity extends AppCompatActivity {
    ImageView imgback;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfreetone_activity_set_call_tune);

        imgback = (ImageView) findViewById(R.id.imgback);
        imgback.setOnClickListener(new BackClickListener());

        // With the flag off, adView stays null, and the null check in onDestroy relies on that.
        if (NewFreeTone_Const.isActive_adMob) {
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            adView = new AdView(this, NewFreeTone_Const.facebook_banner, AdSize.BANNER_HEIGHT_50);
            adContainer.addView(adView);
            adView.loadAd();
        }

    }

    class BackClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is destroyed together with the activity, so the ad view's resources are
        // released.
        if (adView != null) {
            adView.destroy();
        }
    }
}
