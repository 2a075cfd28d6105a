/*
 * Runs the brand parser on the app's own data and checks brands, models and their fields, for cars
 * and for bikes as chosen in JGlobals before parsing. throughParcel round-trips a model as a
 * restart would, so values are also checked after parceling.
 */
package com.draronex.mythicalenginesounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarcasParserTest {

    private static List<JMarca> parse() {
        return new MarcasParser(RuntimeEnvironment.getApplication()).parse();
    }

    /** Writes the model to a parcel and reads it back as a restarted process would, its type back to car. */
    private static JModelo throughParcel(JModelo modelo) {
        Parcel parcel = Parcel.obtain();
        modelo.writeToParcel(parcel, 0);
        // Reading starts where writing ended unless the position is rewound to 0.
        parcel.setDataPosition(0);
        // Because the type is car when reading, a bike model that keeps its features shows that
        // they travel in the parcel, not in the global setting.
        JGlobals.setTipoCar();
        return JModelo.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void carsComeInFileOrderEachModelUnderItsBrandAndOnlyTheHybridsHaveExtraPower() {
        JGlobals.setTipoCar();
        List<JMarca> marcas = parse();

        List<String> names = new ArrayList<>();
        for (JMarca marca : marcas) {
            names.add(marca.getMarca());
            for (JModelo modelo : marca.getModelos()) {
                // Every model carries its brand's name, and car models have no bike features.
                assertEquals(marca.getMarca(), modelo.getMarca());
                assertNull(modelo.getFeature1());
            }
        }
        assertEquals(Arrays.asList("Ferrari", "McLaren", "Jaguar", "Dodge", "Ford"), names);
        JModelo p1 = marcas.get(1).getModelo(1);
        assertEquals("P1", p1.getModelo());
        assertEquals("v8_turbo", p1.getSound());
        assertEquals(Arrays.asList("179 CV", "916 CV", "260 Nm", "900 Nm"),
                Arrays.asList(p1.getPoten1b(), p1.getPoten1c(), p1.getPoten2b(), p1.getPoten2c()));
        // Only some models carry the four extra power and torque values; the first brand's first
        // model has none.
        assertNull(marcas.get(0).getModelo(0).getPoten1b());
        // The sound's file name survives parceling.
        assertEquals("Ford_Mustang_GT_68.mp3", throughParcel(marcas.get(4).getModelo(0)).getFile());
    }

    @Test
    public void bikesCarryTheirSevenFeaturesThroughAParcel() {
        JGlobals.setTipoBike();
        JModelo cb750 = throughParcel(parse().get(1).getModelo(0));

        assertEquals("CB750 Four", cb750.getModelo());
        assertEquals(Arrays.asList("Steel double cradle", "Telescopic fork", "Twin shocks", "296 mm disc", "Drum",
                "218 kg", "17 l"), Arrays.asList(cb750.getFeature1(), cb750.getFeature2(), cb750.getFeature3(),
                cb750.getFeature4(), cb750.getFeature5(), cb750.getFeature6(), cb750.getFeature7()));
        assertEquals("i4", cb750.getSound());
        assertEquals("Honda_CB750_Four.mp3", cb750.getFile());
    }
}
