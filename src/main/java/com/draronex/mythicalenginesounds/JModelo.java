package com.draronex.mythicalenginesounds;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One model's data. The first constructor fills the poten b/c fields and leaves every feature
 * field null. The second fills the features and leaves poten1b, poten1c, poten2b and poten2c null.
 */
public class JModelo implements Parcelable {

	/*
	* tV_modelo
	 * tV_motor1_data
	 * tV_motor2_data
	 * tV_motor3_data
	 * tV_motor4_data
	 * tV_motor5_data
	 * tV_poten1_data
	 * tV_poten1b_data
	 * tV_poten1c_data
	 * tV_poten2_data
	 * tV_poten2b_data
	 * tV_poten2c_data
	 * tV_presta1_data
	 * tV_presta2_data
	 * mFileMP3 - Path al archivo mp3
	 * -------------------------------------------------
	 * tV_marca
	 * iV_foto
	 *  */

	private String tV_marca, tV_modelo, iV_foto, tV_motor1_data,
            tV_motor2_data, tV_motor3_data, tV_motor4_data,
            tV_motor5_data, tV_presta1_data, tV_presta2_data,
            tV_poten1_data, tV_poten1b_data, tV_poten1c_data,
            tV_poten2_data, tV_poten2b_data, tV_poten2c_data,
            tV_feature1_data, tV_feature2_data, tV_feature3_data,
            tV_feature4_data, tV_feature5_data, tV_feature6_data, tV_feature7_data;
    // tipo de motor
	private String mSound;
	// el archivo mp3
	private String mFileMP3;

	
	// Devuelve el nombre de la marca
	public String getMarca() {
		return tV_marca;
	}

	// Devuelve el nombre del modelo
	public String getModelo() {
		return tV_modelo;
	}

	// Devuelve el icono/foto del modelo
	public String getFoto() {
		return iV_foto;
	}

	// Devuelve el valor de la etiqueta motor 1 del modelo
	public String getMotor1() {
		return tV_motor1_data;
	}

	// Devuelve el valor de la etiqueta motor 2 del modelo
	public String getMotor2() {
		return tV_motor2_data;
	}

	// Devuelve el valor de la etiqueta motor 3 del modelo
	public String getMotor3() {
		return tV_motor3_data;
	}

	// Devuelve el valor de la etiqueta motor 4 del modelo
	public String getMotor4() {
		return tV_motor4_data;
	}

	// Devuelve el valor de la etiqueta motor 5 del modelo
	public String getMotor5() {
		return tV_motor5_data;
	}

	// Devuelve el valor de la etiqueta prestaciones 1 del modelo
	public String getPresta1() {
		return tV_presta1_data;
	}

	// Devuelve el valor de la etiqueta prestaciones 2 del modelo
	public String getPresta2() {
		return tV_presta2_data;
	}

	// Devuelve el valor de la etiqueta potencia 1 del modelo
	public String getPoten1() {
		return tV_poten1_data;
	}

	// Devuelve el valor de la etiqueta potencia 1b del modelo
	public String getPoten1b() {
		return tV_poten1b_data;
	}

	// Devuelve el valor de la etiqueta potencia 1c del modelo
	public String getPoten1c() {
		return tV_poten1c_data;
	}

	// Devuelve el valor de la etiqueta potencia 2 del modelo
	public String getPoten2() {
		return tV_poten2_data;
	}

	// Devuelve el valor de la etiqueta potencia 2b del modelo
	public String getPoten2b() {
		return tV_poten2b_data;
	}

	// Devuelve el valor de la etiqueta potencia 2c del modelo
	public String getPoten2c() {
		return tV_poten2c_data;
	}

    public String getFeature1() { return tV_feature1_data; }
    public String getFeature2() { return tV_feature2_data; }
    public String getFeature3() { return tV_feature3_data; }
    public String getFeature4() { return tV_feature4_data; }
    public String getFeature5() { return tV_feature5_data; }
    public String getFeature6() { return tV_feature6_data; }
    public String getFeature7() { return tV_feature7_data; }

	// Devuelve el tipo del motor
	public String getSound() {
		return mSound;
	}

	// Devuelve el path al archivo mp3 del motor
	public String getFile() {
		return mFileMP3;
	}
	
	// Datos de un modelo completos
	public JModelo (String marca, String modelo, String foto,
			String motor1, String motor2, String motor3, String motor4,
			String motor5, String presta1, String presta2,
			String poten1, String poten1b, String poten1c,
			String poten2, String poten2b, String poten2c,
			String sound) {
		tV_marca = marca;
		tV_modelo = modelo;
		iV_foto = foto;
		tV_motor1_data = motor1;
		tV_motor2_data = motor2;
		tV_motor3_data = motor3;
		tV_motor4_data = motor4;
		tV_motor5_data = motor5;
		tV_presta1_data = presta1;
		tV_presta2_data = presta2;
		tV_poten1_data = poten1;
		tV_poten1b_data = poten1b;
		tV_poten1c_data = poten1c;
		tV_poten2_data = poten2;
		tV_poten2b_data = poten2b;
		tV_poten2c_data = poten2c;
		mSound = sound;
		// The mp3 name is always derived from marca and modelo. It is never passed in separately.
		mFileMP3 = fileMP3(marca, modelo);
	}

