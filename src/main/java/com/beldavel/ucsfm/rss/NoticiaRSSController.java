/*
 * Loads news items from the feed URL in a Links object and shows them in a ListView inside the
 * given view. init must be called first. It stores the links, context and view, wires the list and
 * the refresh button, and starts a forced load. A load checks connectivity and then runs a
 * background task that parses the feed. On the UI thread, that task replaces the shared noticias
 * list only when parsing returned non-null, and then rebuilds the adapter.
 */
package com.beldavel.ucsfm.rss;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.model.Links;
import com.beldavel.ucsfm.model.NoticiaRSS;
import com.beldavel.ucsfm.util.Util;

import java.util.ArrayList;
import java.util.List;

public class NoticiaRSSController {

	private List<NoticiaRSS> noticias;
	private ListView list;
	private Context context;
	private View view;
	private Links links;

	public void init(Links links, Context context, View view) {
		this.links = links;
		this.context = context;
		this.view = view;
		initComponents();
		noticias = new ArrayList<NoticiaRSS>();
		carregaNoticias(true);
	}

	/**
	 * With an empty list no adapter is set, so the ListView keeps whatever adapter it already had.
	 */
	private void refreshListView() {
		if (!noticias.isEmpty()) {
			NoticiasRSSListAdapter adapter = new NoticiasRSSListAdapter(noticias, context);
			list.setAdapter(adapter);
		}
	}

	/**
	 * With forceUpdate false and items already cached, the list is only redrawn. Both callers pass
	 * true, so each call goes to the network or to the offline alert.
	 */
	private void carregaNoticias(boolean forceUpdate) {
		if (!noticias.isEmpty() && !forceUpdate) {
			refreshListView();
		} else {
			boolean isConected = Util.checkConexao(context);
			if (isConected) {
				new ThreadSyncNoticias().execute(links.getUrlNoticias());
			} else {
				// When offline, an alert is shown and whatever was loaded earlier is redrawn.
				Util.alerta(Util.getString(R.string.s000xS2, context), Util.getString(R.string.s000xS29, context), context);
				refreshListView();
			}
		}
	}

	private void initComponents() {
		list = (ListView) view.findViewById(R.id.listNoticiasRSS);
		ImageButton btnAtualizaRss = (ImageButton) view.findViewById(R.id.btnAtualizaRSS);
		Util.onClickShadow(btnAtualizaRss);
		btnAtualizaRss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				carregaNoticias(true);
			}
		});
	}

	private class ThreadSyncNoticias extends AsyncTask<String, Void, Void> {

		/**
		 * Task-local result that shadows the controller's field until onPostExecute copies it
		 * over.
		 */
		List<NoticiaRSS> noticias = new ArrayList<NoticiaRSS>();
		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(Util.getString(R.string.s000xS30, context));
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			RssParser rssParser = new RssParser(url);
			noticias = rssParser.parse();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			progressDialog = null;
			// A null parse result keeps the previous items, so a failed refresh does not empty the
			// list.
			if (noticias != null) {
				NoticiaRSSController.this.noticias = noticias;
			}
			refreshListView();
		}
	}
}
