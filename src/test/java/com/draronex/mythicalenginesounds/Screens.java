/*
 * Starts activities the way a user reaches them: the home screen, then the list through its Cars
 * or Bikes button, then a model's sheet from the list. Each screen is built from the intent that
 * the previous one started. Every call builds fresh activities, so tests that call main repeatedly
 * simulate separate launches.
 */
package com.draronex.mythicalenginesounds;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Opens the app's screens as a user reaches them, from MainActivity. */
final class Screens {

    private Screens() {
    }

    static ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Presses Cars or Bikes on the home screen and opens the list that it starts. */
    static ActivityController<ListActivity> list(boolean bikes) {
        // The brands load in the list's AsyncTask: run it on the spot.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each call sets up a fresh home screen and takes the intent that its button click queued.
        MainActivity main = main().get();
        main.findViewById(bikes ? R.id.BtnBikesSelector : R.id.BtnCarsSelector).performClick();
        return Robolectric.buildActivity(ListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Clicks a brand's model in the list; returns the intent that the click starts. */
    static Intent clickModel(ListActivity list, int brand, int model) {
        ExpandableListView view = list.getExpandableListView();
        // A child has a flat position only while its group is expanded, so the group opens first.
        view.expandGroup(brand);
        // The packed position holds brand and model in one long, which getFlatListPosition turns
        // into a row index.
        long packed = ExpandableListView.getPackedPositionForChild(brand, model);
        view.performItemClick(null, view.getFlatListPosition(packed), model);
        return shadowOf(list).getNextStartedActivity();
    }

    /** Opens a model's spec sheet from the list, with the media info that a device's player has. */
    static ActivityController<SpecsActivity> sheet(boolean bikes, int brand, int model) {
        // Each player reports a 2000 ms sound with no preparation delay, so it prepares at once
        // and completes after two seconds of playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = clickModel(list(bikes).get(), brand, model);
        return Robolectric.buildActivity(SpecsActivity.class, intent).setup();
    }

    /** Counts the hits, ad shows and other lines logged under the tag with exactly this text. */
    static long logged(String tag, String message) {
        // Returns 0 when nothing matches; a near match does not count.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
    }
}
