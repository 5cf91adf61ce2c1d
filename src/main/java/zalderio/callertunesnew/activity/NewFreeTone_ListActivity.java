/*
 * Shows a list of raw-resource tones passed in the launching intent, lets the user preview one in
 * a looping MediaPlayer, and opens a dialog to use it as phone ringtone, notification, alarm or a
 * contact's ringtone, or to open the card screen. Each setting path runs copy, which writes the
 * raw resource to a file on external storage, then setUserCustomVoice, which registers that file
 * with MediaStore and applies it through RingtoneManager or the contacts provider. A dialog option
 * may first show an AdMob or Facebook interstitial. In that case the choice is kept in admobChoice
 * or fbChoice and is carried out when the ad closes. Permission requests and the contact picker
 * use the RingtoneManager type constants and 100 as request codes, so onRequestPermissionsResult
 * and onActivityResult can resume the same action, reading the tone from chosenRing, ring_name and
 * ring_id.
 */
package zalderio.callertunesnew.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import zalderio.callertunesnew.R;

public class NewFreeTone_ListActivity extends AppCompatActivity {

    public static int TYPE_DIALOG = 0;
    public static String flag;
    /**
     * Static, so it keeps its value across instances of this activity; this class only moves it
     * from 0 to 1, on a preview tap.
     */
    public static int clickState = 0;

    /**
     * String resource that setUserCustomVoice appends after the tone title in its toast; each
     * alarm, notification and ringtone branch sets it just before the shared toast code reads it.
     */
    int nameRes;
    Context context;
    Intent serviceIntent;
    OnFACallLisner listener;
    ListView library;
    ImageView iv_delete;
    Context applicationContext;
    /**
     * Built fresh in each type branch of setUserCustomVoice, holding the title without its
     * four-character extension, before the nameRes text is appended.
     */
    StringBuilder stringBuilder;
    Intent intent;
    SimpleDateFormat date_format;
    /**
     * The single preview player. Every path that creates a new one stops or releases the previous
     * one first, so at most one is held at a time.
     */
    MediaPlayer player;

    /**
     * Indexed by the same position as songIds in onCreate, so its length caps how many tones can
     * be listed.
     */
    String[] background = {
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg"
    };
    /**
     * Set by onActivityResult from the contact picker's result and read by the contact branch of
     * setUserCustomVoice, so a pick must complete before that branch runs.
     */
    private Uri contactUri;
    /**
     * File name of the tone chosen through the settings icon, such as "Bell.mp3"; copy uses it as
     * the name of the file it writes.
     */
    private String ring_name;
    /**
     * Raw resource id of the chosen tone, kept as a decimal string and parsed back to an int in
     * copy.
     */
    private String ring_id;
    Dialog settingsDialog = null;
    NewFreeTone_ListActivity ringtoneListActivity;
    /**
     * The tone the user last tapped. The settings listener, the play listener and a row tap set
     * it, and every later copy call reads its name; after onCreate it holds the last tone added.
     */
    MyRing chosenRing;
    private KProgressHUD hud;
    private AdView mAdView;
    /**
     * Raw resource ids from the "songlist" extra; a tone is listed for each id that MediaPlayer
     * can open.
     */
    @SuppressLint("HandlerLeak")
    int[] songIds;
    String[] songNames;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Set by the phone, alarm and card options before the AdMob interstitial is shown, and read in
     * onAdClosed to finish the chosen action.
     */
    private int admobChoice;
    ListAdapter adapter;
    /**
     * Backs the adapter: list positions index this list directly, and each entry's playing flag
     * drives the row's icon and animation.
     */
    ArrayList<MyRing> ringList = new ArrayList<MyRing>();
    ImageView backButton;
    /**
     * Static flag set to true just before NewFreeTone_SetCardActivity is started from either card
     * path.
     */
    public static boolean fb_main_show1 = false;
    /**
     * Set by the notification and contact options before the Facebook interstitial is shown, and
     * read in onInterstitialDismissed.
     */
    private int fbChoice;
    private com.facebook.ads.InterstitialAd interstitialAd;


