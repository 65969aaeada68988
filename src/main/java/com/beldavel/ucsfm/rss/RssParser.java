package com.beldavel.ucsfm.rss;

import com.beldavel.ucsfm.model.NoticiaRSS;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Downloads an RSS 2.0 feed and reads its items.
 */
public class RssParser {

	private String url;

	public RssParser(String url) {
		this.url = url;
	}

	/**
	 * One NoticiaRSS per item, in feed order. Returns null when the feed can't be downloaded or
	 * read, so the caller keeps what it already shows.
	 */
	public List<NoticiaRSS> parse() {
		List<NoticiaRSS> noticias = new ArrayList<NoticiaRSS>();
		try {
			InputStream in = new URL(url).openStream();
			try {
				NodeList itens = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("item");
				for (int i = 0; i < itens.getLength(); i++) {
					Element item = (Element) itens.item(i);
					noticias.add(new NoticiaRSS(texto(item, "title"), texto(item, "description"), texto(item, "link")));
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return noticias;
	}

	/**
	 * Text of the item's first child element with that tag, or null when it has none.
	 */
	private String texto(Element item, String tag) {
		NodeList nos = item.getElementsByTagName(tag);
		return nos.getLength() > 0 ? nos.item(0).getTextContent().trim() : null;
	}
}
