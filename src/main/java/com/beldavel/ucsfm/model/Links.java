/*
 * ORMLite entity holding one station's Facebook, Twitter and news URLs, with a generated id and a
 * foreign reference to an Emissora. The news URL is the feed that the RSS controller fetches.
 */
package com.beldavel.ucsfm.model;

import com.j256.ormlite.field.DatabaseField;

public class Links {
	
	@DatabaseField(generatedId=true)
	private int id;
	
	@DatabaseField	
	private String urlFacebook;
	
	@DatabaseField	
	private String urlTwitter;
	
	@DatabaseField
	private String urlNoticias;
	
	/**
	 * Stored as a foreign-key column, so by ORMLite's default only the referenced id is filled
	 * when a row is read.
	 */
	@DatabaseField(foreign=true)
	private Emissora emissora;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrlFacebook() {
		return urlFacebook;
	}

	public void setUrlFacebook(String urlFacebook) {
		this.urlFacebook = urlFacebook;
	}

	public String getUrlTwitter() {
		return urlTwitter;
	}

	public void setUrlTwitter(String urlTwitter) {
		this.urlTwitter = urlTwitter;
	}

	public String getUrlNoticias() {
		return urlNoticias;
	}

	public void setUrlNoticias(String urlNoticia) {
		this.urlNoticias = urlNoticia;
	}

	public Emissora getEmissora() {
		return emissora;
	}

	public void setEmissora(Emissora emissora) {
		this.emissora = emissora;
	}	
}
