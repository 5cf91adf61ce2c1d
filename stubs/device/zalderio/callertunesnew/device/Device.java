// Stands in for the parts of a device that Robolectric lacks and the tone list uses: the media
// decoder (MediaPlayer learns each tone's real length from the file's own header) and the media
// store's and contacts' providers (TableProvider). The tests and the start install them.
package zalderio.callertunesnew.device;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public final class Device {

    private Device() {
    }

    public static void install(Context context) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs(context, source), 0));
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new TableProvider("audio",
                "_data, mime_type, _size, duration, is_ringtone, is_notification, is_alarm, is_music"));
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY,
                new TableProvider("contacts", "display_name, custom_ringtone"));
    }

    /** The length of a raw resource's sound, its source being android.resource://<package>/<id>. */
    private static int durationMs(Context context, DataSource source) {
        // Only raw resource sources are decoded; others throw here, unlike a device's MediaPlayer,
        // which also plays files.
        Uri uri = Uri.parse(ReflectionHelpers.<String>getField(source, "dataSource"));
        try (InputStream raw = context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
             AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(raw))) {
            return (int) (audio.getFrameLength() * 1000 / audio.getFormat().getFrameRate());
        } catch (Exception e) {
            throw new IllegalStateException("cannot decode " + uri, e);
        }
    }
}