    /**
     * Loads the next AdMob interstitial so a later isLoaded check can succeed. It is called only
     * after setAdUnitId has run in onCreate, and again each time an ad closes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Registers the file at path with MediaStore and applies it for type:
     * RingtoneManager.TYPE_ALARM, TYPE_NOTIFICATION or TYPE_RINGTONE set that system default, and
     * 100 writes the path into the picked contact's CUSTOM_RINGTONE and returns early. For the
     * three system types a toast names the tone; for example "Bell.mp3" becomes "Bell" followed by
     * the nameRes text. The shared code then looks up the file's MediaStore row by path, updates
     * or inserts it, and passes the row URI to RingtoneManager.
     */
    @SuppressLint("WrongConstant")
    private void setUserCustomVoice(String path, int type, String contactId, String contactName) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        switch (type) {
            case RingtoneManager.TYPE_ALARM:
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                applicationContext = getApplicationContext();
                stringBuilder = new StringBuilder();

                // Cutting the last four characters removes ".mp3", which onCreate appends to every
                // name, so the name is always long enough.
                stringBuilder.append(chosenRing.getName().substring(0, chosenRing.getName().length() - 4));
                nameRes = R.string.ringi_info_setalarmtoast;
                break;


            case RingtoneManager.TYPE_NOTIFICATION:
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                applicationContext = getApplicationContext();
                stringBuilder = new StringBuilder();

                stringBuilder.append(chosenRing.getName().substring(0, chosenRing.getName().length() - 4));
                nameRes = R.string.ringi_info_setnotifitoast;
                break;
            case RingtoneManager.TYPE_RINGTONE:
                // The ringtone row is flagged for every use, and any row with the same DATA path
                // is deleted before the insert, so the file gets a single new row that is set as
                // the default at once.
                ContentValues ringValues = new ContentValues();
                ringValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                ringValues.put(MediaStore.MediaColumns.SIZE, 215454);
                ringValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                ringValues.put(MediaStore.Audio.Media.DURATION, 230);
                ringValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                ringValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                ringValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                ringValues.put(MediaStore.Audio.Media.IS_MUSIC, true);

                Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
                Uri ringtoneUri = this.getContentResolver().insert(contentUri, ringValues);
                System.out.println("uri==" + contentUri);

                RingtoneManager.setActualDefaultRingtoneUri(
                        NewFreeTone_ListActivity.this,
                        RingtoneManager.TYPE_RINGTONE,
                        ringtoneUri);
                applicationContext = getApplicationContext();
                stringBuilder = new StringBuilder();

                stringBuilder.append(chosenRing.getName().substring(0, chosenRing.getName().length() - 4));
                nameRes = R.string.ringi_info_setringtoast;
                break;
            // 100 is the contact picker's request code, and onActivityResult passes it as the
            // type, so this branch handles only the contact path.
            case 100:
                ContentValues contactValues = new ContentValues();
                contactValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, file.getPath());
                String pickedContactId = null;
                // contactUri comes from the picker. The first row's _ID is read to build the
                // update's selection.
                Cursor c = getContentResolver().query(contactUri, null, null, null, null);
                if (c.moveToFirst()) {
                    pickedContactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                }
                c.close();
                // The contact is updated through the picked contact URI, with a selection on the
                // _ID read from that same URI; if the cursor is empty, pickedContactId stays null and
                // the selection becomes "_ID = null".
                getContentResolver().update(contactUri, contactValues, ContactsContract.Contacts._ID + " = " + pickedContactId, null);
                applicationContext = getApplicationContext();
                // This toast uses ring_name, set by the settings tap, where the other branches use
                // chosenRing; the same click sets both to the same tone.
                String message = this.ring_name.substring(0, this.ring_name.length() - 4) + getText(R.string.ringi_info_setcontact_1);

                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();


