/*
 * Startup screen that syncs data before opening Home. When online, a background task runs
 * Sync.sincronizar and then, on the UI thread, opens Home on success or shows an alert on failure.
 * When offline, it goes straight to the alert. The alert's only button also opens Home, so the app
 * continues either way. abreHome finishes the splash so that Back does not return to it.
 */
package com.beldavel.ucsfm.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.home.Home;
import com.beldavel.ucsfm.syncdados.Sync;
import com.beldavel.ucsfm.util.Util;

public class Splash extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity); 
		
		initSync();
	}
	
	private void initSync() {
		boolean isConected = Util.checkConexao(this);
		if (isConected) {
			new ThreadSync().execute();
		} else {
			alerta();
		}
	}
	
	private void alerta(){
		new AlertDialog.Builder(this)
		.setTitle(Util.getString(R.string.s000xS2, this))
		.setMessage(Util.getString(R.string.s000xS3, this))
		.setNeutralButton(Util.getString(R.string.s000xS4, this), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				abreHome();				
			}
		  }).show();
	}
	
	private void abreHome(){
		Intent i = new Intent(this, Home.class);
		startActivity(i);
		finish();
	}
	
	private class ThreadSync extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Written on the worker thread and read in onPostExecute, which AsyncTask runs only after
		 * doInBackground returns.
		 */
		boolean status = false;
				
		@Override
		protected void onPreExecute() {}

		@Override
		protected Void doInBackground(Void... arg0) {
			Sync sync = new Sync(Splash.this);
			status = sync.sincronizar();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!status){
				alerta();
			} else {
				abreHome();
			}
		}
		
	}
}
