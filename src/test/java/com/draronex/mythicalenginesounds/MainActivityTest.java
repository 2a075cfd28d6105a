/*
 * Opens the home screen with Screens.main and checks each button: its label, the More apps and
 * Info popups, the share chooser and the rating dialog. The rating tests rely on state that the
 * rater keeps in the apprater preferences across launches within one test. This is a launch count
 * and a first-launch date, which aDayPasses moves back so that the next Screens.main behaves as a
 * day later. Dialogs and popups are found through the platform shadows, which record each one
 * shown, and tracker hits are counted in the log by exact text.
 */
package com.draronex.mythicalenginesounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every tracker line starts with this prefix, trailing space included, before view or event.
     */
    private static final String TRACKER = "UA-00000000-1 ";
    /**
     * A store page is this prefix plus the app's package.
     */
    private static final String STORE = "market://details?id=";

    private static String text(MainActivity main, int id) {
        return ((Button) main.findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Sends a back key-down straight to onKeyDown and returns whether the screen consumed it.
     */
    private static boolean back(MainActivity main) {
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The buttons of the rating dialog, in order. */
    private static List<Button> rateButtons(Dialog dialog) {
        // The dialog's layout is the first child of its content frame; buttons are taken in child
        // order and any other views are skipped.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Button) {
                buttons.add((Button) content.getChildAt(i));
            }
        }
        return buttons;
    }

    private static Button rateButton(Dialog dialog, String word) {
        // Throws NoSuchElementException, failing the test, when no button has exactly this text.
        return rateButtons(dialog).stream().filter(b -> b.getText().toString().equals(word)).findFirst().get();
    }

    /** Moves the first launch that the rater stored a day back, as if a day had passed. */
    private static void aDayPasses() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // One day is 86,400,000 ms (24 × 60 × 60 × 1000); with no date stored the value becomes
        // minus one day. commit writes at once, so the next launch reads the moved date.
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - 86400000L).commit();
    }

    @Test
    public void startShowsTheHomeScreenAndSendsItsView() {
        MainActivity main = Screens.main().get();

        Intent launch = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("Cars", text(main, R.id.BtnCarsSelector));
        assertEquals("Bikes", text(main, R.id.BtnBikesSelector));
        assertEquals("More apps", text(main, R.id.BtnMoreApps));
        assertEquals("Tell a friend", text(main, R.id.BtnTellAFriend));
        assertEquals("Info", text(main, R.id.BtnInfo));
        assertEquals("Rate", text(main, R.id.BtnRate));
        assertNotNull(main.mAdView);
        assertEquals(1, Screens.logged("Tracker", TRACKER + "view /PantallaInicio"));
        // The first setup counts one launch, and with no day passed no rating prompt appears.
        assertEquals(1, main.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void moreAppsOpensEachAppsStorePageAndBackClosesIt() {
        MainActivity main = Screens.main().get();
        main.findViewById(R.id.BtnMoreApps).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());

        // Each app in the popup opens its store page with a view intent; the two clicks are read
        // in order from the queue of started activities.
        popup.getContentView().findViewById(R.id.app_mythicalcarspuzzle).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE + "com.draronex.mythicalcarspuzzle"), store.getData());
        popup.getContentView().findViewById(R.id.app_naturedreams).performClick();
        assertEquals(Uri.parse(STORE + "com.draronex.naturedreams"), shadowOf(main).getNextStartedActivity().getData());
        // Only the second app's click is checked for its event hit.
        assertEquals(1, Screens.logged("Tracker",
                TRACKER + "event ui_action/button_press/descargarNuestraApp: NatureDreams/null"));

        // Back is consumed while the popup shows: it closes the popup and leaves the screen
        // running.
        assertTrue(back(main));
        assertFalse(popup.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void infoShowsItsPopupAndBackClosesIt() {
        MainActivity main = Screens.main().get();
        main.findViewById(R.id.BtnInfo).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());

        assertTrue(back(main));
        assertFalse(popup.isShowing());
        assertFalse(main.isFinishing());
        assertEquals(1, Screens.logged("Tracker", TRACKER + "event ui_action/button_press/info_button/null"));
    }

    @Test
    public void tellAFriendSharesTheStoreLink() {
        MainActivity main = Screens.main().get();
        main.findViewById(R.id.BtnTellAFriend).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Recommend to a friend", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share intent travels inside the chooser as its target intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Tell a friend", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("market.android.com/details?id=com.draronex.mythicalenginesounds",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateButtonOffersRateItNowAloneWhichOpensTheStoreAndStopsThePrompt() {
        MainActivity main = Screens.main().get();
        main.findViewById(R.id.BtnRate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Opened from the Rate button, the dialog offers a single button.
        assertEquals(1, rateButtons(dialog).size());

        rateButton(dialog, "Rate it now!").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse(STORE + "com.draronex.mythicalenginesounds"),
                shadowOf(main).getNextStartedActivity().getData());

        // After rating, a launch a day later brings no prompt, so the only dialog recorded is the
        // one from the button.
        aDayPasses();
        Screens.main();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void automaticPromptComesFromTheSecondLaunchADayAfterTheFirstUntilNoThanks() {
        // Two launches on the same day as the first give no prompt.
        Screens.main();
        Screens.main();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        aDayPasses();
        Screens.main();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The automatic prompt has three buttons, unlike the one from the Rate button.
        assertEquals(3, rateButtons(prompt).size());
        rateButton(prompt, "Remind me later").performClick();
        assertFalse(prompt.isShowing());

        // After Remind me later, the next launch prompts again, making two dialogs shown.
        MainActivity main = Screens.main().get();
        prompt = ShadowDialog.getLatestDialog();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        rateButton(prompt, "No, thanks").performClick();
        assertFalse(prompt.isShowing());

        // After No, thanks, a launch shows no prompt and the count stays at two.
        Screens.main();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The Rate button still shows the dialog, with Rate it now! alone.
        main.findViewById(R.id.BtnRate).performClick();
        assertEquals(1, rateButtons(ShadowDialog.getLatestDialog()).size());
    }

    @Test
    public void backShowsTheInterstitialOnceAndFinishes() {
        MainActivity main = Screens.main().get();
        String show = "show " + main.getString(R.string.ID_PUBLI_ADMOB_INSTERSTICIAL);

        // The first back is consumed, shows the interstitial and finishes the screen; a second
        // back shows nothing more, so exactly one show is logged.
        assertTrue(back(main));
        assertTrue(main.isFinishing());
        back(main);
        assertEquals(1, Screens.logged("InterstitialAd", show));
    }
}
