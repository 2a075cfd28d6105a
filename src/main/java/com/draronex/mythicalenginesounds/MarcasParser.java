/*
 * Turns the cars or bikes XML resource, chosen by JGlobals.mTipoVehiculo, into a list of JMarca
 * brands, each holding its JModelo models. It walks pull-parser events. A start tag of "marca"
 * creates a brand and one of "modelo" builds a model from its attributes. On the matching end tags
 * the model joins the current brand and the brand joins the list, so models must be nested inside
 * brands. Any failure is rethrown as a RuntimeException.
 */
package com.draronex.mythicalenginesounds;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class MarcasParser {
	private Context mContext;

	public MarcasParser(Context context) {
		try {
			mContext = context;
		} catch(Exception e) { throw new RuntimeException(e); }
	}

	public ArrayList<JMarca> parse() {

		// data temporal del modelo
		String tV_marca=null;
		String tV_modelo;
		String iV_foto;
		String tV_motor1_data;
		String tV_motor2_data;
		String tV_motor3_data;
		String tV_motor4_data;
		String tV_motor5_data;
		String tV_presta1_data;
		String tV_presta2_data;
		String tV_poten1_data;
		// Starts at null because these values are read only for three specific model names, and
		// the car constructor needs them definitely assigned.
		String tV_poten1b_data = null;
		String tV_poten1c_data = null;
		String tV_poten2_data;
		String tV_poten2b_data = null;
		String tV_poten2c_data = null;		
		String snd;

		// data Features - Bikes
		String tV_feature1_data;
		String tV_feature2_data;
		String tV_feature3_data;
		String tV_feature4_data;
		String tV_feature5_data;
		String tV_feature6_data;
		String tV_feature7_data;

		ArrayList<JMarca> mListaMarcas = null;
		JMarca marca = null;    	
		JModelo modelo = null;

		try {

			XmlResourceParser xpp; 

			// Any type value other than TIPOCAR reads the bikes file.
			if (JGlobals.mTipoVehiculo == JGlobals.TIPOCAR)
			{
				xpp = mContext.getResources().getXml(R.xml.cars);
			}
			else
			{
				xpp = mContext.getResources().getXml(R.xml.bikes);
			}

			int evento = xpp.getEventType();	    		


			while (evento != XmlPullParser.END_DOCUMENT){
				switch (evento){
				case XmlPullParser.START_DOCUMENT:
					// A fresh parser reports START_DOCUMENT first, so the list exists before any
					// tag arrives; a document without brands yields an empty list.
					mListaMarcas = new ArrayList<JMarca>();
					break;
				case XmlPullParser.START_TAG:
					String tagName = xpp.getName();
					if(tagName.equalsIgnoreCase("marca")){

						tV_marca = xpp.getAttributeValue(null, "nombre");
						// A missing or non-numeric id makes Integer.valueOf throw, which becomes a
						// RuntimeException from parse.
						int marca_ID = Integer.valueOf(xpp.getAttributeValue(null, "id"));
						String iV_icono = xpp.getAttributeValue(null, "iV_icono");

						marca=new JMarca(tV_marca,marca_ID,iV_icono);

					}

					if(tagName.equalsIgnoreCase("modelo")){
						// getAttributeValue returns null for absent attributes, so missing fields
						// reach JModelo as null.
						tV_modelo = xpp.getAttributeValue(null, "nombre");
						iV_foto = xpp.getAttributeValue(null, "iV_foto");
						tV_motor1_data = xpp.getAttributeValue(null, "tV_motor1_data");
						tV_motor2_data = xpp.getAttributeValue(null, "tV_motor2_data");
						tV_motor3_data = xpp.getAttributeValue(null, "tV_motor3_data");
						tV_motor4_data = xpp.getAttributeValue(null, "tV_motor4_data");
						tV_motor5_data = xpp.getAttributeValue(null, "tV_motor5_data");
						tV_presta1_data = xpp.getAttributeValue(null, "tV_presta1_data");
						tV_presta2_data = xpp.getAttributeValue(null, "tV_presta2_data");
						tV_poten1_data = xpp.getAttributeValue(null, "tV_poten1_data");
						tV_poten2_data = xpp.getAttributeValue(null, "tV_poten2_data");
						snd = xpp.getAttributeValue(null, "snd");

						// Only these three model names have their extra b and c power attributes
						// read.
						if("LaFerrari".equals(tV_modelo) || "P1".equals(tV_modelo) || "C-X75".equals(tV_modelo))
						{
							tV_poten1b_data = xpp.getAttributeValue(null, "tV_poten1b_data");
							tV_poten1c_data = xpp.getAttributeValue(null, "tV_poten1c_data");

							tV_poten2b_data = xpp.getAttributeValue(null, "tV_poten2b_data");
							tV_poten2c_data = xpp.getAttributeValue(null, "tV_poten2c_data");
						}

						// Bike models take seven feature strings and no b/c power values, while
						// car models take the b/c values and no features.
						if(JGlobals.mTipoVehiculo == JGlobals.TIPOBIKE)
						{
							tV_feature1_data = xpp.getAttributeValue(null, "tV_feature1_data");
							tV_feature2_data = xpp.getAttributeValue(null, "tV_feature2_data");
							tV_feature3_data = xpp.getAttributeValue(null, "tV_feature3_data");
							tV_feature4_data = xpp.getAttributeValue(null, "tV_feature4_data");
							tV_feature5_data = xpp.getAttributeValue(null, "tV_feature5_data");
							tV_feature6_data = xpp.getAttributeValue(null, "tV_feature6_data");
							tV_feature7_data = xpp.getAttributeValue(null, "tV_feature7_data");

							modelo = new JModelo(tV_marca, tV_modelo, iV_foto, tV_motor1_data, tV_motor2_data, tV_motor3_data, tV_motor4_data, tV_motor5_data, tV_presta1_data, tV_presta2_data, tV_poten1_data, tV_poten2_data, tV_feature1_data, tV_feature2_data, tV_feature3_data, tV_feature4_data, tV_feature5_data, tV_feature6_data, tV_feature7_data, snd);
						}
						else
						{
							modelo = new JModelo(tV_marca, tV_modelo, iV_foto, tV_motor1_data, tV_motor2_data, tV_motor3_data, tV_motor4_data, tV_motor5_data, tV_presta1_data, tV_presta2_data, tV_poten1_data, tV_poten1b_data, tV_poten1c_data, tV_poten2_data, tV_poten2b_data, tV_poten2c_data, snd);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xpp.getName();
					// The brand is added on its closing tag, after all its models are attached, so
					// the list keeps document order.
					if (tagName.equalsIgnoreCase("marca") && marca!=null) 
					{
						mListaMarcas.add(marca);
					} 
					if (tagName.equalsIgnoreCase("modelo") && modelo!=null) 
					{						
						// Attaches to the most recently opened brand; a "modelo" outside any
						// "marca" leaves marca null, and the resulting exception is wrapped.
						marca.addModelo(modelo);
					}
					break;
				}        
				evento=xpp.next();
			}
			xpp.close();

		} catch(Exception e) { throw new RuntimeException(e); }

		// Null only if no START_DOCUMENT event was seen.
		return mListaMarcas;
	}
}
