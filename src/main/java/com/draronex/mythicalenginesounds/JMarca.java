package com.draronex.mythicalenginesounds;

import java.util.ArrayList;

/**
 * A brand with its list of models. The list is created empty in the constructor and is never null.
 */
public class JMarca {
	
	private String mMarca;
	private int mID;
	private String mIcono;

	private ArrayList<JModelo> mModelos;
	
	// Devuelve el nombre de la marca
	public String getMarca() {
		return this.mMarca;
	}
	
	// Devuelve el ID de la marca
	public int getID() {
		return this.mID;
	}

	// Asigna el nombre de la marca
	public void setMarca(String marca) {
		this.mMarca = marca;
	}

	// Devuelve el icono de la marca
	public String getIcono() {
		return this.mIcono;
	}


	// Añade un modelo a la marca
	public void addModelo(JModelo c) {
		this.mModelos.add(c);
	}

	// Devuelve un modelo concreto por su posición
	public JModelo getModelo(int pos) {
		// Throws IndexOutOfBoundsException when pos is outside 0 to getNumModelos()-1.
		return mModelos.get(pos);
	}

	// Devuelve la lista de modelos
	public ArrayList<JModelo> getModelos() {
		// Returns the internal list itself, so any change made by the caller also changes this
		// brand.
		return mModelos;
	}
	
	// Devuelve el número total de modelos
	public int getNumModelos() {
		return mModelos.size();
	}
	
	// Constructor con los datos comunes
	public JMarca(String marca, int id, String icono) {
		this.mMarca = marca;
		this.mID = id;
		this.mIcono = icono;
		
		mModelos = new ArrayList<JModelo>();
	}

	@Override
	public String toString() {
		return this.mMarca;
	}
}
