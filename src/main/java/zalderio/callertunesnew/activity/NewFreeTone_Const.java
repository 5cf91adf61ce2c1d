/*
 * Static settings shared by the activities: Facebook placement ids, and the isActive_adMob switch
 * that each shown activity checks before loading ads.
 */
package zalderio.callertunesnew.activity;

public class NewFreeTone_Const {

    public static String facebook_Nativ = "#";
    public static String facebook_banner = "#";
    public static String FB_INTRESTITIAL_AD_PUB_ID = "#";

    public static String StartApp_id = "YOUR_STARTAPP_APP_ID";
    public static String PRIVACY_POLICY = "http:\\/\\/ringtones.example\\/privacy.htm";
    public static boolean isActive_adMob = true;

}
