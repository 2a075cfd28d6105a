/*
 * Shows an expandable list with one group per brand and one child per model, loaded from the XML
 * data by a background task. ObtenerMarcas fills the shared mListaMarcas field and then attaches
 * the adapter, which reads that list directly for counts, rows and labels. Tapping a model opens
 * SpecsActivity with that model in the "modelo" extra. Each return from that screen is counted so
 * that an interstitial ad shows on every fourth return. Lifecycle callbacks pass pause, resume and
 * destroy on to the ad helper.
 */
package com.draronex.mythicalenginesounds;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotia.caglibreries.JAnalytics;

import java.util.ArrayList;

public class ListActivity extends ExpandableListActivity {

	private JPubli mPubli;
	private JAnalytics mGA;
	private int mCountPubAdmobInterstitial;
	/**
	 * Assigned on the worker thread by ObtenerMarcas; the adapter only reads it after
	 * onPostExecute attaches the adapter, so rows never see it unset.
	 */
	private ArrayList< JMarca > mListaMarcas = null;
	private MyExpandableListAdapter mAdapter;
	private DisplayMetrics metrics;
	private int width; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {			
			setContentView(R.layout.activity_list);

			// Starting the task before mAdapter is assigned still works, because onPostExecute is
			// posted to the main thread and cannot run until onCreate has returned.
			new ObtenerMarcas().execute(new String[0]);

			mAdapter = new MyExpandableListAdapter();

			mPubli = new JPubli(this);
			mGA = new JAnalytics(this);
			mGA.GATracker();

			//Publicidad Interstitial de Admob
			mPubli.AdmobInterstitialLoad();
			// Counts returns from SpecsActivity, and onActivityResult resets it after each
			// interstitial.
			mCountPubAdmobInterstitial = 0;

			LinearLayout lp = (LinearLayout) findViewById(R.id.listLayout);
			mPubli.AdmobLoad(lp);

			ExpandableListView mylist = (ExpandableListView) findViewById(android.R.id.list);

			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			width = metrics.widthPixels; //get the screen width

			// setIndicatorBoundsRelative needs API 18, so older devices use the absolute variant.
			// Both place the expand arrow between 50dp and 10dp from the right edge: at 1080px
			// wide and density 3 that is 930 to 1050px.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				mylist.setIndicatorBounds(width - GetPixelsFromDips(50), width - GetPixelsFromDips(10));
			} else {
				mylist.setIndicatorBoundsRelative(width - GetPixelsFromDips(50), width - GetPixelsFromDips(10));	
			}

		} catch(Exception e) { Log.e("CarsBikesELAct","onCreate-ERR: "+e.getMessage()); }
	}

	@Override
	public void onStart() {
		super.onStart();
		try {						
			// The screen name carries the vehicle type name, so car and bike lists are tracked as
			// separate screens.
			mGA.mGaTracker.sendView("/PantallaListado" + JGlobals.mNombreTipoVehiculo);
		} catch(Exception e) { Log.e("CarsBikesELAct","onStart-ERR: "+e.getMessage()); }
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		mPubli.AdmobPause();
		super.onPause();
	}

	@Override
	public void onResume() {	
		super.onResume();
		try {
			mPubli.AdmobResume();	        

		} catch(Exception e) { Log.e("CarsBikesELAct","onResume-ERR: "+e.getMessage()); }
	}

	@Override
	public void onDestroy() {
		try {			
			mPubli.AdmobDestroy();
			// Runs after the ad is destroyed and before super.onDestroy, while the view tree still
			// exists.
			unbindDrawables(findViewById(R.id.listLayout));
			System.gc();

		} catch(Exception e) { Log.e("CarsBikesELAct","onDestroy-ERR: "+e.getMessage()); }
		super.onDestroy();
	}

	/**
	 * Walks the tree depth first, clearing each background's callback and then emptying each group
	 * after its children are visited. An exception stops the walk and is only logged.
	 */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViewsInLayout();
			}
		} catch(Exception e) { Log.e("CarsBikesELAct","unbindDrawables-ERR: "+e.getMessage()); }
	}

	/**
	 * Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at density
	 * 2.625 gives 26.25 + 0.5 = 26.75, so 26.
	 */
	public int GetPixelsFromDips(float dips)
	{
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {	 
		try {
			// The brand part of the label comes from the JMarca's toString through string
			// concatenation.
			mGA.mGaTracker.sendEvent("ui_action", "list_press", "List_option: marca: " + mListaMarcas.get(groupPosition) + " modelo: " + mListaMarcas.get(groupPosition).getModelo(childPosition), null);

			Intent i = new Intent(ListActivity.this, SpecsActivity.class);
			i.putExtra("modelo", mListaMarcas.get(groupPosition).getModelo(childPosition));
			// Request code 0 is not checked later, so every return from this screen reaches
			// onActivityResult.
			startActivityForResult(i,0);

		} catch(Exception e) { Log.e("CarsBikesELAct","onChildClick-ERR: "+e.getMessage()); }

		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	/**
	 * Group and child ids are just their positions, which hasStableIds reports as stable because
	 * the list is not changed after loading.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter  {

		public Object getChild(int groupPosition, int childPosition) {
			return mListaMarcas.get(groupPosition).getModelos().get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return mListaMarcas.get(groupPosition).getNumModelos();
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			View v = null;

			try {
				// A new row is inflated on every call, and its text is the model object's
				// toString.
				v = View.inflate(getApplicationContext(), R.layout.child, null);		
				TextView txtmodelo = (TextView) v.findViewById(R.id.tvModelo);					
				txtmodelo.setTextAppearance(getBaseContext(), R.style.TextChild);
				txtmodelo.setText(getChild(groupPosition, childPosition).toString());

			} catch(Exception e) { Log.e("CarsBikesELAct","getChildView-ERR: "+e.getMessage()); }
			return v;
		}

		public Object getGroup(int groupPosition) {
			return mListaMarcas.get(groupPosition);
		}

		public int getGroupCount() {
			return mListaMarcas.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * A group row is inflated only when no recycled view is given. Its holder is then built
		 * once, with the typeface loaded from assets, and stored as the view's tag for later
		 * reuse.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			View v = convertView;

			try {
				if (convertView == null) {

					LayoutInflater vi = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = vi.inflate(R.layout.parent, null);
					v = convertView;

					ViewHolder holder = new ViewHolder();
					holder.ivImage = (ImageView) convertView.findViewById(R.id.ivMarca);
					holder.tvMarca = (TextView) convertView.findViewById(R.id.tvMarca);

					// The text appearance goes first, since applying it resets the typeface.
					holder.tvMarca.setTextAppearance(getBaseContext(), R.style.TextGroup);

					Typeface typeface = Typeface.createFromAsset(getAssets(), "calibriz.ttf");
					holder.tvMarca.setTypeface(typeface); //Bold
					convertView.setTag(holder);
				}

				// The brand's icon name is looked up as a drawable in this package. If no drawable
				// has that name, getIdentifier returns 0, getDrawable throws, and the error is
				// logged with the text left unset.
				String imagePath="drawable/"+mListaMarcas.get(groupPosition).getIcono();
				int imageResource = getResources().getIdentifier(imagePath, "drawable", getPackageName());

				ViewHolder holder = (ViewHolder) convertView.getTag();
				holder.ivImage.setImageDrawable(getBaseContext().getResources().getDrawable(imageResource));
				holder.tvMarca.setText(getGroup(groupPosition).toString());

				v = convertView;

			} catch(Exception e) { Log.e("CarsBikesELAct","getGroupView-ERR: "+e.getMessage()); }
			return v;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean hasStableIds() {
			return true;
		}
	}

	private static class ViewHolder {
		protected TextView tvMarca;
		protected ImageView ivImage;	
	}

	/**
	 * Takes no real parameters (it is started with an empty array), and the result is always true.
	 */
	private class ObtenerMarcas extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {

			MarcasParser parser = new MarcasParser(ListActivity.this);
			// The parser chooses the cars or bikes file from JGlobals.mTipoVehiculo at the moment
			// it runs.
			mListaMarcas = parser.parse();

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			setListAdapter(mAdapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Every return counts, whatever its result code. On the fourth return 4 % 4 == 0, so
			// the ad is shown, the counter goes back to 0 and the next ad is preloaded.
			mCountPubAdmobInterstitial++;

			// Interstitial shown every fourth return from the specs screen
			if(mCountPubAdmobInterstitial%4 == 0)
			{
				mPubli.AdmobInterstitialShow();				
				mCountPubAdmobInterstitial=0;
				mPubli.AdmobInterstitialLoad();
			}

		} catch(Exception e) { Log.e("CarsBikesELAct","onActivityResult-ERR: "+e.getMessage()); }
	}	
}
