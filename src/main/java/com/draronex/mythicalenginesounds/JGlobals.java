/*
 * Static state for the whole process: the log tag, ids of promo app buttons, and the current
 * vehicle type with its name, which setTipoCar and setTipoBike change together.
 */
package com.draronex.mythicalenginesounds;

//------------------------------------------------------------------------------
// Variables globales necesarias en todo el programa
//---------------------------------------------

public class JGlobals {

	public static final String LOG_TAG = "Mythical Engine Sounds";
	
	//---------- AD PUBLI
	public static final int APP_MYTHICALCARSPUZZLE = R.id.app_mythicalcarspuzzle;
	public static final int APP_NATURE = R.id.app_naturedreams;
	
    /**
     * JModelo writes the current type into each parcel and, for TIPOBIKE, also the seven feature
     * strings.
     */
    public static final int TIPOCAR = 0;
    public static final int TIPOBIKE = 1;
	// el tipo de vehículo en uso
    public static int mTipoVehiculo = TIPOCAR;
    public static String mNombreTipoVehiculo = "Coches";

    
    /**
     * AppRater.app_launched sets this whenever it is not called from the rate button.
     */
    public static boolean mShowMessage = false;

    public static void setTipoCar() {
        mTipoVehiculo = TIPOCAR;
        mNombreTipoVehiculo = "Coches";
    }
    public static void setTipoBike() {
        mTipoVehiculo = TIPOBIKE;
        mNombreTipoVehiculo = "Motos";
    }
}
