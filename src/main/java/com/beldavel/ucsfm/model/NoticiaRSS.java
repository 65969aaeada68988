/*
 * Holds one feed item's title, description and link, which cannot change after construction;
 * RssParser leaves any of them null when the item lacks that tag.
 */
package com.beldavel.ucsfm.model;

/**
 * One item of the news feed.
 */
public class NoticiaRSS {

	private String titulo;
	private String descricao;
	private String link;

	public NoticiaRSS(String titulo, String descricao, String link) {
		this.titulo = titulo;
		this.descricao = descricao;
		this.link = link;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getLink() {
		return link;
	}
}
