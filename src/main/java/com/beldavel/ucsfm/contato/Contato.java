/*
 * Drives a contact form inside a given view: tapping the send button validates six fields, checks
 * connectivity, builds a URL-encoded query with the form data, station code, access token and
 * platform code, and runs it on a background task. That task shows a blocking progress dialog,
 * requests the URL, parses the reply as a ServerStatus JSON, and clears the fields on success;
 * each outcome ends in an alert. One of the init overloads must run first, since the fields and
 * the button listener are bound only there, and the context must be an Activity because
 * initComponents casts it.
 */
package com.beldavel.ucsfm.contato;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.configuracoes.Configuracoes;
import com.beldavel.ucsfm.model.ServerStatus;
import com.beldavel.ucsfm.util.Util;

import java.net.URLEncoder;

public class Contato {
	private Context context;
	private View view;
	private EditText editNome;
	private EditText editDDD;
	private EditText editTelefone;
	private EditText editEmail;
	private EditText editCidade;
	private EditText editMensagem;
	/**
	 * Sent as codigo_emissora; stays 0 when the two-argument init is used and setCodigoEmissora is
	 * never called.
	 */
	private int codigoEmissora;

	public void init(Context context, int codigoEmissora, View view) {
		this.context = context;
		this.codigoEmissora = codigoEmissora;
		this.view = view;
		initComponents();
	}

	/**
	 * Leaves codigoEmissora as it was, which is 0 unless it was set earlier.
	 */
	public void init(Context context, View view) {
		this.context = context;
		this.view = view;
		initComponents();
	}

	
	/**
	 * A failed validation stops here after validaCampos has shown its alert; without a connection
	 * only an alert is shown; exceptions while building the query are printed and swallowed.
	 */
	public void enviar() {
		if (validaCampos()) {
			try {
				if (Util.checkConexao(context)) {
					// The query starts with "?" so it can be appended straight to PATH_EMAIL; each
					// value is URL-encoded so spaces, & or = typed by the user cannot split the
					// pairs, e.g. "Ana Luz" goes out as "Ana+Luz".
					String pathServer = "?remetente=";
					pathServer += URLEncoder.encode(editEmail.getText().toString(), "UTF-8");
					pathServer += "&mensagem=";
					pathServer += URLEncoder.encode(editMensagem.getText().toString(), "UTF-8");
					pathServer += "&nome=";
					pathServer += URLEncoder.encode(editNome.getText().toString(), "UTF-8");
					pathServer += "&telefone=";
					// Area code and number are joined with a space before encoding, so "54" and
					// "99998888" are sent as telefone=54+99998888.
					pathServer += URLEncoder.encode(editDDD.getText().toString() + " " + editTelefone.getText().toString(),
							"UTF-8");
					pathServer += "&cidade=";
					pathServer += URLEncoder.encode(editCidade.getText().toString(), "UTF-8");
					pathServer += "&codigo_emissora=";
					pathServer += URLEncoder.encode(codigoEmissora + "", "UTF-8");
					pathServer += "&access_token=";
					pathServer += URLEncoder.encode(Configuracoes.ACCES_TOKEN, "UTF-8");
					pathServer += "&plataforma=";
					pathServer += URLEncoder.encode(Configuracoes.ANDROID + "", "UTF-8");
					new ThreadEnviaEmail().execute(Configuracoes.PATH_EMAIL + pathServer);
				} else {
					Util.alerta(Util.getString(R.string.s000xS2, context), Util.getString(R.string.s000xS7, context), context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so only the network call and parsing happen off the UI.
	 */
	private class ThreadEnviaEmail extends AsyncTask<String, Void, ServerStatus> {
		ProgressDialog progress = null;

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(context);
			// Not cancelable, so the user cannot touch the form or resend while the request is
			// pending; onPostExecute dismisses it.
			progress.setCancelable(false);
			progress.setMessage(Util.getString(R.string.s000xS24, context));
			progress.show();
		}

		@Override
		protected ServerStatus doInBackground(String... path) {
			// Only the address is logged; the query carries the token and personal data
			Log.e("Path", path[0].split("\\?")[0]);
			String response = Util.request(path[0]);

			Log.e("Response", response);
			Gson gson = new Gson();
			ServerStatus servidor;
			// A reply that fails to parse becomes null, which onPostExecute reports the same way
			// as a server error.
			try {
				servidor = gson.fromJson(response, ServerStatus.class);
			} catch (Exception ex) {
				ex.printStackTrace();
				servidor = null;
			}
			return servidor;
		}

		@Override
		protected void onPostExecute(ServerStatus servidor) {
			progress.dismiss();
			// On failure the fields are kept so the user can retry without retyping.
			if (servidor != null && !servidor.isErro()) {
				limpaCampos();
				Util.alerta(Util.getString(R.string.s000xS2, context), Util.getString(R.string.s000xS15, context), context);
			} else {
				Util.alerta(Util.getString(R.string.s000xS2, context), Util.getString(R.string.s000xS16, context), context);
			}

		}

	}

	private void limpaCampos() {
		editNome.setText("");
		editDDD.setText("");
		editTelefone.setText("");
		editEmail.setText("");
		editCidade.setText("");
		editMensagem.setText("");
	}

	/**
	 * Checks the fields in order and stops at the first one that is too short, showing only that
	 * field's message; minimum lengths are name 3, area code 2, phone 8, email 5, city 3, message
	 * 3, so a name "Jo" yields just the name alert.
	 */
	private boolean validaCampos() {
		boolean valido = false;
		if (editNome.getText().length() < 3) {
			Util.alerta(Util.getString(R.string.s000xS2, context), Util.getString(R.string.s000xS9, context), context);
		} else if (editDDD.getText().length() < 2) {
			Util.alerta(Util.getString(R.string.s000xS2, context), Util.getString(R.string.s000xS10, context), context);
		} else if (editTelefone.getText().length() < 8) {
			Util.alerta(Util.getString(R.string.s000xS2, context), Util.getString(R.string.s000xS11, context), context);
		} else if (editEmail.getText().length() < 5) {
			Util.alerta(Util.getString(R.string.s000xS2, context), Util.getString(R.string.s000xS12, context), context);
		} else if (editCidade.getText().length() < 3) {
			Util.alerta(Util.getString(R.string.s000xS2, context), Util.getString(R.string.s000xS13, context), context);
		} else if (editMensagem.getText().length() < 3) {
			Util.alerta(Util.getString(R.string.s000xS2, context), Util.getString(R.string.s000xS14, context), context);
		} else {
			valido = true;
		}

		return valido;
	}

	/**
	 * Binds the fields from the supplied view and hides the soft keyboard for the whole Activity
	 * window.
	 */
	private void initComponents() {
		editNome = (EditText) view.findViewById(R.id.editNome);
		editDDD = (EditText) view.findViewById(R.id.editDDD);
		editTelefone = (EditText) view.findViewById(R.id.editTelefone);
		editEmail = (EditText) view.findViewById(R.id.editEmail);
		editCidade = (EditText) view.findViewById(R.id.editCidade);
		editMensagem = (EditText) view.findViewById(R.id.editMensagem);
		ImageButton btnEnviar = (ImageButton) view.findViewById(R.id.btEnviarContato);
		Util.onClickShadow(btnEnviar);
		btnEnviar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				enviar();

			}
		});

		((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	public int getCodigoEmissora() {
		return codigoEmissora;
	}

	public void setCodigoEmissora(int codigoEmissora) {
		this.codigoEmissora = codigoEmissora;
	}

}
