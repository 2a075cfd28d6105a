package com.draronex.mythicalenginesounds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Handles the Admob banner and interstitial, the popups, store links and the rating prompt. The
 * popup layouts are inflated with a null root.
 */
@SuppressLint("InflateParams")
public class JPubli {
	// Debugging
    protected static final String TAG = null;		

	// El contexto
	private Context mContext;
	
	// Estado de la ventana emergente
	private boolean mPUWestado;
	
	/**
	 * Both popups share this one flag. Showing either popup sets it to true, and hiding either one
	 * sets it to false.
	 */
	public boolean getPUWestado() {
		return mPUWestado;
	}
	
	// Popup Windows
	private PopupWindow mPopupInfoWindow;
	private PopupWindow mPopupMoreappsWindow;
	
	// Anuncios de Admob
	private InterstitialAd mAM_interstitial;
    public AdView mAdView;
	
	//------------------------------------------------------------------------------
	// CONSTRUCTOR
	public JPubli(Context context) {
		try {
			// The Admob methods cast this context to Activity. With any other context, the cast
			// fails inside their try blocks and is only logged.
			mContext = context;
		} catch (Exception e) {
			Log.e("JPubli", "JPubli-ERR: " + e.getMessage());
		}
	}
	
	//------------------------------------------------------------------------------
	// AdmobLoad
	//---------------------
	// Inicia el proceso de inicialización de publi de Admob
	// adView: Layout donde se añade el anuncio
	//------------------------------------------------------------------------------
	public void AdmobLoad (LinearLayout adView){

		try{
			// Create an ad.
			mAdView = new AdView((Activity)mContext);
            // Each call creates a new AdView and replaces mAdView. Pause, resume and destroy act
            // only on the latest one, and it is added to adView before the request is sent.
            String ADMOB_AD_UNIT_ID = mContext.getResources()
                    .getString(R.string.ID_PUBLI_ADMOB);
            mAdView.setAdUnitId(ADMOB_AD_UNIT_ID);
            // SMART_BANNER takes the full screen width, with a height set by the device.
            mAdView.setAdSize(AdSize.SMART_BANNER);

			// Set the AdListener.
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					Log.d(JGlobals.LOG_TAG, "onAdClosed");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Code to be executed when an ad request fails.
					String errorMsg = "onAdFailedToLoad: " + getErrorReason(errorCode);
					Log.d(JGlobals.LOG_TAG, errorMsg);
                    // Banner failures are shown to the user as a toast. Interstitial failures are
                    // only logged.
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onAdLeftApplication() {
					Log.d(JGlobals.LOG_TAG, "onAdLeftApplication");
				}

				@Override
				public void onAdOpened() {
					Log.d(JGlobals.LOG_TAG, "onAdOpened");
				}

				@Override
				public void onAdLoaded() {
					Log.d(JGlobals.LOG_TAG, "onAdLoaded");
				}
			});

			// Add the AdView to the view hierarchy. The view will have no size
		    // until the ad is loaded.
		    adView.addView(mAdView);
		    
		    // Create an ad request.
		    AdRequest adRequest = new AdRequest.Builder()
		    .build();
		    
