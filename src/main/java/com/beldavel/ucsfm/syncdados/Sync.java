/*
 * Downloads one JSON document from the sync endpoint and writes its contents into the local SQLite
 * database through ORMLite DAOs, stations first and then the links record. sincronizar drives the
 * flow: it requests the data, parses the "emissoras" array and the "links" object, and calls
 * salvaLinks only after salvaEmissoras reports success. Each save method fetches its DAO from
 * SQLiteHelper and closes the helper's database in its finally block. Any missing response, parse
 * error or database error turns the result into false rather than propagating.
 */
package com.beldavel.ucsfm.syncdados;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.beldavel.ucsfm.configuracoes.Configuracoes;
import com.beldavel.ucsfm.dao.EmissoraCustonDAO;
import com.beldavel.ucsfm.dao.LinksCustonDAO;
import com.beldavel.ucsfm.db.SQLiteHelper;
import com.beldavel.ucsfm.model.Emissora;
import com.beldavel.ucsfm.model.Links;
import com.beldavel.ucsfm.util.Util;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sync {

	private Context context;
	
	public Sync(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns true only when the request produced a non-empty body, both top-level keys parsed,
	 * and both saves succeeded; for example, a response without "links" throws at the
	 * getJSONObject call before anything is written.
	 */
	public boolean sincronizar() {
		boolean result = false;
		
		// Util.request returns null both for an empty body and for a network failure, so the null
		// check below covers both cases.
		String response = Util.request(Configuracoes.PATH_SINCRONIZACAO);
		
		if (response != null) {
			// Tratando serviço para Emissoras e Links
			JSONObject jsonResponse;
			try {
				jsonResponse = new JSONObject(response);
				JSONArray jsonEmissoras  = jsonResponse.getJSONArray("emissoras");
				JSONObject jsonLinks  = jsonResponse.getJSONObject("links");
				
				result = salvaEmissoras(jsonEmissoras);
				// When saving stations fails, the links are never attempted and false is returned.
				if (result) {
					result = salvaLinks(jsonLinks);
				} 
			} catch (JSONException e) {
				result = false;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}			
		}
		
		return result;
	}

	/**
	 * Upserts each station keyed by codigoInterno, overwriting every field from the JSON. Returns
	 * true once the loop completes. A row whose status is neither created nor updated is only
	 * logged and does not turn the result false. A JSON error partway through leaves the earlier
	 * stations already saved and returns false.
	 */
	private boolean salvaEmissoras(JSONArray jsonEmissoras) {
		boolean result = false;
		
		try {
			EmissoraCustonDAO emissoraCustonDAO = new EmissoraCustonDAO();
			Emissora emissora = null;
			Dao<Emissora, Integer> daoEmissora = SQLiteHelper.getDatabase(context).getDao(Emissora.class);
			CreateOrUpdateStatus createOrUpdateStatus = null;
			JSONObject jsonObject;
			for (int i = 0; i < jsonEmissoras.length(); i++) {
				jsonObject = jsonEmissoras.getJSONObject(i);
				
				// Verificando se a emissora já existe para atualizar ou criar uma nova
				emissora = emissoraCustonDAO.findByCodigoInterno(jsonObject.getInt("codigoInterno"), context);
				// A fresh Emissora has no id yet, so createOrUpdate below inserts it instead of
				// updating.
				if (emissora == null) {
					emissora = new Emissora();
				}
				
				emissora.setCodigoInterno(jsonObject.getInt("codigoInterno"));
				emissora.setNome(jsonObject.getString("nome"));
				emissora.setUrlStreamingAndroid(jsonObject.getString("urlStreamingAndroid"));
				emissora.setHabilitada(jsonObject.getBoolean("habilitada"));
				emissora.setSite(jsonObject.getString("site"));
				emissora.setEmail(jsonObject.getString("email"));
				emissora.setTelefone(jsonObject.getString("telefone"));
				emissora.setTelefoneSMS(jsonObject.getString("telefoneSMS"));
				
				createOrUpdateStatus = daoEmissora.createOrUpdate(emissora);
				
				if (!createOrUpdateStatus.isCreated() && !createOrUpdateStatus.isUpdated()) {
					Log.e(getClass().getName(), "Falha ao salvar dados da emissora " + emissora.getNome());
				}
			}
			result = true;
		} catch (JSONException e) {
			result = false;
			e.printStackTrace();
		} catch (SQLException e) {
			result = false;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			// Runs whether saving succeeded or not, so the database is closed after every call.
			SQLiteHelper.getDatabase(context).close();
		}
		
		return result;
	}
	
	/**
	 * Loads the Links object returned by LinksCustonDAO.query, or creates one if none exists,
	 * overwrites its three URLs, and saves it with createOrUpdate. It returns false on a missing
	 * key or a database error.
	 */
	private boolean salvaLinks(JSONObject jsonLinks) {
		boolean result = false;
		
		try {
			LinksCustonDAO linksCustonDao = new LinksCustonDAO();
			Links links = linksCustonDao.query(context);
			if (links == null) {
				links = new Links();
			}
			
			links.setUrlFacebook(jsonLinks.getString("urlFacebook"));
			links.setUrlTwitter(jsonLinks.getString("urlTwitter"));
			links.setUrlNoticias(jsonLinks.getString("urlNoticias"));
			
			Dao<Links, Integer> daoLinks = SQLiteHelper.getDatabase(context).getDao(Links.class);
			
			CreateOrUpdateStatus createOrUpdateStatus = daoLinks.createOrUpdate(links);
			if (!createOrUpdateStatus.isCreated() && !createOrUpdateStatus.isUpdated()) {
				Log.e(getClass().getName(), "Falha ao salvar os links que o app busca informações");
			}
			result = true;
		} catch (JSONException e) {
			result = false;
			e.printStackTrace();
		} catch (SQLException e) {
			result = false;
			e.printStackTrace();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			SQLiteHelper.getDatabase(context).close();
		}
		
		return result;
	}
}
