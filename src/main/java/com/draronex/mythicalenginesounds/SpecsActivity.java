/*
 * Shows one vehicle's spec sheet from the JModelo parcel in the launching intent, plays its engine
 * sound from a raw resource, and lets the user install that sound as ringtone, notification, alarm
 * or a contact's ringtone. onCreate picks the layout from JGlobals.mTipoVehiculo, fills it through
 * ShowFicha, creates the MediaPlayer and checks the play toggle, whose listener starts playback.
 * The play and pause toggles share mIsPlaying through onCheckedChanged, and the options toggle
 * opens a popup whose choice reaches asignarRingtone. That method copies the raw sound to public
 * storage, registers it in MediaStore and sets it. The contact choice first runs pickContact, and
 * onActivityResult stores contactId before calling asignarRingtone.
 */
package com.draronex.mythicalenginesounds;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.norrotia.caglibreries.JAnalytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The activity is its own listener for the toggles, the rewind button and the popup menu, so every
 * UI event comes back into this one object and its shared fields.
 */
public class SpecsActivity extends Activity implements 
CompoundButton.OnCheckedChangeListener,View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Read from the intent extra "modelo" in onCreate; ShowFicha, onMenuItemClick and
     * onActivityResult take the texts, picture name, sound name and file name from it.
     */
    JModelo mModelo;
    
    /**
     * rawResource is the id played in onCreate; linkResource is looked up again from the same
     * sound name on each menu click and is the resource saveToSDCard copies.
     */
    private int rawResource, linkResource;
    
    /**
     * Play and pause behave as a pair kept consistent by mIsPlaying; options only opens the popup.
     */
    private ToggleButton mPlayButton;
    private ToggleButton mPauseButton;
    private ToggleButton mOptionsButton;
    private Button mRewindButton;

    /**
     * Set true by a play start or rewind and false by pause or completion; the toggle handlers
     * read it to decide whether an uncheck is allowed.
     */
    private boolean mIsPlaying;
   
    /**
     * Matched in onActivityResult, so only the contact picker's result leads to a contact
     * ringtone.
     */
    static final int PICK_CONTACT_REQUEST = 1;  // The request code
    /**
     * Filled in onActivityResult and read by asignarRingtone only when tipoTono is 3.
     */
    private String contactId;
    
    public AdView mAdView;
    private JAnalytics mGA;
    
    /**
     * One row per tipoTono 0 to 3: target public directory, the IS_RINGTONE, IS_NOTIFICATION and
     * IS_ALARM flags as strings, the RingtoneManager type as a string, and the toast suffix. Row 3
     * matches row 0 except for the suffix, so a contact tone is also stored under ringtones; its
     * type column is not read because asignarRingtone takes the contact branch for 3.
     */
    private String[][] qOpciones={
    		{Environment.DIRECTORY_RINGTONES,"true","false","false", Integer.toString(RingtoneManager.TYPE_RINGTONE)," ringtone"},
    		{Environment.DIRECTORY_NOTIFICATIONS,"false","true","false",Integer.toString(RingtoneManager.TYPE_NOTIFICATION)," notifications tone"},
    		{Environment.DIRECTORY_ALARMS,"false","false","true",Integer.toString(RingtoneManager.TYPE_ALARM)," alarm tone"},
    		{Environment.DIRECTORY_RINGTONES,"true","false","false", Integer.toString(RingtoneManager.TYPE_RINGTONE),	" contact ringtone"}
    };

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	try {
	        // The same condition picks the root view that onDestroy unbinds, so both places must
	        // stay in step.
	        if (JGlobals.mTipoVehiculo==JGlobals.TIPOCAR) {
	        	setContentView(R.layout.technical_car_layout);
	        	
	        } else {
	        	setContentView(R.layout.technical_bike_layout);
	        	
	        }
	        
	        // Create an ad.
	        mAdView = (AdView)findViewById(R.id.adView);  
	        AdRequest adRequest = new AdRequest.Builder().build();  
	        mAdView.loadAd(adRequest);  
	    
	        //Configuro Google Analytics
	        mGA=new JAnalytics(this);
	        mGA.GATracker();
	        
	        mPlayButton = (ToggleButton) findViewById(R.id.playbutton);
	        mPauseButton = (ToggleButton) findViewById(R.id.pausebutton);
	        mOptionsButton = (ToggleButton) findViewById(R.id.optionsbutton);
	        mRewindButton = (Button) findViewById(R.id.rewindbutton);
	
	        
	        // Code calls to setChecked on these toggles also reach onCheckedChanged, which the
	        // playback steps below rely on.
	        mPlayButton.setOnCheckedChangeListener(this);
	        mPauseButton.setOnCheckedChangeListener(this);
	        mOptionsButton.setOnCheckedChangeListener(this);
	        mRewindButton.setOnClickListener(this);
    	
	        // If the extra is missing, ShowFicha catches its own null failure, and the getSound
	        // call below throws into this method's catch, leaving mp null.
	        mModelo=getIntent().getParcelableExtra("modelo");
			
			// Runs before the sound is set up, so the sheet still shows when the sound cannot be
			// loaded, since ShowFicha catches its own errors.
			ShowFicha();		
			  
			String uri = "raw/"+mModelo.getSound();
			 
			// getIdentifier resolves the sound name at run time and returns 0 when no raw resource
			// has that name.
			rawResource = getResources().getIdentifier(uri, "raw", getPackageName());
			  
			// MediaPlayer.create returns null when the resource cannot be opened; the next line
			// then throws into the catch and nothing plays.
			mp=MediaPlayer.create(this, rawResource);
			
			// At natural end the state resets first, so when the play toggle is unchecked the
			// handler sees mIsPlaying false and lets it stay unchecked.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					mIsPlaying=false;
					mPlayButton.setChecked(false);
				}
			});
			
		    //Reproducimos el audio (play)
			mPlayButton.setChecked(true);
    	} catch (Exception e) {
    		Log.e("SpecsActivity","onCreate-ERR: "+e.getMessage());
    	}    
    }
    
    
    public void onStart() {
        super.onStart();
        try {
        	// The vehicle type name is appended to the screen path, so car and bike sheets report
        	// as separate screens; if onCreate failed before mGA was set, the catch logs it.
        	mGA.mGaTracker.sendView("/PantallaEspecificaciones"+JGlobals.mNombreTipoVehiculo);
        } catch (Exception e) {
        	Log.e("SpecsActivity","onStart-ERR: "+e.getMessage());
        }
    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	try {
    	    mAdView.resume();
    	 } catch (Exception e) {
    		Log.e("SpecsActivity","onResume-ERR: "+e.getMessage());
    	}
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
	       	mAdView.pause();
	       	// Checking the pause toggle runs the pause branch of onCheckedChanged, so a sound
	       	// playing when the activity leaves the foreground is paused and stays paused on
	       	// return.
	       	if (mIsPlaying) {
	           	mPauseButton.setChecked(true);
	        }
        } catch (Exception e) {
    		Log.e("SpecsActivity","onPause-ERR: "+e.getMessage());
    	}
    }
    
    public void onStop() {
        super.onStop();
    }
    
    public void onDestroy() {
        
    	try {
    		// mp stays null when onCreate failed before creating the player.
    		if (mp != null) {
    			mp.release();
    		}
    		mAdView.destroy();
        	
        	//  Shutdown activity and clear memory
	    	if (JGlobals.mTipoVehiculo==JGlobals.TIPOCAR) {
	    		// The root id must belong to the layout onCreate inflated under the same
	    		// condition, or unbindDrawables gets null and the catch logs it.
	    		unbindDrawables(findViewById(R.id.carlayout));
			} else {
				unbindDrawables(findViewById(R.id.bikelayout));
			}
	    
	   		System.gc();
    	} catch (Exception e) {
    		Log.e("SpecsActivity","onDestroy-ERR: "+e.getMessage());
    	}
    	// Placed after the try so the superclass call is reached even when cleanup throws.
    	super.onDestroy();
    }
    
    // implements the OnClickListener callback
    public void onClick(View target) {
        // depending on which button was clicked:
        if (target == mOptionsButton) {
            // we don't need to handle the options button click because it has its own callback set up,
            // as defined by the mOptionsButton's entry in onCreate()
        } else if (target == mRewindButton) {
            // rewind: seek to the beginning of the stream
            mp.seekTo(0);
            // Seeking then starting restarts from zero whether playing, paused or finished;
            // checking play afterwards runs the play branch, which unchecks pause and leaves both
            // toggles matching the state.
            mp.start();
            mIsPlaying=true;
        	mPlayButton.setChecked(true);
       }
    }
    
    /**
     * The single player created in onCreate; the toggles, rewind, onDestroy and the back key all
     * act on it.
     */
    private MediaPlayer mp;
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Play and pause work like radio buttons: a tap that would uncheck one while its state
        // still holds is undone by re-checking that button from inside its own callback.
        switch (buttonView.getId()) {
            case R.id.playbutton:
                if (isChecked) {
                    // Also the path taken by the check at the end of onCreate, which starts the
                    // sound as soon as the sheet opens.
                    mp.start();
                    mIsPlaying=true;
                    // Unchecking pause reaches the pause branch with isChecked false while
                    // mIsPlaying is true, so that branch does nothing.
                    mPauseButton.setChecked(false);
                 } else {
                    // A tap cannot stop playback by unchecking play; only pause, rewind or
                    // completion change mIsPlaying.
                    if (mIsPlaying) {
                    		buttonView.setChecked(true);
                   }
                }
                break;
            case R.id.pausebutton:
                if (isChecked) {
                    // Pausing is only accepted while playing; otherwise the toggle is put back
                    // unchecked.
                    if (mIsPlaying) {
                       	mp.pause();
                        mIsPlaying=false;
                        mPlayButton.setChecked(false);
                    } else {
                        buttonView.setChecked(false);
                   }
                } else {
                    // While paused the pause toggle cannot be cleared by a tap; it is cleared only
                    // when play starts again.
                    if (!mIsPlaying) {
                        buttonView.setChecked(true);
                    }
                }
                break;
            case R.id.optionsbutton:
            	// Only the check opens the popup; the uncheck that the dismiss listener makes does
            	// nothing here.
            	if (isChecked) {
            		showPopup(mOptionsButton);
            	}
            	break;
        }
    }
    
    public void showPopup(View v) {
		// Anchored to the options toggle, with both listeners attached before show; the dismiss
		// listener unchecks the toggle when the popup closes, so the next check opens it again.
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		
		// Set a listener for menu item clicks
	    popup.setOnMenuItemClickListener(this);
	    
		//Permite desseleccionar el botón al cerrar el dialogo
		popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
			 public void onDismiss(PopupMenu menu) {
				 mOptionsButton.setChecked(false);
			 }
		});
	    	
		inflater.inflate(R.menu.menu_audio, popup.getMenu());
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Used both as the file name in public storage and as the MediaStore title.
		String nombreMP3=mModelo.getFile();
		//Obtenemos el id del recurso 
		String uri = "raw/"+mModelo.getSound();
		// Set here on every click so linkResource is ready before the copy; the contact case
		// reaches the copy later, in onActivityResult, using this same value.
		linkResource = getResources().getIdentifier(uri, "raw", getPackageName());
		
		// The ringtone, notification and alarm items map to qOpciones rows 0, 1 and 2; the contact
		// item defers row 3 until a contact is picked.
		switch (item.getItemId()) {
		case R.id.menu_contact:
			pickContact();
			break;
		case R.id.menu_ringtone:
			asignarRingtone(0,nombreMP3);
			break;
		case R.id.menu_notification:
			asignarRingtone(1,nombreMP3);
			break;
		case R.id.menu_alarm:
			asignarRingtone(2,nombreMP3);
			break;
		default:
			// Unknown item ids return false so the click is not reported as handled.
			return false;
		}
		return true;
	}
	
	 private void pickContact() {
		 Intent pickContactIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
		 // With the Phone content type the result points to a phone data row, which is why
		 // onActivityResult reads Phone.CONTACT_ID rather than the row's own id.
		 pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
		 startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
	 
	  }
	  
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Check which request we're responding to
	    if (requestCode == PICK_CONTACT_REQUEST) {
	      // Make sure the request was successful
	      if (resultCode == RESULT_OK) {

	          // The picked phone row's CONTACT_ID names the contact whose CUSTOM_RINGTONE
	          // asignarRingtone will update.
	          Uri contactUri = data.getData();
			
		          String[] projection   = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
		          Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
		          cursor.moveToFirst();
		          
		          // Retrieve the column index for the data
		          int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
		          
		          // Get the field values
		          contactId = cursor.getString(column);
		          cursor.close();
		        	
		          // Row 3 uses the ringtone directory and flags, then the contact branch in
		          // asignarRingtone.
		          asignarRingtone(3,mModelo.getFile()); 
	        }
	      }
	 }
	  
    /**
     * Walks the view tree depth first: each background drops its callback so the drawable stops
     * referring to its view, every child is visited, and then the group's children are removed.
     * The children are read by index before removeAllViews, so the removal must stay last.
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
     * Copies the model's texts into the sheet, adjusts labels and extra rows for named models,
     * then loads the picture by drawable name. Any failure, such as a view missing from the
     * inflated layout, is logged and the remaining steps are skipped.
     */
    public void ShowFicha() {
   	 
    	try{

	    	 TextView tV_marca = (TextView)findViewById(R.id.tV_marca);
	    	 TextView tV_modelo = (TextView)findViewById(R.id.tV_modelo);
	    	 ImageView iV_foto = (ImageView) findViewById(R.id.iV_foto); 
	    	 TextView tV_motor1_data = (TextView)findViewById(R.id.tV_motor1_data); 
	    	 TextView tV_motor2_data = (TextView)findViewById(R.id.tV_motor2_data);
	    	 TextView tV_motor3_data = (TextView)findViewById(R.id.tV_motor3_data); 
	    	 TextView tV_motor4_data = (TextView)findViewById(R.id.tV_motor4_data);
	    	 TextView tV_motor5_data = (TextView)findViewById(R.id.tV_motor5_data);
	    	 TextView tV_presta1_data = (TextView)findViewById(R.id.tV_presta1_data);
	    	 TextView tV_presta2_data = (TextView)findViewById(R.id.tV_presta2_data);
	    	 TextView tV_poten1_data = (TextView)findViewById(R.id.tV_poten1_data);
	    	 TextView tV_poten2_data = (TextView)findViewById(R.id.tV_poten2_data);
	    	 String uri;

	    	 tV_marca.setText(mModelo.getMarca());
	    	 tV_modelo.setText(mModelo.getModelo());
	    	 // The drawable name is built here but resolved only at the end, after all text fields
	    	 // are set.
	    	 uri = "drawable/"+mModelo.getFoto();
	    	 
	    	 tV_motor1_data.setText(mModelo.getMotor1());
	    	 tV_motor2_data.setText(mModelo.getMotor2());
	    	 tV_motor3_data.setText(mModelo.getMotor3());
	    	 tV_motor4_data.setText(mModelo.getMotor4());
	    	 tV_motor5_data.setText(mModelo.getMotor5());
	    	 tV_presta1_data.setText(mModelo.getPresta1());
	    	 tV_presta2_data.setText(mModelo.getPresta2());
	    	 tV_poten1_data.setText(mModelo.getPoten1());
	    	 tV_poten2_data.setText(mModelo.getPoten2());


	 		// Matches the displayed model text; for these two models the power and torque labels
	 		// are changed to gross figures.
	 		if  ( "Charger 70".equals(tV_modelo.getText().toString()) || "Mustang GT 68".equals(tV_modelo.getText().toString()) ) {

	        	TextView tV_poten1 = (TextView)findViewById(R.id.tV_poten1);
	        	TextView tV_poten2 = (TextView)findViewById(R.id.tV_poten2);
    		
		    	tV_poten1.setText("Max. Power \n(SAE gross) \n");
		    	tV_poten2.setText("Max. Torque \n(gross) \n");
	        }
	 		
	 		// These three models get four extra power and torque rows, filled and made visible;
	 		// for other models those views keep their layout settings.
	 		if ("LaFerrari".equals(tV_modelo.getText().toString())
		    	|| "P1".equals(tV_modelo.getText().toString())
	 			|| "C-X75".equals(tV_modelo.getText().toString())) {
	 		
			   	TextView tV_poten1b_data = (TextView)findViewById(R.id.tV_poten1b_data);
		    	TextView tV_poten1c_data = (TextView)findViewById(R.id.tV_poten1c_data);
		    	TextView tV_poten2b_data = (TextView)findViewById(R.id.tV_poten2b_data);
		    	TextView tV_poten2c_data = (TextView)findViewById(R.id.tV_poten2c_data);
	
		    	tV_poten1b_data.setText(mModelo.getPoten1b()); 
		    	tV_poten1c_data.setText(mModelo.getPoten1c());
		    	tV_poten2b_data.setText(mModelo.getPoten2b());
		    	tV_poten2c_data.setText(mModelo.getPoten2c());

			   	TextView tV_poten1b = (TextView)findViewById(R.id.tV_poten1b);
		    	TextView tV_poten1c = (TextView)findViewById(R.id.tV_poten1c);
		    	TextView tV_poten2b = (TextView)findViewById(R.id.tV_poten2b);
		    	TextView tV_poten2c = (TextView)findViewById(R.id.tV_poten2c);
	
		    	tV_poten1b.setVisibility(View.VISIBLE); 
		    	tV_poten1c.setVisibility(View.VISIBLE);
		    	tV_poten2b.setVisibility(View.VISIBLE);
		    	tV_poten2c.setVisibility(View.VISIBLE);

		    	tV_poten1b_data.setVisibility(View.VISIBLE); 
		    	tV_poten1c_data.setVisibility(View.VISIBLE);
		    	tV_poten2b_data.setVisibility(View.VISIBLE);
		    	tV_poten2c_data.setVisibility(View.VISIBLE);

	        }
    	
	 		// Bikes
	 		if (JGlobals.mTipoVehiculo==JGlobals.TIPOBIKE) {

	    	 
	    	 // Only TIPOBIKE fills the feature rows, while onCreate inflates the bike layout for
	    	 // any type other than TIPOCAR.
	    	 TextView tV_feature1_data = (TextView)findViewById(R.id.tV_feature1_data); 
	    	 TextView tV_feature2_data = (TextView)findViewById(R.id.tV_feature2_data);
	    	 TextView tV_feature3_data = (TextView)findViewById(R.id.tV_feature3_data); 
	    	 TextView tV_feature4_data = (TextView)findViewById(R.id.tV_feature4_data);
	    	 TextView tV_feature5_data = (TextView)findViewById(R.id.tV_feature5_data);
	    	 TextView tV_feature6_data = (TextView)findViewById(R.id.tV_feature6_data);
	    	 TextView tV_feature7_data = (TextView)findViewById(R.id.tV_feature7_data);

	 
	    	 tV_feature1_data.setText(mModelo.getFeature1());
	    	 tV_feature2_data.setText(mModelo.getFeature2());
	    	 tV_feature3_data.setText(mModelo.getFeature3());
	    	 tV_feature4_data.setText(mModelo.getFeature4());
	    	 tV_feature5_data.setText(mModelo.getFeature5());
	    	 tV_feature6_data.setText(mModelo.getFeature6());
	    	 tV_feature7_data.setText(mModelo.getFeature7());
	 		}	

	 		// getIdentifier returns 0 when no drawable has that name; getDrawable then throws and
	 		// the catch leaves the image unset.
	 		int imageResources = getResources().getIdentifier(uri, "drawable", getPackageName());
            Drawable img =  getResources().getDrawable(imageResources);
            
            iV_foto.setImageDrawable(img);
	        
		} catch(Exception e) {        
		        Log.e("ShowFicha", "" + e.getMessage());
		} 
   }
   
    /**
     * tipoTono indexes qOpciones: 0 ringtone, 1 notification, 2 alarm, 3 contact. Any other value
     * throws ArrayIndexOutOfBoundsException in saveToSDCard and ends in the outer catch.
     */
    public void asignarRingtone(int tipoTono, String nombreMp3) {
		
    try {		
		//Este metodo copia el tono seleccionado a la tarjeta SD
        String newRingtone = saveToSDCard(linkResource,nombreMp3, tipoTono);	
        // The scan request is sent for the written path; the MediaStore insert below does not wait
        // for it.
        startMediaScanner(newRingtone);
        	
    	//Obtenemos el path del mp3 recien agregado
        File file = new File(Environment.getExternalStoragePublicDirectory(qOpciones[tipoTono][0]), nombreMp3);
        
        //Obtengo el Content Resolver
        ContentResolver mCr = getContentResolver();
        ContentValues values = new ContentValues();
        
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath()); 
        values.put(MediaStore.MediaColumns.TITLE, nombreMp3);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
        // The flags come from the row, e.g. tipoTono 1 stores IS_RINGTONE false, IS_NOTIFICATION
        // true and IS_ALARM false.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, Boolean.parseBoolean(qOpciones[tipoTono][1]));
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, Boolean.parseBoolean(qOpciones[tipoTono][2]));
        values.put(MediaStore.Audio.Media.IS_ALARM, Boolean.parseBoolean(qOpciones[tipoTono][3]));
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        
        /* Insert it into the database */
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // ContentResolver.insert can return null; in the contact branch newUri.toString then
        // throws and the inner catch logs it.
        Uri  newUri = mCr.insert(uri, values);
              
        try {
  		  
        // For a contact, the update carries only CUSTOM_RINGTONE, and it targets the contact whose
        // _ID equals contactId from onActivityResult.
        if (tipoTono==3) {
        	String lUri = newUri.toString();
        	values = new ContentValues();
        	values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, lUri);
        	mCr.update(ContactsContract.Contacts.CONTENT_URI, values,ContactsContract.Contacts._ID + "="+contactId, null); 
        } else {
			//Lo configuro como tono por defecto
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),  Integer.parseInt(qOpciones[tipoTono][4]), newUri);
        }    
	
    	// The toast is the app's ringtone string plus the row suffix, e.g. row 2 appends " alarm
    	// tone", shown only after the tone was set.
    	String msg=getResources().getString(R.string.ringtone)+qOpciones[tipoTono][5];
    	Toast.makeText(this,  msg, Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
	    	   Log.e("CarsBikesELAct","AsignarRingtone:Manager-ERR: "+t.getMessage());
        }
    	} catch (Exception e) {
    		Log.e("CarsBikesELAct","AsignarRingtone-ERR: "+e.getMessage());
    	}
    }

    
    /**
     * Reads the whole raw resource into memory, then writes it into the public directory of the
     * tipoTono row under finalName. Read errors are only logged; write errors are logged and
     * rethrown to asignarRingtone.
     */
    private String saveToSDCard(int resourceID,String finalName, int tipoTono) throws IOException {
        
    	byte[] buffer = null;
        try (InputStream fIn = getResources().openRawResource(resourceID)) {
            // available() is taken as the full length of the resource, and a single read fills the
            // buffer.
            int size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
        } catch (IOException e) {
        	Log.e("CarsBikesELAct","saveToSDCard0-ERR: "+e.getMessage());
        }
        
        File externalStorageFile = new File(Environment.getExternalStoragePublicDirectory(qOpciones[tipoTono][0]), finalName);

        try {
            // createNewFile returns false when the file already exists; the stream below then
            // truncates and overwrites it.
            externalStorageFile.createNewFile();
            try (FileOutputStream save = new FileOutputStream(externalStorageFile)) {
                save.write(buffer);
                save.flush();
            }
        } catch (FileNotFoundException e) {
        	Log.e("CarsBikesELAct","saveToSDCard1-ERR: "+e.getMessage());
        	throw e;
        } catch (IOException e) {
        	Log.e("CarsBikesELAct","saveToSDCard2-ERR: "+e.getMessage());
        	throw e;
        }
        
      // The path is returned only once the copy is written, and asignarRingtone uses it for the
      // scan broadcast. A failed write goes on to asignarRingtone's catch, before the tone is set.
      return externalStorageFile.toString(); 
                
    }
    
    //Indicamos al sistema el media scanner para que reconozca el archivo agregado
    private void startMediaScanner(String addedAudio) {
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + addedAudio)));

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Back stops and releases the player before finishing, and returning true consumes the
        // key; if that cleanup throws, the key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        
        	try {
	        	if (mp != null) {
	        		mp.stop();
	        		mp.release();
	        	}
	        	finish();
	            return true;
	        } catch (Exception ex) {}
        }    
        return super.onKeyDown(keyCode, event);
        
    } 
   
}