		    // Start loading the ad in the background.
		    mAdView.loadAd(adRequest);
			
		} catch (Exception e) {
			Log.e("JPubli", "AdmobLoad-Err: " + e.getMessage());
		}
		return;
	}

	//------------------------------------------------------------------------------
	// AdmobPause
	//---------------------
	// Pausar un anuncio de Admob
	//------------------------------------------------------------------------------
	public void AdmobPause() {
		// Before AdmobLoad runs, mAdView is null. The resulting NullPointerException is caught and
		// only logged, the same as in resume and destroy.
		try{
			mAdView.pause();
		} catch (Exception e) {
			Log.e("Jpubli", "AdmobPause-ERR: " + e.getMessage());
		}
		return;
	}
	
	//------------------------------------------------------------------------------
	// AdmobResume
	//---------------------
	// Reanudar un anuncio de Admob
	//------------------------------------------------------------------------------
	public void AdmobResume() {
		try{
			mAdView.resume();
		} catch (Exception e) {
			Log.e("Jpubli", "AdmobResume-ERR: " + e.getMessage());
		}
		return;
	}
	
	public void AdmobDestroy() {
		try{
			mAdView.destroy();
		} catch (Exception e) {
			Log.e("JPubli", "AdmobDestroy-Err: " + e.getMessage());
		}
	}
	
	public void AdmobInterstitialLoad() {
		try{
		    // Creates a new interstitial on every call. AdmobInterstitialShow shows it only after
		    // it has finished loading; until then it only logs.
		    mAM_interstitial = new InterstitialAd((Activity) mContext);
		    final String AM_INTERSTICIAL_ID = mContext.getResources()
                    .getString(R.string.ID_PUBLI_ADMOB_INSTERSTICIAL);
		    mAM_interstitial.setAdUnitId(AM_INTERSTICIAL_ID);
		    mAM_interstitial.setAdListener(new AdListener() {  
		        @Override      
		        public void onAdLoaded() {       
		        	Log.d(JGlobals.LOG_TAG,"onAdLoaded");
		        }      
		        @Override    
		        public void onAdFailedToLoad(int errorCode) {       
		        	String message = String.format(
		        			"onAdFailedToLoad (%s)", getErrorReason(errorCode));           
		        	Log.d(JGlobals.LOG_TAG,message);       
		        }
			});
		    AdRequest adRequestInt = new AdRequest.Builder()
		    .build();
		    mAM_interstitial.loadAd(adRequestInt);
		} catch (Exception e) {
			Log.e("JPubli", "AdmobInterstitialLoad-Err: " + e.getMessage());
		}
	    
	}
	
	public void AdmobInterstitialShow() {
	    try{
	    	if (mAM_interstitial.isLoaded()) {
	    		mAM_interstitial.show();
	    	} else {
	    		Log.d("JPubli", "Interstitial ad was not ready to be shown.");
	    	}
	    } catch (Exception e) {
	    	Log.e("JPubli", "AdmobInterstitial-Err: " + e.getMessage());
	    }
	}
	
	//------------------------------------------------------------------------------
	// getErrorReason
	private String getErrorReason(int errorCode) {
		// Codes not listed below return an empty string, so the logged message then shows no
		// reason.
		String errorReason = "";
		switch(errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	//------------------------------------------------------------------------------
	// OurAppsWindowShow
	//---------------------------
	// Muestra la ventana con nuestras aplicaciones
	// miLayout: El layout donde se colocará
	public void OurAppsWindowShow(RelativeLayout miLayout) {
		// The popup is placed below miLayout and then moved up by the full display height, filling
		// the parent in both directions. A second call replaces the stored popup reference, so
		// hide then dismisses only the newest one.
		try {	
			// Get the window manager service
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			// Get the display object used to attach the popup window
	        Display display = wm.getDefaultDisplay();
	        // Get the layout inflater
	        LayoutInflater layoutInflater = (LayoutInflater)
	        		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflate the popup_moreapps.xml
	        View layout = layoutInflater.inflate(R.layout.popup_moreapps, null);
	        
	        // Creating the PopupWindow
	        mPopupMoreappsWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
	        		LayoutParams.MATCH_PARENT);
	        // Show at this position
	        mPopupMoreappsWindow.showAsDropDown(miLayout, 0, -1 * display.getHeight());
	        mPUWestado = true;
		} catch (Exception e) {
			Log.e("JPubli", "PopupOurappsWindowShow-ERR: " + e.getMessage());
		}
	}
	
	//------------------------------------------------------------------------------
	// OurAppsWindowHide
	//---------------------------
	// Oculta la ventana con nuestras aplicaciones
	public void OurAppsWindowHide() {	
		try {	
			// Dismissing the popup
			mPopupMoreappsWindow.dismiss();
			mPUWestado = false;
		} catch (Exception e) {
			Log.e("JPubli", "PopupOurappsWindowHide-ERR: " + e.getMessage());
		}
	}

	//------------------------------------------------------------------------------
	// DescargarAppNuestra
	//---------------------------
	// Abre en la tienda la aplicación elegida en la ventana con nuestras aplicaciones
	// idApp: ID del botón pulsado
	public void DescargarAppNuestra(int idApp) {		
		try {
			Intent intent = null;
			switch (idApp) {
			case JGlobals.APP_MYTHICALCARSPUZZLE:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.draronex.mythicalcarspuzzle"));
				break;
			case JGlobals.APP_NATURE:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.draronex.naturedreams"));
				break;
			}
			mContext.startActivity(intent);
		} catch (Exception e) {
			Log.e("MainActivity", "LinkOne-ERR: " + e.getMessage());
		}
	}
	
	//------------------------------------------------------------------------------
	// infoWindowShow
	//---------------------------
	// Muestra la ventana con mensajes de la aplicación
	// miLayout: El layout donde se colocará
	public void infoWindowShow(RelativeLayout miLayout) {
		try {	
			// Get the window manager service
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			// Get the display object used to attach the popup window
	        Display display = wm.getDefaultDisplay();
	        // Get the layout inflater
	        LayoutInflater layoutInflater = (LayoutInflater)
	        		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflate the popup_info.xml
	        View layout = layoutInflater.inflate(R.layout.popup_info, null);
	        
	        // Creating the PopupWindow
	        mPopupInfoWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
	        		LayoutParams.MATCH_PARENT);
	        // Show at this position
	        mPopupInfoWindow.showAsDropDown(miLayout, 0, -1 * display.getHeight());
	        mPUWestado = true;
		} catch (Exception e) {
			Log.e("JPubli", "PopupInfoWindowShow-ERR: " + e.getMessage());
		}
	}
	
	//------------------------------------------------------------------------------
	// infoWindowHide
	//---------------------------
	// Oculta la ventana con mensajes de la aplicación
	public void infoWindowHide() {	
		try {	
			// Dismissing the popup
			mPopupInfoWindow.dismiss();
			mPUWestado = false;
		} catch (Exception e) {
			Log.e("JPubli", "PopupInfoWindowHide-ERR: " + e.getMessage());
		}
	}
	
	//------------------------------------------------------------------------------
	// RecomendarApp
	//--------------------------
	// Recomendar esta apliación a un amigo
	// 
	public void RecomendarApp () {
		
	    // Create the text message
	    String emailBody = "market.android.com/details?id=com.draronex.mythicalenginesounds";
	    // The recipient and cc are empty strings, so the user fills them in. The chooser lets the
	    // user pick the sending app, and the body is the store link.
	    try{
	    	String to = "";
		    String cc = "";
		    String subject = mContext.getResources().getString(R.string.btnRecommend);
		    Intent emailIntent = new Intent(Intent.ACTION_SEND);
		    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
	                new String[]{ to });
	        emailIntent.putExtra(android.content.Intent.EXTRA_CC,
	                new String[]{ cc });
	        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
	        emailIntent.setType("text/plain");
	        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);        
	        mContext.startActivity(Intent.createChooser(emailIntent, mContext.getResources()
	        		.getString(R.string.recommend_to_a_friend)));
	    } catch (Exception e) {
    		Log.e("MainActivity", "recomFriend-ERR: " + e.getMessage());
    	}
		
		return;
	}


	/**
	 * The {@code AppRater} class displays a 'rating' prompt for this application,
	 * either when the user presses the rate button or after a minimum number of
	 * launches and days of use, by calling
	 * {@code app_launched(Context mContext, boolean desdeBoton)}.
	 */
	public static class AppRater {
	    /**
	     * The app name to be rated
	     */
	    private final static String APP_TITLE = "Mythical Engine Sounds";// App Name
	    
	    /**
	     * The Google Play package string of this app
	     */
	    private final static String APP_PNAME = "com.draronex.mythicalenginesounds";// Package Name
	    
	    /**
	     * The number of usage days after which the 'rating' prompt will be shown
	     */
	    private final static int DAYS_UNTIL_PROMPT = 1;//Min number of days
	    
	    /**
	     * The number of launches after which the 'rating' prompt will be shown
	     */
	    private final static int LAUNCHES_UNTIL_PROMPT = 2;//Min number of launches

	    /**
	     * With desdeBoton true, the dialog is always shown and no launch is counted. Otherwise,
	     * the launch is counted and the prompt is shown at most once per launch, when both
	     * thresholds are met.
	     */
	    public static void app_launched(Context mContext, boolean desdeBoton) {
	    	// The counters live in the "apprater" preferences file.
	    	SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = prefs.edit();
	    	// The button path ignores dontshowagain, so the user can always rate on request.
	    	if(desdeBoton) { 			// Si viene de pulsar en botón de valorar...
	        	// Show Dialog
	    		showRateDialog(mContext, editor, desdeBoton);
	        } else {
	    		// This is set before the dontshowagain check, so it is true even when the prompt
	    		// is disabled.
	    		JGlobals.mShowMessage = true; 		// Para única vez en app..
	        	// Si el usuario marca la opción de no mostrar más
	            if (prefs.getBoolean("dontshowagain", false))
	                return; 
	            
	            // Suma uno al total de lanzamientos
	            long launch_count = prefs.getLong("launch_count", 0) + 1;
	            // Example: the first automatic launch stores 1 and the second stores 2, which
	            // reaches LAUNCHES_UNTIL_PROMPT.
	            editor.putLong("launch_count", launch_count);
	
	            // Obtiene la fecha de primer lanzamiento
	            long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
	            // A value of 0 means no date has been stored yet. The first automatic launch
	            // records its own time.
	            if (date_firstLaunch == 0) {
	                date_firstLaunch = System.currentTimeMillis();
	                editor.putLong("date_firstlaunch", date_firstLaunch);
	            }
	
	            // Si existe y es superior al mínimo de lanzamientos muestra el dialog
	            if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
	            	// One day is 86,400,000 ms. The product is computed in int, which holds up to
	            	// 24 days; 25 days would overflow. The prompt appears on the first launch from
	            	// the second onward that is at least a day after the first.
	            	long fechalimite =  date_firstLaunch + 
		                (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000);
	                if (System.currentTimeMillis() >= fechalimite) {
	                	// Show Dialog
	                	showRateDialog(mContext, editor, desdeBoton);
	                }
	            }
	        }
	        // This saves the count and the first-launch date. The early return above skips it, but
	        // by then nothing has changed.
	        editor.commit();
	    }
	    
	    /**
	     * Muestra el alertdialog
	     * @param mContext - Contexto
	     * @param editor - Editor
	     * @param desdeBoton - Si viene de pulsar en botón de valorar...
	     */
	    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor, boolean desdeBoton) {
	        // The editor is the caller's pending editor. A null editor shows the dialog without
	        // storing the user's choice.
	        final Dialog dialog = new Dialog(mContext, R.style.RateDialog);
	        dialog.setTitle("Like This App?");

	        LinearLayout ll = new LinearLayout(mContext);
	        ll.setOrientation(LinearLayout.VERTICAL);

	        TextView tv = new TextView(mContext);
	        tv.setText(Html.fromHtml("If you enjoy using <br /><b><big>"+
	        						APP_TITLE+"</big></b>, <br />" +
	        						"please take a moment to rate it.<br />Thanks for your support!"));
	        tv.setPadding(4, 10, 4, 10);
	        tv.setGravity(Gravity.CENTER);
	        ll.addView(tv);

	        Button b1 = new Button(mContext);
	        b1.setText("Rate it now!");
	        b1.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+APP_PNAME)));
	                if (editor != null) {
	                    editor.putBoolean("dontshowagain", true);
	                    editor.commit();
	                }
	                dialog.dismiss();
	            }
	        });
	        ll.addView(b1);
	        
	        // From the button, only "Rate it now" is offered. The automatic prompt adds "Remind me
	        // later" and "No, thanks".
	        if(!desdeBoton) {
	            Button b2 = new Button(mContext);
	            b2.setText("Remind me later");
	            b2.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    // Nothing is stored here. Both thresholds are still met, so the prompt
	                    // returns on the next automatic launch.
	                    dialog.dismiss();
	                }
	            });
	            ll.addView(b2);
	
	            Button b3 = new Button(mContext);
	            b3.setText("No, thanks");
	            b3.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    if (editor != null) {
	                        // Setting dontshowagain stops only the automatic prompt. The rate
	                        // button still opens the dialog.
	                        editor.putBoolean("dontshowagain", true);
	                        editor.commit();
	                    }
	                    dialog.dismiss();
	                }
	            });
	            ll.addView(b3);
	        }

	        dialog.setContentView(ll);        
	        dialog.show();        
	    }    
	}
}