                return;
            default:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        }
        // The toast is shown before the MediaStore lookup, so it appears even when a later step
        // returns without applying the tone.
        stringBuilder.append(getText(nameRes));
        Toast.makeText(applicationContext, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
        // getContentUriForPath picks the internal or external audio table from the path, and the
        // query and update below go to that table.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        if (getContentResolver() == null) {
            return;
        }
        Uri newUri = null;
        // The path is passed as a bound selection argument, which matches the DATA column exactly.
        Cursor c = this.getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                // The first column of the full projection is taken as the row id. If it doesn't
                // parse as a long, the method returns before anything is applied.
                String rowId = c.getString(0);
                c.close();
                try {
                    getContentResolver().update(uri, values,
                            MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});

                } catch (Exception e) {
                    Log.e("exception", e.getMessage());
                }
                try {
                    newUri = ContentUris.withAppendedId(uri, Long.parseLong(rowId));
                } catch (Exception e) {
                    return;
                }
            } else {
                // Only a path with no row yet gets a new one, so each file keeps a single row.
                c.close();
                newUri = getContentResolver().insert(uri, values);
            }
        }
        // newUri stays null when the query returned no cursor or the insert failed, and then no
        // default is changed.
        if (newUri != null) {


            if (type == 100) {
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                try {
                    getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                            ContactsContract.Contacts._ID + " = " + contactId, null);
                } catch (Exception e) {


                    String msg = this.chosenRing.getName().substring(0, this.chosenRing.getName().length() - 4);
                    Toast.makeText(this.getApplicationContext(), "successful assinged ringtone "+ msg + " to " + contactName, Toast.LENGTH_LONG);

                }

            } else {

                // Sets the system default sound for this type, such as TYPE_ALARM, to the
                // registered row.
                RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);
            }
        }
    }


    /**
     * Requests the permission without checking it first; type is the request code, so
     * onRequestPermissionsResult receives it back and chooses which action to repeat.
     */
    void checkPermission(String permission, int type) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, type);
    }

    /**
     * Writes the raw resource ring_id to external storage as ring_name, then calls
     * setUserCustomVoice with the written path. Both values come from the fields set by the
     * settings tap; the name parameter does not choose the file.
     */
    void copy(String name, int type, String contactId, String contactname) {

        // saveDir ends in a slash, so "/picx" gives a doubled separator, which File normalizes;
        // the file lands in <external>/system/picx/.
        String saveDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/system/";


        File saveFolder = new File(saveDir);

        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }

        File picxFolder = new File(saveDir + "/picx");
        if (!picxFolder.exists()) {
            picxFolder.mkdirs();
        }

        File toneFile = new File(saveDir + "/picx", ring_name);

        // An existing file is reused as it is, so a tone is copied at most once and later choices
        // only register it again.
        if (!toneFile.exists()) {

            FileOutputStream fout;
            try {
                fout = new FileOutputStream(toneFile);
                // ring_id was stored with String.valueOf, so parseInt gives back the original raw
                // resource id.
                InputStream is = getResources().openRawResource(Integer.parseInt(ring_id));
                byte[] buffer = new byte[1024];
                int length;
                while (true) {
                    // A read of 0 or -1 ends the copy; an IOException ends it too, and is logged
                    // and the partial file deleted below.
                    if (!((length = is.read(buffer)) > 0))
                        break;
                    fout.write(buffer, 0, length);
                }
                fout.flush();
                fout.close();
                is.close();

            } catch (FileNotFoundException e) {
                // A file that can't be created is not registered.
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                toneFile.delete();
                return;
            }

        }

        // The path is rebuilt from the same pieces as toneFile, so it names the file just written
        // or reused.
        setUserCustomVoice(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/system/picx/" + ring_name, type, ring_id, contactname);


    }


    /**
     * Handles the contact picker (request code 100) by copying the tone for the picked contact.
     * Any other request code gets a write-permission check followed by a copy for ringtone,
     * notification or alarm; a code that is neither ringtone nor notification is treated as alarm.
     * resultCode is not checked, so a picker result without data simply does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                contactUri = data.getData();
                String contactName = null;

                // Index 0 is the display name and index 1 the _ID; the reads below depend on this
                // order.
                String[] projection = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID};
                Cursor cursor = null;
                if (contactUri == null || getContentResolver() == null) {

                } else {
                    try {
                        cursor = getContentResolver().query(contactUri, projection, null, null, null);
                    } catch (Exception e) {

                    }
                    if (cursor != null && cursor.getCount() > 0) { // 判断是否查询到数据
                        cursor.moveToFirst();
                        String contactId = cursor.getString(1);

                        contactName = cursor.getString(0);
                        // Type 100 routes setUserCustomVoice to its contact branch, which writes
                        // to contactUri, set just above.
                        copy(chosenRing.getName(), 100, contactId, contactName);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }


                }

            }

        } else if (requestCode == RingtoneManager.TYPE_RINGTONE) {
            // Without the permission, the request reuses this code, and onRequestPermissionsResult
            // then runs the same copy.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
            else
                copy(chosenRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);

        } else if (requestCode == RingtoneManager.TYPE_NOTIFICATION) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
            else
                copy(chosenRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
            else
                copy(chosenRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
        }
    }


    public void goInfo() {

        context.startActivity(serviceIntent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * Reads the tone ids and names from the intent extras, sets up the optional banner and
     * interstitials, and builds ringList before the adapter is attached. The extras bundle must
     * carry both arrays, because they are read with no null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.newfreetone_activity_ringtone_list);
        // getExtras is dereferenced directly, so this activity has to be started with these
        // extras.
        Bundle bundle = getIntent().getExtras();
        // The "songlist" raw resource ids and "songname" titles are parallel arrays; songNames must
        // be at least as long as songIds or the loop below throws.
        songIds = bundle.getIntArray("songlist");
        songNames = bundle.getStringArray("songname");


        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The Facebook interstitial is created only in this branch. With ads off, interstitialAd
        // stays null and the notification and contact options take their direct path.
        if (NewFreeTone_Const.isActive_adMob) {
            //  Get Ads
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            //  Show Ad
            mAdView.setVisibility(View.VISIBLE);


            // The listener below finishes the notification or contact action after the ad closes,
            // so the action runs whether or not the user interacts with the ad.
            interstitialAd = new com.facebook.ads.InterstitialAd(NewFreeTone_ListActivity.this, NewFreeTone_Const.FB_INTRESTITIAL_AD_PUB_ID);
            try {
                interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // fbChoice records which option opened the Facebook interstitial: 1 is
                        // notification, 2 is contact ringtone.
                        if (fbChoice == 1) {

                            // Below API 23 the permission counts as granted at install time, so
                            // the copy runs here alone.
                            if (Build.VERSION.SDK_INT < 23) {
                                copy(chosenRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
                            } else if (ContextCompat.checkSelfPermission(NewFreeTone_ListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
                            else
                                copy(chosenRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);

                            settingsDialog.dismiss();
                            // The activity finishes once the sound is set; while a permission
                            // request is pending it stays open, so that the result can set it.
                            if (ContextCompat.checkSelfPermission(NewFreeTone_ListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                finish();
                            // A new ad is loaded after each dismissal so the next option tap can
                            // show one; both the chosen branch and the final call reload.
                            interstitialAd.loadAd();
                        }
                        if (fbChoice == 2) {
                            if (Build.VERSION.SDK_INT < 23) {
                                ringtoneListActivity = NewFreeTone_ListActivity.this;
                                intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            } else {
                                if (ContextCompat.checkSelfPermission(
                                        NewFreeTone_ListActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                    checkPermission(Manifest.permission.READ_CONTACTS, 100);
                                    settingsDialog.dismiss();


                                } else {

                                    ringtoneListActivity = NewFreeTone_ListActivity.this;
                                    intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

                                }
                            }

                            // the picker is started from onRequestPermissionsResult when permission is still pending
                            if (ringtoneListActivity != null) {
                                ringtoneListActivity.startActivityForResult(intent, 100);
                            }
                            settingsDialog.dismiss();
                            interstitialAd.loadAd();

                        }
                        interstitialAd.loadAd();
                    }


                    @Override
                    public void onError(Ad ad, AdError adError) {


                    }


                    @Override
                    public void onAdLoaded(Ad ad) {


                    }

                    @Override
                    public void onAdClicked(Ad ad) {


                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                interstitialAd.loadAd();
            } catch (Exception e) {

            }
        }

        // mInterstitialAd is created even when ads are off, so the dialog's isLoaded calls always
        // have an object. With no unit id and no load it never reports loaded, and the actions run
        // directly.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (NewFreeTone_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {


                    // admobChoice records which option opened the AdMob interstitial: 1 is phone
                    // ringtone, 2 is alarm, 3 opens the card screen.
                    if (admobChoice == 1) {
                        copy(chosenRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
                        settingsDialog.dismiss();
                        finish();
                        requestNewInterstitial();
                    }
                    if (admobChoice == 2) {
                        if (Build.VERSION.SDK_INT < 23) {
                            copy(chosenRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
                        } else if (ContextCompat.checkSelfPermission(NewFreeTone_ListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
                        else
                            copy(chosenRing.getName(), RingtoneManager.TYPE_ALARM, null, null);

                        settingsDialog.dismiss();
                        if (ContextCompat.checkSelfPermission(NewFreeTone_ListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            finish();
                        requestNewInterstitial();
                    }
                    if (admobChoice == 3) {

                        fb_main_show1 = true;
                        startActivity(new Intent(getApplicationContext(), NewFreeTone_SetCardActivity.class));
                        settingsDialog.dismiss();
                        requestNewInterstitial();
                    }
                    requestNewInterstitial();
                }
            });

            requestNewInterstitial();
        }

        listener = (OnFACallLisner) context;


        // The duration in milliseconds is formatted as minutes and seconds, read in UTC so that
        // no time zone offset is added; for example, 75000 ms shows as "01:15".
        date_format = new SimpleDateFormat("mm:ss");
        date_format.setTimeZone(TimeZone.getTimeZone("UTC"));


        // A player is created for each id only to read its duration, and the previous one is
        // released each time. An id that MediaPlayer can't open is skipped, so ringList can be
        // shorter than songIds. For example, with three ids where the second fails, entries 0 and
        // 2 become list positions 0 and 1.
        for (int i = 0; i < songIds.length; i++) {

            if (player != null) {
                player.release();
                player = null;
            }

            player = MediaPlayer.create(getApplicationContext(), songIds[i]);
            if (player != null) {
                // background is indexed by the same i, so it must have at least songIds.length
                // entries.
                chosenRing = new MyRing(songNames[i] + ".mp3", songIds[i], date_format.format(player.getDuration()), background[i]);
                ringList.add(chosenRing);
            }

        }

        library = (ListView) findViewById(R.id.myring_list);
        adapter = new ListAdapter(this);
        library.setAdapter(adapter);
        // A row tap stops any preview and clears every playing flag, then selects that tone
        // without opening the dialog.
        library.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }

                for (int j = 0; j < ringList.size(); j++) {
                    ringList.get(j).setPlaying(false);
                }


                chosenRing = ringList.get(i);

                adapter.notifyDataSetChanged();


            }
        });


    }


    @Override
    public void onStop() {
        super.onStop();


    }

    /**
     * The preview player and the banner are freed here; the player could still be held if a
     * preview was playing when the activity closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (mAdView != null) {
            mAdView.destroy();
        }

    }

    /**
     * All playing flags are cleared so rows redraw as stopped when the activity returns.
     */
    @Override
    public void onPause() {
        super.onPause();


        for (int i = 0; i < ringList.size(); i++) {
            ringList.get(i).setPlaying(false);
        }

        // Only a player that is actually playing is released here; an idle one stays until the
        // next preview or onDestroy.
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Only the first grant result is checked, which matches checkPermission asking for one
     * permission at a time.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The request code chosen in checkPermission selects the action: 100 opens the contact
            // picker, and the ringtone and notification codes copy for those types. Any other
            // code, including TYPE_ALARM, copies as an alarm.
            switch (requestCode) {
                case 100:
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    this.startActivityForResult(intent, 100);
                    break;
                case RingtoneManager.TYPE_RINGTONE:
                    copy(chosenRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    copy(chosenRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
                    break;
                default:
                    copy(chosenRing.getName(), RingtoneManager.TYPE_ALARM, null, null);

            }
        } else Toast.makeText(this, "Authorization failed", Toast.LENGTH_LONG).show();
    }


    /**
     * Keeps a row's views so that a recycled row doesn't have to look them up again; getView fills
     * it once, at inflation.
     */
    class ViewHolder {
        public ImageView iv_l1;
        public ImageView iv_l;
        ImageView setting, play, iv_delete;
        TextView time, name;
        final NewFreeTone_ListActivity activity;

        ViewHolder(NewFreeTone_ListActivity a) {
            activity = a;
        }

    }

    /**
     * Reads ringList directly, so notifyDataSetChanged after any flag change is enough to redraw
     * the rows.
     */
    class ListAdapter extends BaseAdapter {
        Context context;

        ListAdapter(NewFreeTone_ListActivity c) {
            context = c;
        }

        public int getCount() {
            return (ringList.size());
        }

        /**
         * Returns the position, not the MyRing; the listeners below read ringList by position
         * themselves.
         */
        public Object getItem(int i) {
            return (i);
        }

        public long getItemId(int i) {
            return (i);
        }

        /**
         * Inflates or recycles a row, shows the tone's title and duration, and sets its play and
         * settings listeners. The listeners are replaced on each bind, so a recycled row always
         * acts on the position it currently shows.
         */
        public View getView(final int position, View v, ViewGroup p) {
            View vi = v;
            ViewHolder holder;
            // A null view means a new row, whose views are found once and stored as its tag.
            if (v == null) {
                holder = new ViewHolder(NewFreeTone_ListActivity.this);
                vi = LayoutInflater.from(getApplicationContext()).inflate(R.layout.newfreetone_tab1_list_item, null);
                holder.iv_l = (ImageView) vi.findViewById(R.id.iv_l);
                holder.name = (TextView) vi.findViewById(R.id.myring_list_name);
                holder.time = (TextView) vi.findViewById(R.id.myring_list_time);
                holder.play = (ImageView) vi.findViewById(R.id.myring_list_play);
                holder.setting = (ImageView) vi.findViewById(R.id.myring_list_setting);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();

            }

            // A row bind leaves the shared chosenRing field alone, because the dialogs and ad
            // callbacks read the tone that the last tap chose from it.
            MyRing ring = ringList.get(position);
            // ".mp3" is cut for display; for example "Bell.mp3" shows as "Bell".
            holder.name.setText(ring.getName().substring(0, ring.getName().length() - 4));
            holder.name.setLinkTextColor(Color.WHITE);
            holder.time.setText(ring.getTime());

            // A playing row shows the pause icon and runs the clock animation on iv_l; every other
            // row clears its animation and resets its image.
            if (ring.isPlaying()) {
                holder.play.setBackgroundResource(R.drawable.gopause);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clock);
                animation.setRepeatMode(Animation.INFINITE);
                holder.iv_l.startAnimation(animation);
            } else {
                holder.play.setBackgroundResource(R.drawable.goplay);
                holder.iv_l.clearAnimation();
                holder.iv_l.setImageResource(R.drawable.c);
            }
            // Toggles the preview for this row. If row 2 is tapped while row 0 plays, the old
            // player is released, a looping player starts for row 2, and only row 2 keeps its
            // flag. Tapping row 2 again releases the player, so no row stays marked.
            holder.play.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The tapped row is read again from ringList, because chosenRing may hold
                    // another row.
                    chosenRing = ringList.get(position);
                    if (chosenRing != null) {
                        if (chosenRing.isPlaying()) {
                            // The playing flag is only set when this listener starts a player, so
                            // player is non-null while it is true.
                            player.stop();
                            player.release();
                            player = null;
                            ringList.get(position).setPlaying(false);

                            System.out.println("1" + chosenRing.isPlaying());
                        } else {
                            if (player != null) {
                                player.stop();
                                player.release();
                                player = null;


                            }

                            // The raw resource is played through a fresh player, and looping keeps
                            // it going until another tap, pause or destroy.
                            player = MediaPlayer.create(getApplicationContext(), chosenRing.getId());
                            player.setLooping(true);
                            player.start();
                            ringList.get(position).setPlaying(true);
                        }
                    }


                    // All flags are cleared and then only the tapped row is set again if its
                    // player is running, so at most one row shows as playing.
                    for (int i = 0; i < ringList.size(); i++) {
                        ringList.get(i).setPlaying(false);
                    }

                    if (player != null && player.isPlaying()) {
                        ringList.get(position).setPlaying(true);
                    }


                    adapter.notifyDataSetChanged();
                    if (clickState == 0) {
                        clickState = 1;
                    }
                }


            });
            // Stores the tapped tone in chosenRing, ring_name and ring_id for copy and the later
            // callbacks, clears the playing flags, and opens the options dialog.
            holder.setting.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    chosenRing = ringList.get(position);
                    ring_name = chosenRing.getName();
                    ring_id = String.valueOf(chosenRing.getId());

                    for (int i = 0; i < ringList.size(); i++) {
                        ringList.get(i).setPlaying(false);
                    }


                    // The dialog is sized to the full display; with scale 1.0, a 1080 by 1920
                    // display gives a 1080 by 1920 window.
                    final Dialog dialog = new Dialog(NewFreeTone_ListActivity.this, android.R.style.Theme_Translucent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    double height = dm.heightPixels;
                    double width = dm.widthPixels;
                    double scale = 1.0;
                    dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
                    dialog.getWindow().setLayout((int) (width * scale), (int) (height * scale));
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
                    dialog.setContentView(R.layout.newfreetone_set_ringtone_layout);
                    // settingsDialog keeps the open dialog so ad and permission callbacks that run
                    // later can close it.
                    settingsDialog = dialog;


                    LinearLayout phone = (LinearLayout) dialog.findViewById(R.id.ring_info_phone);
                    phone.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // admobChoice is set before the check, so that onAdClosed knows what
                            // to do when the ad shown here closes.
                            admobChoice = 1;
                            // With no loaded ad the action runs at once; otherwise it runs in
                            // onAdClosed, which checks admobChoice.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                copy(chosenRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
                                settingsDialog.dismiss();
                                finish();
                            }


                        }
                    });
                    // The notification option goes through the Facebook interstitial and fbChoice
                    // 1; with no loaded ad it runs the same permission and copy steps at once.
                    LinearLayout notification = (LinearLayout) dialog.findViewById(R.id.ring_info_notifill);
                    notification.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            fbChoice = 1;


                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();

                            } else {
                                if (Build.VERSION.SDK_INT < 23) {
                                    copy(chosenRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
                                } else if (ContextCompat.checkSelfPermission(NewFreeTone_ListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                    checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
                                else
                                    copy(chosenRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
                                settingsDialog.dismiss();
                                if (ContextCompat.checkSelfPermission(NewFreeTone_ListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                    finish();
                            }


                        }
                    });

                    // The alarm option uses admobChoice 2, and its direct path matches the alarm
                    // branch of onAdClosed.
                    LinearLayout alarm = (LinearLayout) dialog.findViewById(R.id.ring_info_alerm);
                    alarm.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            admobChoice = 2;
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {

                                if (Build.VERSION.SDK_INT < 23) {
                                    copy(chosenRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
                                } else if (ContextCompat.checkSelfPermission(NewFreeTone_ListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                    checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
                                else
                                    copy(chosenRing.getName(), RingtoneManager.TYPE_ALARM, null, null);

                                settingsDialog.dismiss();
                                if (ContextCompat.checkSelfPermission(NewFreeTone_ListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                    finish();
                            }

                        }


                    });
                    // The contact option opens the contact picker through request code 100, so
                    // onActivityResult later copies the tone for the picked contact.
                    LinearLayout contact = (LinearLayout) dialog.findViewById(R.id.ring_info_contactr);
                    contact.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            // The choice must be stored before show, because
                            // onInterstitialDismissed reads fbChoice to know what to do.
                            fbChoice = 2;

                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();

                            } else {
                                if (Build.VERSION.SDK_INT < 23) {
                                    ringtoneListActivity = NewFreeTone_ListActivity.this;
                                    intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                } else {
                                    if (ContextCompat.checkSelfPermission(
                                            NewFreeTone_ListActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                        checkPermission(Manifest.permission.READ_CONTACTS, 100);
                                        settingsDialog.dismiss();
                                    } else {

                                        ringtoneListActivity = NewFreeTone_ListActivity.this;
                                        intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

                                    }
                                }

                                // the picker is started from onRequestPermissionsResult when permission is still pending
                                if (ringtoneListActivity != null) {
                                    ringtoneListActivity.startActivityForResult(intent, 100);
                                }
                                settingsDialog.dismiss();

                            }


                        }


                    });


                    // The card option opens NewFreeTone_SetCardActivity either at once or after
                    // the AdMob ad closes, through admobChoice 3.
                    LinearLayout card = (LinearLayout) dialog.findViewById(R.id.ring_info_contactr1);
                    card.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            admobChoice = 3;
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                fb_main_show1 = true;
                                startActivity(new Intent(getApplicationContext(), NewFreeTone_SetCardActivity.class));
                                settingsDialog.dismiss();
                            }
                        }
                    });

                    class SetCardClickListener implements View.OnClickListener {

                        public void onClick(View v) {


                            fb_main_show1 = true;
                            startActivity(new Intent(getApplicationContext(), NewFreeTone_SetCardActivity.class));

                        }
                    }

                    // Every option listener is set before show, so no tap can reach an option
                    // without its listener.
                    dialog.show();


                }
            });

            return (vi);

        }

    }

    public interface OnFACallLisner {
        void mesg(int i);


    }

}
