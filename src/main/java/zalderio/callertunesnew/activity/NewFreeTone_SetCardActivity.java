/*
 * Shows a grid of eight card images plus a back icon, all handled by this activity's single
 * onClick. Every card opens NewFreeTone_SetCallTuneActivity with no extras, and the back icon
 * finishes the screen. onCreate inflates the layout, optionally loads an AdMob banner that the
 * layout declares, then calls bindview to wire the views. onDestroy releases the banner.
 */
package zalderio.callertunesnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import zalderio.callertunesnew.R;

public class NewFreeTone_SetCardActivity extends AppCompatActivity implements View.OnClickListener {
    private AdView mAdView;
    ImageView superfast_img1, superfast_img2, superfast_img3, superfast_img4, superfast_img5, superfast_img6, superfast_img7, superfast_img8;
    ImageView superfast_imgback;

    /**
     * Looks up each view and registers this activity as its listener. It must run after
     * setContentView, because findViewById returns null before the layout is inflated and the
     * setOnClickListener calls would then throw.
     */
    private void bindview() {
        superfast_imgback = (ImageView) findViewById(R.id.imgback);
        superfast_imgback.setOnClickListener(this);
        superfast_img1 = (ImageView) findViewById(R.id.img1);
        superfast_img1.setOnClickListener(this);
        superfast_img2 = (ImageView) findViewById(R.id.img2);
        superfast_img2.setOnClickListener(this);
        superfast_img3 = (ImageView) findViewById(R.id.img3);
        superfast_img3.setOnClickListener(this);
        superfast_img4 = (ImageView) findViewById(R.id.img4);
        superfast_img4.setOnClickListener(this);
        superfast_img5 = (ImageView) findViewById(R.id.img5);
        superfast_img5.setOnClickListener(this);
        superfast_img6 = (ImageView) findViewById(R.id.img6);
        superfast_img6.setOnClickListener(this);
        superfast_img7 = (ImageView) findViewById(R.id.img7);
        superfast_img7.setOnClickListener(this);
        superfast_img8 = (ImageView) findViewById(R.id.img8);
        superfast_img8.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. All eight card ids lead to the same screen, so
        // tapping img3 or img8 gives the same result, and only imgback behaves differently.
        switch (v.getId()) {
            case R.id.img1:
                startActivity(new Intent(this, NewFreeTone_SetCallTuneActivity.class));

                break;
            case R.id.img2:
                startActivity(new Intent(this, NewFreeTone_SetCallTuneActivity.class));

                break;
            case R.id.img3:
                startActivity(new Intent(this, NewFreeTone_SetCallTuneActivity.class));

                break;
            case R.id.img4:
                startActivity(new Intent(this, NewFreeTone_SetCallTuneActivity.class));
                break;
            case R.id.img5:
                startActivity(new Intent(this, NewFreeTone_SetCallTuneActivity.class));
                break;
            case R.id.img6:
                startActivity(new Intent(this, NewFreeTone_SetCallTuneActivity.class));
                break;
            case R.id.img7:
                startActivity(new Intent(this, NewFreeTone_SetCallTuneActivity.class));
                break;
            case R.id.img8:
                startActivity(new Intent(this, NewFreeTone_SetCallTuneActivity.class));
                break;
            case R.id.imgback:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfreetone_activity_set_card);
        // The banner view comes from the layout rather than being built in code. When the flag is
        // off it is never looked up, so mAdView stays null.
        if (NewFreeTone_Const.isActive_adMob) {
            mAdView = (AdView) findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        // The views are wired after the layout is set and the optional ad request is made, so
        // every id looked up here must exist in newfreetone_activity_set_card.
        bindview();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This check covers the case where ads were turned off in onCreate and no banner was ever
        // fetched.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