    public JModelo (String marca, String modelo, String foto,
                    String motor1, String motor2, String motor3, String motor4,
                    String motor5, String presta1, String presta2,
                    String poten1, String poten2,
                    String feature1, String feature2, String feature3, String feature4,
                    String feature5, String feature6, String feature7,
                    String sound) {
        tV_marca = marca;
        tV_modelo = modelo;
        iV_foto = foto;
        tV_motor1_data = motor1;
        tV_motor2_data = motor2;
        tV_motor3_data = motor3;
        tV_motor4_data = motor4;
        tV_motor5_data = motor5;
        tV_presta1_data = presta1;
        tV_presta2_data = presta2;
        tV_poten1_data = poten1;
        tV_poten2_data = poten2;
        tV_feature1_data = feature1;
        tV_feature2_data = feature2;
        tV_feature3_data = feature3;
        tV_feature4_data = feature4;
        tV_feature5_data = feature5;
        tV_feature6_data = feature6;
        tV_feature7_data = feature7;
        mSound = sound;
        mFileMP3 = fileMP3(marca, modelo);
    }
	@Override
	public String toString() {
		return tV_modelo;
	}

	/**
	 * The parcel holds only strings and no file descriptors, so this returns 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the parcel format. JModelo(Parcel) must read the fields
		// back in exactly this order.
		dest.writeString(tV_marca);
		dest.writeString(tV_modelo);
		dest.writeString(iV_foto);
		dest.writeString(tV_motor1_data);
		dest.writeString(tV_motor2_data);
		dest.writeString(tV_motor3_data);
		dest.writeString(tV_motor4_data);
		dest.writeString(tV_motor5_data);
		dest.writeString(tV_presta1_data);
		dest.writeString(tV_presta2_data);
		dest.writeString(tV_poten1_data);
		dest.writeString(tV_poten1b_data);
		dest.writeString(tV_poten1c_data);
		dest.writeString(tV_poten2_data);
		dest.writeString(tV_poten2b_data);
		dest.writeString(tV_poten2c_data);
        dest.writeInt(JGlobals.mTipoVehiculo);
        // si es una moto
        if (JGlobals.mTipoVehiculo == JGlobals.TIPOBIKE) {
            dest.writeString(tV_feature1_data);
            dest.writeString(tV_feature2_data);
            dest.writeString(tV_feature3_data);
            dest.writeString(tV_feature4_data);
            dest.writeString(tV_feature5_data);
            dest.writeString(tV_feature6_data);
            dest.writeString(tV_feature7_data);
        }
		dest.writeString(mSound);
		dest.writeString(mFileMP3);
	}
	
	/**
	 * Android needs this CREATOR to rebuild a JModelo from a parcel.
	 */
	public static final Parcelable.Creator<JModelo> CREATOR = 
		new Parcelable.Creator<JModelo>(){

			@Override
			public JModelo createFromParcel(Parcel source) {
				return new JModelo(source);
			}

			@Override
			public JModelo[] newArray(int size) {
				return new JModelo[size];
			}

	};


	// DEBE IR EN EL MISMO ORDEN QUE SE HA CREADO (writeParcel)
	public JModelo(Parcel in) {
		tV_marca=in.readString();
		tV_modelo=in.readString();
		iV_foto=in.readString();
		tV_motor1_data=in.readString();
		tV_motor2_data=in.readString();
		tV_motor3_data=in.readString();
		tV_motor4_data=in.readString();
		tV_motor5_data =in.readString();
		tV_presta1_data=in.readString();
		tV_presta2_data=in.readString();
		tV_poten1_data=in.readString();
		tV_poten1b_data=in.readString();
		tV_poten1c_data=in.readString();
		tV_poten2_data=in.readString();
		tV_poten2b_data=in.readString();
		tV_poten2c_data=in.readString();
        // si es una moto
        if (in.readInt() == JGlobals.TIPOBIKE) {
            tV_feature1_data = in.readString();
            tV_feature2_data = in.readString();
            tV_feature3_data = in.readString();
            tV_feature4_data = in.readString();
            tV_feature5_data = in.readString();
            tV_feature6_data = in.readString();
            tV_feature7_data = in.readString();
        }
		mSound=in.readString();
		mFileMP3=in.readString();
	}

	// Inicializa el path al archivo mp3
	private String fileMP3(String marca, String modelo) {
		// Example: "Acme" and "X 1.5" become "Acme_X 1.5", then "Acme_X 1_5", then
		// "Acme_X_1_5.mp3". Only dots and spaces are replaced; other characters are kept. A null
		// part turns into the text "null".
		String fileMP3 = marca + "_" + modelo;
		
		// cambia los puntos por guiones bajos
		fileMP3 = fileMP3.replace('.', '_');
		// cambia los espacios por guiones bajos
		fileMP3 = fileMP3.replace(' ', '_');
		
		fileMP3 = fileMP3 + ".mp3";
		
		return  fileMP3;
	}
	
}
