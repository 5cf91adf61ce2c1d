/*
 * Robolectric tests that open each screen, click its buttons and check which activity each click
 * starts, or that a back icon finishes the screen. The open and clickOpens helpers are
 * package-visible and are also used by the tone list tests. NewFreeTone_Const.isActive_adMob is
 * static state shared by all screens. One test turns it off to check that screens open without ads
 * and still navigate, and the @After method turns it back on for the tests that follow.
 */
package zalderio.callertunesnew.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalderio.callertunesnew.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Restores the static ad flag after every test, so one test switching it off does not leak
     * into the next.
     */
    @After
    public void adsBackOn() {
        NewFreeTone_Const.isActive_adMob = true;
    }

    /**
     * Builds the activity with no intent and drives it through setup. It returns the resumed
     * instance, so views can be clicked at once.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Reads the start that the click recorded. getNextStartedActivity removes that entry, so
     * repeated calls on the same screen each see their own click. If the click started nothing,
     * the result is null and this throws NullPointerException.
     */
    static String clickOpens(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Resolves the launcher the same way a device does, then checks that it is the home screen
     * with its two button labels. It also checks that the native ad container holds exactly one
     * child, a banner ad view.
     */
    @Test
    public void launcherOpensHomeWithItsButtonsAndTheFallbackBanner() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        assertTrue(home instanceof NewFreeTone_HomeActivity);
        assertEquals("Info", ((Button) home.findViewById(R.id.btn1)).getText().toString());
        assertEquals("Set Caller Tune", ((Button) home.findViewById(R.id.btn2)).getText().toString());
        LinearLayout nativeAds = (LinearLayout) home.findViewById(R.id.native_ad_container);
        assertEquals(1, nativeAds.getChildCount());
        assertTrue(nativeAds.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void homeInfoButtonOpensTheInfoScreen() {
        assertEquals(NewFreeTone_InfoActivity.class.getName(), clickOpens(open(NewFreeTone_HomeActivity.class), R.id.btn1));
    }

    @Test
    public void homeSetTuneButtonOpensTheCategoryPicker() {
        assertEquals(NewFreeTone_CategoryActivity.class.getName(), clickOpens(open(NewFreeTone_HomeActivity.class), R.id.btn2));
    }

    @Test
    public void homeBackIconClosesIt() {
        Activity home = open(NewFreeTone_HomeActivity.class);
        home.findViewById(R.id.iv_back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void infoBackIconClosesItAndSetsTheFlag() {
        // Cleared first, so the final assertion proves that the back click set the flag, not an
        // earlier test.
        NewFreeTone_InfoActivity.fb_serch_show2 = false;
        Activity info = open(NewFreeTone_InfoActivity.class);
        info.findViewById(R.id.iv_back).performClick();
        assertTrue(info.isFinishing());
        assertTrue(NewFreeTone_InfoActivity.fb_serch_show2);
    }

    @Test
    public void cardTilesOpenTheCallTuneScreenAndBackIconsClose() {
        Activity cards = open(NewFreeTone_SetCardActivity.class);
        // All eight tiles must open the same screen. Because clickOpens consumes each start, every
        // loop pass checks only its own tile.
        int[] tiles = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8};
        for (int tile : tiles) {
            assertEquals(NewFreeTone_SetCallTuneActivity.class.getName(), clickOpens(cards, tile));
        }
        // Opened directly without a tile's intent, just to check that its back icon finishes it.
        Activity callTune = open(NewFreeTone_SetCallTuneActivity.class);
        callTune.findViewById(R.id.imgback).performClick();
        assertTrue(callTune.isFinishing());
        cards.findViewById(R.id.imgback).performClick();
        assertTrue(cards.isFinishing());
    }

    @Test
    public void withAdsSwitchedOffScreensOpenWithoutAdsAndStillNavigate() {
        // Switched off before any screen is built, because the assertions expect the ad containers
        // to be empty right after setup.
        NewFreeTone_Const.isActive_adMob = false;
        Activity home = open(NewFreeTone_HomeActivity.class);
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.native_ad_container)).getChildCount());
        // Both clicks act on the same home instance, and each start is consumed in turn.
        assertEquals(NewFreeTone_InfoActivity.class.getName(), clickOpens(home, R.id.btn1));
        assertEquals(NewFreeTone_CategoryActivity.class.getName(), clickOpens(home, R.id.btn2));

        Activity info = open(NewFreeTone_InfoActivity.class);
        assertEquals(0, ((RelativeLayout) info.findViewById(R.id.adViewContainer)).getChildCount());
        Activity category = open(NewFreeTone_CategoryActivity.class);
        assertEquals(0, ((RelativeLayout) category.findViewById(R.id.adViewContainer)).getChildCount());
        // btn6 of the picker starts the list, and that started intent is handed to the list build
        // so the list gets whatever the picker put in it.
        category.findViewById(R.id.btn6).performClick();
        Activity tones = Robolectric.buildActivity(NewFreeTone_ListActivity.class,
                shadowOf(category).getNextStartedActivity()).setup().get();
        tones.findViewById(R.id.back).performClick();
        assertTrue(tones.isFinishing());
        assertEquals(NewFreeTone_SetCallTuneActivity.class.getName(), clickOpens(open(NewFreeTone_SetCardActivity.class), R.id.img1));
        Activity callTune = open(NewFreeTone_SetCallTuneActivity.class);
        assertEquals(0, ((RelativeLayout) callTune.findViewById(R.id.adViewContainer)).getChildCount());
    }
}
