/*
 * Home screen with a banner ad, a launch-time rating prompt and six buttons. The cars and bikes
 * buttons set the global vehicle type before opening ListActivity, whose parser reads that type.
 * The other buttons open the more-apps or info popups, recommend the app or ask for a rating, and
 * every button sends an analytics event. Back closes an open popup; otherwise it shows the
 * interstitial once and finishes.
 */
package com.draronex.mythicalenginesounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norrotia.caglibreries.JAnalytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

	private RelativeLayout layout;
	/**
	 * Set on the first back press that closes the screen, so the interstitial is requested at most
	 * once.
	 */
	private boolean mFinalizar;

	private JPubli mPubli;
	private JAnalytics mGA;

	public AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		try
		{		
			mPubli = new JPubli(this);
			mGA = new JAnalytics(this);
			mGA.GATracker();

			//
			// Barra de botones
			//
			layout = (RelativeLayout)findViewById(R.id.mainLayout);

			//
			// Publicidad de Admob - franja
			//
			mAdView = (AdView)findViewById(R.id.adView);	    
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

			// Called with false here and with true from the rate button.
			JPubli.AppRater.app_launched(this, false);

			// Admob plugin
			mPubli.AdmobInterstitialLoad();

			//
			// Botones
			//
			Button btnCars=(Button)findViewById(R.id.BtnCarsSelector);
			btnCars.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The type must be set before the list opens, because ListActivity's parser
					// reads it when the list loads.
					JGlobals.setTipoCar();
					MostrarListaVehiculos();
					mGA.mGaTracker.sendEvent("ui_action", "button_press", "cars_button", null);
				}
			});

			Button btnBikes=(Button)findViewById(R.id.BtnBikesSelector);
			btnBikes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					JGlobals.setTipoBike();
					MostrarListaVehiculos();
					mGA.mGaTracker.sendEvent("ui_action", "button_press", "bikes_button", null);
				}
			});

			Button btnMoreApps=(Button)findViewById(R.id.BtnMoreApps);
			btnMoreApps.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mPubli.OurAppsWindowShow(layout);
					mGA.mGaTracker.sendEvent("ui_action", "button_press", "moreApps_button", null);
				}
			});

			Button btnFriend=(Button)findViewById(R.id.BtnTellAFriend);
			btnFriend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPubli.RecomendarApp();
					mGA.mGaTracker.sendEvent("ui_action", "button_press", "tellFriend_button", null);
				}
			});

			Button btnInfo=(Button)findViewById(R.id.BtnInfo);
			btnInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPubli.infoWindowShow(layout);

					mGA.mGaTracker.sendEvent("ui_action", "button_press", "info_button", null);
				}
			});

			Button btnRate=(Button)findViewById(R.id.BtnRate);
			btnRate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JPubli.AppRater.app_launched(MainActivity.this, true);				
					mGA.mGaTracker.sendEvent("ui_action", "button_press", "rateApp_button", null);
				}
			});

		} catch(Exception e) { Log.e("MainActivity","onCreate-ERR: "+e.getMessage()); }		
	}

	@Override
	public void onStart() {
		super.onStart();
		try {						
			mGA.mGaTracker.sendView("/PantallaInicio");

		} catch(Exception e) { Log.e("MainActivity","onStart-ERR: "+e.getMessage()); }
	}

	@Override
	public void onPause()
	{		
		try {
			mAdView.pause();

		} catch(Exception e) { Log.e("MainActivity","onPause-ERR: "+e.getMessage()); }
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		try {			
			mAdView.resume();

		} catch(Exception e) { Log.e("MainActivity","onResume-ERR: "+e.getMessage()); }
	}

	@Override
	public void onDestroy() {	
		try {		
			mAdView.destroy();
			unbindDrawables(findViewById(R.id.mainLayout));

			System.gc();

		} catch(Exception e) { Log.e("MainActivity","onDestroy-ERR: "+e.getMessage()); }
		super.onDestroy();
	}

	private void MostrarListaVehiculos() {
		try {
			Intent i = new Intent(MainActivity.this, ListActivity.class);
			startActivity(i);

		} catch(Exception e) { Log.e("MainActivity","MostrarListaVeh-ERR: "+e.getMessage()); }
	}

	/**
	 * Same walk as in ListActivity but without its own catch. Failures therefore reach onDestroy's
	 * handler and skip the rest of that cleanup, while super.onDestroy still runs.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Public with a View argument so it can serve as a click handler. The view's id selects the
	 * app to download, the view's tag labels the event, and errors are ignored.
	 */
	public void DescargarOtraAppNuestra(View v)	
	{
		try {
			mPubli.DescargarAppNuestra(v.getId());
			mGA.mGaTracker.sendEvent("ui_action", "button_press", "descargarNuestraApp: " + v.getTag(), null);
		}
		catch(Exception e) 
		{ 
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Back is consumed in both branches. While the popup state is true, both popups are
			// hidden and the screen stays open; an exception falls through to the default
			// handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				//
				// Si está el menu de otras aplicaciones, solo quitar ese menu
				//
				if(mPubli.getPUWestado())
				{
					mPubli.OurAppsWindowHide();
					mPubli.infoWindowHide();
				}
				else
				{
					if(!mFinalizar)
					{
						mPubli.AdmobInterstitialShow();
						mFinalizar = true;
					}

					finish();
				}

				return true;
			}
		} catch (Exception e) {				
		}	        

		return super.onKeyDown(keyCode, event);
	}	

}
