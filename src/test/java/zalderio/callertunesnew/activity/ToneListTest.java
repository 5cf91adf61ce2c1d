/*
 * Tests the tone list screen: the rows each category lists, the preview player, and each option of
 * a row's settings dialog. The options covered are phone ringtone, notification, alarm, contact
 * and card, along with the permission requests that come before a job. Device.install runs before
 * each test, so tone lengths come from the sound files and the media store and contacts tables
 * really keep rows. openList reaches the list through the category picker, setAs taps row 0's
 * settings icon and then one dialog option, and copied and onlyRow find the file the app copies a
 * tone to and that file's media row.
 */
package zalderio.callertunesnew.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import zalderio.callertunesnew.R;
import zalderio.callertunesnew.device.Device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToneListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installDevice() {
        // Registers the length lookup and the two providers before each test, since listing
        // lengths and setting sounds both rely on them.
        Device.install(app);
    }

    /** Opens the list that a category button of the picker starts. */
    private ActivityController<NewFreeTone_ListActivity> openList(int button) {
        // Goes through the real picker click, so the list receives the same intent that a user's
        // tap would send.
        Activity category = ScreensTest.open(NewFreeTone_CategoryActivity.class);
        category.findViewById(button).performClick();
        Intent list = shadowOf(category).getNextStartedActivity();
        shadowOf(category).clearNextStartedActivities();
        return Robolectric.buildActivity(NewFreeTone_ListActivity.class, list).setup();
    }

    private static View row(NewFreeTone_ListActivity list, int position) {
        ListView rows = (ListView) list.findViewById(R.id.myring_list);
        // populateItems lays the adapter's rows out as children of the ListView. Without it
        // getChildAt returns null. Each call repopulates before the row is read.
        shadowOf(rows).populateItems();
        return rows.getChildAt(position);
    }

    /** Taps a row's settings icon, then an option of the dialog that it opens. */
    private static void setAs(NewFreeTone_ListActivity list, int option) {
        // Always row 0, so for the btn1 category each option acts on the tone named Alarm 1, whose
        // sound is R.raw.a1.
        row(list, 0).findViewById(R.id.myring_list_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
    }

    private File copied(String tone) {
        // The file name is the tone's name plus .mp3; for example, Alarm 1 gives <external
        // storage>/system/picx/Alarm 1.mp3.
        return new File(Environment.getExternalStorageDirectory(), "system/picx/" + tone + ".mp3");
    }

    /** The Uri of the one media row that the app keeps for the copied file. */
    private Uri onlyRow(File file) {
        // getContentUriForPath picks the audio table for that path. The row is then found by its
        // _data column, and exactly one row must match. With a null projection, column 0 is _id,
        // because TableProvider creates _id first.
        Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        try (Cursor c = app.getContentResolver().query(table, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return ContentUris.withAppendedId(table, c.getLong(0));
        }
    }

    private static boolean showsPause(NewFreeTone_ListActivity list, int position) {
        View row = row(list, position);
        // Ties the two pause signals together: the play icon's background drawn from gopause and
        // an animation set on iv_l. A row where only one of them shows fails here.
        int background = shadowOf(row.findViewById(R.id.myring_list_play).getBackground()).getCreatedFromResId();
        boolean spinning = row.findViewById(R.id.iv_l).getAnimation() != null;
        assertEquals(background == R.drawable.gopause, spinning);
        return spinning;
    }

    private static void play(NewFreeTone_ListActivity list, int position) {
        row(list, position).findViewById(R.id.myring_list_play).performClick();
    }

    /**
     * Checks all six category buttons against their name arrays. Row count, names and the times
     * shown must match position by position. For example, position 0 shows 00:01 and position 4
     * shows 00:05.
     */
    @Test
    public void eachCategoryButtonListsItsTonesWithTheirLengths() {
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6};
        int[] names = {R.array.alarm, R.array.best, R.array.bollywood, R.array.instrumental, R.array.latest, R.array.msg};
        for (int i = 0; i < buttons.length; i++) {
            NewFreeTone_ListActivity list = openList(buttons[i]).get();
            String[] tones = app.getResources().getStringArray(names[i]);
            assertEquals(tones.length, ((ListView) list.findViewById(R.id.myring_list)).getCount());
            for (int k = 0; k < tones.length; k++) {
                assertEquals(tones[k], ((TextView) row(list, k).findViewById(R.id.myring_list_name)).getText().toString());
                // Placeholder tone k of each category lasts k + 1 seconds.
                assertEquals(String.format("00:%02d", k + 1),
                        ((TextView) row(list, k).findViewById(R.id.myring_list_time)).getText().toString());
            }
        }
    }

    @Test
    public void playIconPreviewsOneToneAtATimeUntilStopped() {
        ActivityController<NewFreeTone_ListActivity> screen = openList(R.id.btn1);
        NewFreeTone_ListActivity list = screen.get();
        play(list, 0);
        // The first tap creates a player on the row's raw sound (a1 for row 0) that plays in a
        // loop.
        assertEquals(R.raw.a1, shadowOf(list.player).getSourceResId());
        assertTrue(list.player.isPlaying() && list.player.isLooping());
        assertTrue(showsPause(list, 0));

        // Tapping the playing row again stops the preview, and the player field is cleared to
        // null.
        play(list, 0);
        assertNull(list.player);
        assertFalse(showsPause(list, 0));

        // Starting row 1 while row 0 plays switches the player to a2 and clears row 0's indicator,
        // so only one preview runs at a time.
        play(list, 0);
        play(list, 1);
        assertEquals(R.raw.a2, shadowOf(list.player).getSourceResId());
        assertFalse(showsPause(list, 0));
        assertTrue(showsPause(list, 1));

        ListView rows = (ListView) list.findViewById(R.id.myring_list);
        // A click on the row itself, not on its play icon, also stops the preview.
        rows.performItemClick(row(list, 1), 1, 1);
        assertNull(list.player);
        assertFalse(showsPause(list, 1));

        play(list, 2);
        // Pausing the screen releases the player and resets the playing row's icon.
        screen.pause();
        assertNull(list.player);
        assertFalse(showsPause(list, 2));
    }

    @Test
    public void phoneRingtoneOptionCopiesTheToneAndMakesItTheDefaultRingtone() throws Exception {
        // A tone that can't be copied, because a file stands where its folder goes, is not set.
        File file = copied("Alarm 1");
        // Creates system/ and then a plain file named picx inside it. That file is deleted after
        // the checks, so the next part can create the folder.
        file.getParentFile().getParentFile().mkdirs();
        assertTrue(file.getParentFile().createNewFile());
        setAs(openList(R.id.btn1).get(), R.id.ring_info_phone);
        // A failed copy leaves no default ringtone and shows no toast.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertNull(ShadowToast.getLatestToast());
        assertTrue(file.getParentFile().delete());

        NewFreeTone_ListActivity list = openList(R.id.btn1).get();
        setAs(list, R.id.ring_info_phone);
        // The copy must match the raw resource byte for byte.
        try (InputStream tone = app.getResources().openRawResource(R.raw.a1)) {
            assertArrayEquals(readAll(tone), Files.readAllBytes(file.toPath()));
        }
        // The default ringtone must be the item Uri of the copied file's media row. The toast is
        // the tone name followed by a string resource, and the list then finishes.
        assertEquals(onlyRow(file), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Alarm 1" + app.getString(R.string.ringi_info_setringtoast), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());

        // Setting the same tone again keeps one row for the file, and the default points at it.
        setAs(openList(R.id.btn1).get(), R.id.ring_info_phone);
        assertEquals(onlyRow(file), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 at the end.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Storage permission is granted first. Without it these options ask for permission instead of
     * acting, as the permission test shows with request codes 2 and 4.
     */
    private void assertOptionSetsDefaultSound(int option, int type, int toast) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setAs(openList(R.id.btn1).get(), option);
        assertEquals(onlyRow(copied("Alarm 1")), RingtoneManager.getActualDefaultRingtoneUri(app, type));
        assertEquals("Alarm 1" + app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationOptionMakesTheToneTheDefaultNotificationSound() {
        assertOptionSetsDefaultSound(R.id.ring_info_notifill, RingtoneManager.TYPE_NOTIFICATION, R.string.ringi_info_setnotifitoast);
    }

    @Test
    public void alarmOptionMakesTheToneTheDefaultAlarmSound() {
        assertOptionSetsDefaultSound(R.id.ring_info_alerm, RingtoneManager.TYPE_ALARM, R.string.ringi_info_setalarmtoast);
    }

    @Test
    public void contactOptionGivesThePickedContactTheToneAsItsRingtone() {
        // Granted up front, so the option goes straight to the contact picker. The insert returns
        // the new contact's item Uri, ending in its id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContentValues ann = new ContentValues();
        ann.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        Uri contact = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, ann);
        NewFreeTone_ListActivity list = openList(R.id.btn1).get();

        setAs(list, R.id.ring_info_contactr);
        // The picker must be ACTION_PICK on the contacts table. receiveResult hands the screen the
        // inserted contact as if the user had picked it.
        ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));

        // Querying the item Uri narrows TableProvider to that contact's row. Its custom_ringtone
        // must be the copied file's path.
        try (Cursor c = app.getContentResolver().query(contact,
                new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE}, null, null, null)) {
            c.moveToFirst();
            assertEquals(copied("Alarm 1").getPath(), c.getString(0));
        }
        assertEquals("Alarm 1" + app.getString(R.string.ringi_info_setcontact_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardOptionOpensTheCardGrid() {
        NewFreeTone_ListActivity list = openList(R.id.btn1).get();
        // The card option starts the card grid and does not set any sound.
        setAs(list, R.id.ring_info_contactr1);
        assertEquals(NewFreeTone_SetCardActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Without any grant, the notification option asks for storage with code 2, the alarm option
     * with code 4, and the contact option asks for READ_CONTACTS with code 100. Each screen stays
     * open and sets nothing until a grant arrives.
     */
    @Test
    public void missingPermissionsAreRequestedAndTheJobRunsOnceGranted() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int[] denied = {PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED};

        NewFreeTone_ListActivity notification = openList(R.id.btn1).get();
        setAs(notification, R.id.ring_info_notifill);
        assertFalse(notification.isFinishing());
        ShadowActivity.PermissionsRequest asked = shadowOf(notification).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertArrayEquals(new String[]{storage}, asked.requestedPermissions);
        // The request result is delivered by hand as a denial. The screen shows a toast and leaves
        // the notification sound unset.
        notification.onRequestPermissionsResult(2, asked.requestedPermissions, denied);
        assertEquals("Authorization failed", ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));

        NewFreeTone_ListActivity alarm = openList(R.id.btn1).get();
        setAs(alarm, R.id.ring_info_alerm);
        assertEquals(4, shadowOf(alarm).getLastRequestedPermission().requestCode);
        assertFalse(alarm.isFinishing());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));

        // After the grant, both pending jobs run. Both copy the same tone to the same file, so
        // onlyRow still finds a single row and both defaults point at it.
        shadowOf(app).grantPermissions(storage);
        notification.onRequestPermissionsResult(2, asked.requestedPermissions, granted);
        // Reuses the notification request's permission array, which holds the same storage
        // permission the alarm option asked for.
        alarm.onRequestPermissionsResult(4, asked.requestedPermissions, granted);
        Uri row = onlyRow(copied("Alarm 1"));
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));

        NewFreeTone_ListActivity contact = openList(R.id.btn1).get();
        setAs(contact, R.id.ring_info_contactr);
        asked = shadowOf(contact).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);
        // Consuming that entry first lets the next call check that the picker itself has not
        // started before the grant.
        shadowOf(contact).getNextStartedActivityForResult(); // the permission dialog itself
        assertNull(shadowOf(contact).getNextStartedActivityForResult());
        contact.onRequestPermissionsResult(100, asked.requestedPermissions, granted);
        // Only the grant result starts the picker.
        assertEquals(Intent.ACTION_PICK, shadowOf(contact).getNextStartedActivityForResult().intent.getAction());
    }
}
