/*
 * Opens model sheets through Screens and checks what they show, how their engine sound plays, and
 * what their Options menu does with that sound. Two small content providers registered with the
 * shadow resolver record what the sheet inserts into the media store and writes on a contact. This
 * lets the tests check each row and uri the sheet produced. Playback is followed through the
 * shadow of the last MediaPlayer created, with the main looper advanced by hand to move time.
 * chooseOption opens the Options popup and clicks one item, the path each menu test takes.
 */
package com.draronex.mythicalenginesounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpecsActivityTest {

    /**
     * The nine data rows that every car sheet fills, in the order in which assertRows reads
     * values.
     */
    private static final int[] ROWS = {R.id.tV_motor1_data, R.id.tV_motor2_data, R.id.tV_motor3_data,
            R.id.tV_motor4_data, R.id.tV_motor5_data, R.id.tV_presta1_data, R.id.tV_presta2_data,
            R.id.tV_poten1_data, R.id.tV_poten2_data};
    /**
     * Labels and data of the four extra power and torque rows, which show or hide together.
     */
    private static final int[] EXTRA_ROWS = {R.id.tV_poten1b, R.id.tV_poten1b_data, R.id.tV_poten1c,
            R.id.tV_poten1c_data, R.id.tV_poten2b, R.id.tV_poten2b_data, R.id.tV_poten2c, R.id.tV_poten2c_data};
    /**
     * The seven data rows of a bike sheet.
     */
    private static final int[] FEATURES = {R.id.tV_feature1_data, R.id.tV_feature2_data, R.id.tV_feature3_data,
            R.id.tV_feature4_data, R.id.tV_feature5_data, R.id.tV_feature6_data, R.id.tV_feature7_data};

    /** The device's media provider, as far as the sheet uses it: it keeps rows and types them as audio. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Rows and their returned uris share an index: the i-th insert is rows.get(i) and
         * uris.get(i).
         */
        final List<ContentValues> rows = new ArrayList<>();
        final List<Uri> uris = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "audio/mpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids count from 1: the first insert gets id 1, the second id 2.
            uris.add(ContentUris.withAppendedId(uri, rows.size()));
            return uris.get(uris.size() - 1);
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    }

    /** The device's contacts provider with one contact, 7, whose phone row the picker returns. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * The values and selection of the last update, or null while none has come.
         */
        ContentValues updated;
        String where;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The cursor takes the projection asked for and one row holding the single value 7, so
            // it suits only a one-column query.
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[] {"7"});
            return cursor;
        }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] a) {
            updated = values;
            where = selection;
            return 1;
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    }

    private static String text(Activity sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    /**
     * values needs an entry for every id; extra values are ignored.
     */
    private static void assertRows(Activity sheet, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(sheet, ids[i]));
        }
    }

    private static void assertExtraRows(Activity sheet, int visibility) {
        for (int id : EXTRA_ROWS) {
            assertEquals(visibility, sheet.findViewById(id).getVisibility());
        }
    }

    private static MediaProvider mediaProvider() {
        MediaProvider media = new MediaProvider();
        // The same instance is registered under the plain media authority and under its form for
        // user 0, so inserts reach its lists either way.
        ShadowContentResolver.registerProviderInternal("media", media);
        ShadowContentResolver.registerProviderInternal("0@media", media);
        return media;
    }

    /** Opens the Options popup and clicks its item with this id. */
    private static void chooseOption(SpecsActivity sheet, int item) {
        sheet.findViewById(R.id.optionsbutton).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = (ListView) popup.getContentView();
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getItemId() == item) {
                // Only the item with this id is clicked; if none matches, nothing is clicked and
                // the checks below fail.
                menu.performItemClick(null, i, items.getItemId(i));
            }
        }
        // The popup's dismissal and the toggle reset run on the main looper, so it is drained
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertFalse(((ToggleButton) sheet.findViewById(R.id.optionsbutton)).isChecked());
    }

    private static byte[] rawSound(String name) throws Exception {
        // getIdentifier returns 0 for an unknown name, and openRawResource then throws.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "raw",
                RuntimeEnvironment.getApplication().getPackageName());
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void sheetShowsTheCarsRowsWithTheExtraRowsOfLaFerrari() {
        SpecsActivity sheet = Screens.sheet(false, 0, 1).get();

        assertEquals("Ferrari", text(sheet, R.id.tV_marca));
        assertEquals("LaFerrari", text(sheet, R.id.tV_modelo));
        assertEquals(R.drawable.foto_ferrari_laferrari,
                shadowOf(((ImageView) sheet.findViewById(R.id.iV_foto)).getDrawable()).getCreatedFromResId());
        assertRows(sheet, ROWS, "V12 65°, mid-mounted, with HY-KERS", "6262 cc", "DOHC, 48 valves",
                "Direct injection", "7-speed dual-clutch", "over 350 km/h", "under 3 s", "800 CV at 9000 rpm",
                "700 Nm at 6750 rpm");
        assertExtraRows(sheet, View.VISIBLE);
        // This model shows the four extra values in order.
        assertRows(sheet, new int[] {R.id.tV_poten1b_data, R.id.tV_poten1c_data, R.id.tV_poten2b_data,
                R.id.tV_poten2c_data}, "163 CV", "963 CV", "270 Nm", "over 900 Nm");
        assertEquals("Max. Power", text(sheet, R.id.tV_poten1));
        assertEquals(1, Screens.logged("Tracker", "UA-00000000-1 view /PantallaEspecificacionesCoches"));
    }

    @Test
    public void grossRatingLabelsForTheOldCarsAndNoExtraRowsForOthers() {
        SpecsActivity charger = Screens.sheet(false, 3, 0).get();
        // The fourth brand's first model gets labels with a gross rating note and line breaks,
        // while the first brand's first model keeps the plain labels.
        assertEquals("Max. Power \n(SAE gross) \n", text(charger, R.id.tV_poten1));
        assertEquals("Max. Torque \n(gross) \n", text(charger, R.id.tV_poten2));
        assertExtraRows(charger, View.GONE);

        SpecsActivity f40 = Screens.sheet(false, 0, 0).get();
        assertEquals("Max. Power", text(f40, R.id.tV_poten1));
        assertEquals("Max. Torque", text(f40, R.id.tV_poten2));
        assertExtraRows(f40, View.GONE);
    }

    @Test
    public void bikeSheetShowsTheBikeLayoutWithItsFeatures() {
        SpecsActivity sheet = Screens.sheet(true, 0, 0).get();

        assertNotNull(sheet.findViewById(R.id.bikelayout));
        assertEquals("916", text(sheet, R.id.tV_modelo));
        assertRows(sheet, FEATURES, "Steel trellis", "Showa 43 mm upside-down fork",
                "Showa monoshock, single-sided swingarm", "2 x 320 mm discs, 4-piston calipers", "220 mm disc",
                "195 kg", "17 l");
        assertEquals(1, Screens.logged("Tracker", "UA-00000000-1 view /PantallaEspecificacionesMotos"));
    }

    @Test
    public void engineSoundPlaysPausesRewindsAndStops() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is kept, so the sheet's own player is the last in the list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<SpecsActivity> controller = Screens.sheet(false, 0, 1);
        SpecsActivity sheet = controller.get();
        ShadowMediaPlayer player = shadowOf(players.get(players.size() - 1));
        ToggleButton play = sheet.findViewById(R.id.playbutton);
        ToggleButton pause = sheet.findViewById(R.id.pausebutton);

        assertEquals(R.raw.v12, player.getSourceResId());
        // The sound starts as soon as the sheet opens, with play shown checked.
        assertEquals(State.STARTED, player.getState());
        assertTrue(play.isChecked());

        // Pause and play each uncheck the other; pressing play again while playing leaves it
        // checked.
        pause.performClick();
        assertEquals(State.PAUSED, player.getState());
        assertFalse(play.isChecked());
        play.performClick();
        assertEquals(State.STARTED, player.getState());
        assertFalse(pause.isChecked());
        play.performClick();
        assertTrue(play.isChecked());

        // Half a second in, rewind goes back to 0 and keeps playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        sheet.findViewById(R.id.rewindbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, players.get(players.size() - 1).getCurrentPosition());
        assertEquals(State.STARTED, player.getState());

        // From position 0, the 2000 ms sound set in Screens.sheet completes after two seconds, and
        // play unchecks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(State.PLAYBACK_COMPLETED, player.getState());
        assertFalse(play.isChecked());

        play.performClick();
        // Pausing the screen pauses the player and checks the pause button.
        controller.pause();
        assertEquals(State.PAUSED, player.getState());
        assertTrue(pause.isChecked());

        controller.resume();
        // Back is consumed: it releases the player, which reaches END, and finishes the sheet.
        assertTrue(sheet.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(State.END, player.getState());
        assertTrue(sheet.isFinishing());

        // Running the whole lifecycle without back also releases the player.
        Screens.sheet(false, 0, 1).pause().stop().destroy();
        assertEquals(State.END, shadowOf(players.get(players.size() - 1)).getState());
    }

    @Test
    public void ringtoneNotificationAndAlarmCopyTheSoundAndBecomeTheDefault() throws Exception {
        MediaProvider media = mediaProvider();
        SpecsActivity sheet = Screens.sheet(false, 0, 1).get();
        int[] items = {R.id.menu_ringtone, R.id.menu_notification, R.id.menu_alarm};
        String[] folders = {Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_NOTIFICATIONS,
                Environment.DIRECTORY_ALARMS};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION,
                MediaStore.Audio.Media.IS_ALARM};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] toasts = {"Sound set as ringtone", "Sound set as notifications tone", "Sound set as alarm tone"};

        for (int i = 0; i < items.length; i++) {
            chooseOption(sheet, items[i]);

            // The sound is copied into the public folder for its kind, named after brand and
            // model, with the raw sound's exact bytes.
            File copy = new File(Environment.getExternalStoragePublicDirectory(folders[i]), "Ferrari_LaFerrari.mp3");
            assertArrayEquals(rawSound("v12"), Files.readAllBytes(copy.toPath()));
            // The i-th menu item makes the i-th media row.
            ContentValues row = media.rows.get(i);
            assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
            assertEquals("Ferrari_LaFerrari.mp3", row.getAsString(MediaStore.MediaColumns.TITLE));
            assertEquals("Mythical Engine Sounds", row.getAsString(MediaStore.Audio.Media.ARTIST));
            for (int f = 0; f < flags.length; f++) {
                // Only the flag for this kind is true; the other two are false.
                assertEquals(f == i, row.getAsBoolean(flags[f]));
            }
            // The new row's uri becomes the system default for that kind.
            assertEquals(media.uris.get(i), RingtoneManager.getActualDefaultRingtoneUri(sheet, types[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        File alarm = new File(Environment.getExternalStoragePublicDirectory(folders[2]), "Ferrari_LaFerrari.mp3");
        // A directory in the copy's place makes the copy fail.
        assertTrue(alarm.delete() && alarm.mkdir());
        // Clearing the toasts means the null check below proves that this attempt showed none.
        ShadowToast.reset();
        chooseOption(sheet, R.id.menu_alarm);
        // A failed copy inserts no row and leaves the alarm default as it was.
        assertEquals(3, media.rows.size());
        assertEquals(media.uris.get(2), RingtoneManager.getActualDefaultRingtoneUri(sheet, types[2]));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactRingtoneGoesToThePickedContactAndNotOnCancel() throws Exception {
        MediaProvider media = mediaProvider();
        ContactsProvider contacts = new ContactsProvider();
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
        SpecsActivity sheet = Screens.sheet(false, 1, 1).get();

        chooseOption(sheet, R.id.menu_contact);
        Intent pick = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());
        // A cancelled pick writes nothing on any contact and inserts no media row.
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(contacts.updated);
        assertTrue(media.rows.isEmpty());

        chooseOption(sheet, R.id.menu_contact);
        pick = shadowOf(sheet).getNextStartedActivity();
        // The picked row's id, 42, differs from the contact id 7 that the provider's query
        // returns, so the where clause checked below shows that the contact is looked up rather
        // than taken from the row id.
        Uri phoneRow = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "42");
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(phoneRow));

        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES),
                "McLaren_P1.mp3");
        assertArrayEquals(rawSound("v8_turbo"), Files.readAllBytes(copy.toPath()));
        // Only the custom ringtone column is written, set to the uri of the media row inserted for
        // the copy.
        assertEquals(Collections.singleton(ContactsContract.Contacts.CUSTOM_RINGTONE), contacts.updated.keySet());
        assertEquals(media.uris.get(0).toString(), contacts.updated.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(ContactsContract.Contacts._ID + "=7", contacts.where);
        assertEquals("Sound set as contact ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trialSheetOpensWithTheLayoutOfTheVehicleType() {
        JGlobals.setTipoBike();
        // With no intent, SpecsActivityPrueba takes its layout from the vehicle type set in
        // JGlobals just before.
        assertNotNull(Robolectric.buildActivity(SpecsActivityPrueba.class).setup().get().findViewById(R.id.bikelayout));
        JGlobals.setTipoCar();
        assertNotNull(Robolectric.buildActivity(SpecsActivityPrueba.class).setup().get().findViewById(R.id.carlayout));
    }
}
