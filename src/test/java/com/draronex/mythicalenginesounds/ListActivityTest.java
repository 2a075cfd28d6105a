/*
 * Drives the brand list through Screens, opened for cars or for bikes, and checks what its adapter
 * renders. checkBrands walks every group and child view that the adapter builds and returns the
 * model names per brand, so each test then compares those lists by brand index. The tests also
 * count screen-view lines in the log, measure the laid-out screen to place the banner under the
 * rows, and loop from a model's sheet back to the list eight times to count interstitial shows.
 */
package com.draronex.mythicalenginesounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    /** Checks each brand row's name, icon and font, and returns the models of each brand. */
    private static List<List<String>> checkBrands(ListActivity list, String... brands) {
        // The group count must match the brands given, so an extra or missing brand fails here
        // before any row is checked.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(brands.length, adapter.getGroupCount());
        List<List<String>> models = new ArrayList<>();
        for (int g = 0; g < brands.length; g++) {
            View row = adapter.getGroupView(g, false, null, list.getExpandableListView());
            TextView name = row.findViewById(R.id.tvMarca);
            assertEquals(brands[g], name.getText().toString());
            assertEquals("calibriz.ttf", shadowOf(name.getTypeface()).getFontDescription().getFamilyName());
            // The icon is found by name: a brand "Abc" is looked up as drawable logo_abc, and the
            // row's image must have been made from that very resource.
            int icon = list.getResources().getIdentifier("logo_" + brands[g].toLowerCase(), "drawable", list.getPackageName());
            ImageView image = row.findViewById(R.id.ivMarca);
            assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
            List<String> children = new ArrayList<>();
            // Children are read through the adapter rather than the list view, so they are checked
            // even though no group is expanded.
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View child = adapter.getChildView(g, c, false, null, list.getExpandableListView());
                children.add(((TextView) child.findViewById(R.id.tvModelo)).getText().toString());
            }
            models.add(children);
        }
        return models;
    }

    @Test
    public void carsListsTheBrandsOfCarsXmlWithTheirModels() {
        ListActivity list = Screens.list(false).get();

        List<List<String>> models = checkBrands(list, "Ferrari", "McLaren", "Jaguar", "Dodge", "Ford");
        assertEquals(Arrays.asList("F40", "LaFerrari"), models.get(0));
        assertEquals(Arrays.asList("F1", "P1"), models.get(1));
        assertEquals(Arrays.asList("E-Type", "C-X75"), models.get(2));
        assertEquals(Arrays.asList("Charger 70"), models.get(3));
        assertEquals(Arrays.asList("Mustang GT 68"), models.get(4));
        // The view is sent once when the list opens; Screens.logged counts only lines whose text
        // matches exactly.
        assertEquals(1, Screens.logged("Tracker", "UA-00000000-1 view /PantallaListadoCoches"));

        // Laid out, the brand rows fill the screen above the banner, which is a banner's height.
        ViewGroup screen = list.findViewById(R.id.listLayout);
        ExpandableListView rows = list.getExpandableListView();
        View banner = screen.getChildAt(1);
        // The banner is 50 dp tall, turned into pixels by density and rounded; at density 1.5 that
        // is 75 pixels.
        int bannerHeight = Math.round(50 * list.getResources().getDisplayMetrics().density);
        assertTrue(banner instanceof AdView);
        assertEquals(bannerHeight, banner.getHeight());
        assertEquals(screen.getHeight() - bannerHeight, rows.getHeight());
        assertEquals(rows.getBottom(), banner.getTop());
        // Five child views means the five brand rows are laid out collapsed, one per brand.
        assertEquals(5, rows.getChildCount());
    }

    @Test
    public void bikesListsTheBrandsOfBikesXmlWithTheirModels() {
        ListActivity list = Screens.list(true).get();

        List<List<String>> models = checkBrands(list, "Ducati", "Honda", "Suzuki");
        assertEquals(Arrays.asList("916"), models.get(0));
        assertEquals(Arrays.asList("CB750 Four", "CBR900RR Fireblade"), models.get(1));
        assertEquals(Arrays.asList("GSX1300R Hayabusa"), models.get(2));
        assertEquals(1, Screens.logged("Tracker", "UA-00000000-1 view /PantallaListadoMotos"));
    }

    @Test
    public void aModelOpensItsSheetAndEveryFourthReturnShowsAFreshInterstitial() {
        ListActivity list = Screens.list(false).get();
        String show = "show " + list.getString(R.string.ID_PUBLI_ADMOB_INSTERSTICIAL);

        for (int i = 1; i <= 8; i++) {
            // Each round opens the fourth brand's first model and cancels out of its sheet, which
            // counts as one return to the list.
            Intent sheet = Screens.clickModel(list, 3, 0);
            assertEquals(SpecsActivity.class.getName(), sheet.getComponent().getClassName());
            assertEquals("Charger 70", sheet.<JModelo>getParcelableExtra("modelo").getModelo());
            shadowOf(list).receiveResult(sheet, Activity.RESULT_CANCELED, null);
            // Integer division gives the expected number of shows: returns 1 to 3 give 0, the
            // fourth gives 1 and the eighth gives 2, so a show comes on every fourth return.
            assertEquals(i / 4, Screens.logged("InterstitialAd", show));
        }
    }
}
