/*
 * Turns a list of NoticiaRSS items into rows showing a title and description, each with two
 * buttons. One button opens the item's link in WebViewSocial under a header string. The other
 * sends the title, description and link through a plain-text share chooser. Rows are recycled
 * through convertView, so getView resets every field it touches on each call.
 */
package com.beldavel.ucsfm.rss;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.model.NoticiaRSS;
import com.beldavel.ucsfm.social.WebViewSocial;
import com.beldavel.ucsfm.util.Util;

import java.util.List;

public class NoticiasRSSListAdapter extends BaseAdapter {

	private List<NoticiaRSS> itens;
	private Context context;
	private LayoutInflater inflater = null;

	public NoticiasRSSListAdapter(List<NoticiaRSS> itens, Context c) {
		this.itens = itens;
		this.context = c;
	}

	@Override
	public int getCount() {
		return itens.size();
	}

	@Override
	public Object getItem(int position) {
		return itens.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the layout params of the row's root element are not
			// applied.
			vi = inflater.inflate(R.layout.item_noticia_rss, null);
		}

		// ultimo item deixa padding inferior
		if (position == getCount() - 1) {
			// The padding is in raw pixels. The else branch matters because a row that was last
			// may be recycled for another position.
			vi.setPadding(0, 0, 0, 90);
		} else {
			vi.setPadding(0, 0, 0, 0);
		}

		final NoticiaRSS noticia = (NoticiaRSS) getItem(position);

		TextView txtTitulo = (TextView) vi.findViewById(R.id.item_titulo_noticia_rss);
		// A null title or description clears the text that a recycled row had.
		if (noticia.getTitulo() != null) {
			txtTitulo.setText(noticia.getTitulo());
		} else {
			txtTitulo.setText("");
		}

		TextView txtDescricao = (TextView) vi.findViewById(R.id.item_descricao_noticia_rss);
		if (noticia.getDescricao() != null) {
			txtDescricao.setText(noticia.getDescricao());
		} else {
			txtDescricao.setText("");
		}

		ImageButton btnMaisNoticia = (ImageButton) vi.findViewById(R.id.btnMaisNoticiaRSS);
		Util.onClickShadow(btnMaisNoticia);
		// A fresh listener is set on each call, capturing this position's item and replacing the
		// one left on a recycled row.
		btnMaisNoticia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(context, WebViewSocial.class);
				i.putExtra("header", Util.getString(R.string.s000xS39, context));
				i.putExtra("url", noticia.getLink());
				context.startActivity(i);
			}
		});

		ImageButton btnCompartilharNoticia = (ImageButton) vi.findViewById(R.id.btnCompartilharNoticiaRSS);
		Util.onClickShadow(btnCompartilharNoticia);
		btnCompartilharNoticia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// String concatenation writes a null field as the word null, whereas the views
				// above show an empty string.
				sharingIntent.putExtra(Intent.EXTRA_TEXT,
						noticia.getTitulo() + "\n\n" + noticia.getDescricao() + "\n\n" + noticia.getLink());
				context.startActivity(Intent.createChooser(sharingIntent, Util.getString(R.string.s000xS31, context)));
			}
		});

		return vi;
	}
}
