/*
 * Holds one station's stored columns. ORMLite reads and writes each @DatabaseField directly on the
 * field, so the getters and setters serve app code, not the database. No constructor is declared,
 * so the implicit no-argument one is what ORMLite calls when it builds objects from query rows.
 */
package com.beldavel.ucsfm.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite row of one radio station. codigoInterno is the station's code at the sync service; id is
 * local and is what Links points to.
 */
public class Emissora {

	/**
	 * ORMLite assigns this on create and writes it back into the object; until then it is 0.
	 */
	@DatabaseField(generatedId=true)
	private int id;

	@DatabaseField
	private int codigoInterno;

	@DatabaseField
	private String nome;

	@DatabaseField
	private String urlStreamingAndroid;

	@DatabaseField
	private boolean habilitada;

	@DatabaseField
	private String site;

	@DatabaseField
	private String email;

	@DatabaseField
	private String telefone;

	/**
	 * Like the other text columns, this may hold null or any string; nothing in this class checks
	 * its format.
	 */
	@DatabaseField
	private String telefoneSMS;

	public int getCodigoInterno() {
		return codigoInterno;
	}

	public void setCodigoInterno(int codigoInterno) {
		this.codigoInterno = codigoInterno;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getUrlStreamingAndroid() {
		return urlStreamingAndroid;
	}

	public void setUrlStreamingAndroid(String urlStreamingAndroid) {
		this.urlStreamingAndroid = urlStreamingAndroid;
	}

	public void setHabilitada(boolean habilitada) {
		this.habilitada = habilitada;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getTelefoneSMS() {
		return telefoneSMS;
	}

	public void setTelefoneSMS(String telefoneSMS) {
		this.telefoneSMS = telefoneSMS;
	}
}
