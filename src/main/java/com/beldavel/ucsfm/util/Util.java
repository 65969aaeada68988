/*
 * Static helpers for the rest of the app. They open the browser, dialer and SMS app through
 * intents, and darken ImageButtons when pressed or disabled. They also read and write
 * Activity-scoped preferences, check connectivity and show simple alert dialogs. Two helpers do
 * I/O: one POSTs to a URL and returns the response body as text, and one copies the app database
 * to external storage. None of the methods keep state between calls.
 */
package com.beldavel.ucsfm.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.beldavel.ucsfm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Scanner;

public class Util {

	public static void abreSite(String site, Context context) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(site));
		context.startActivity(browserIntent);
	}

	/**
	 * Strips dots, slashes, dashes, spaces, parentheses and plus signs before building the tel:
	 * URI, so "+55 (11) 1234-5678" becomes "551112345678". Any exception from startActivity is
	 * caught and shown as an alert built from string resources.
	 */
	public static void ligar(String telefone, Context context) {
		telefone = telefone.replace(".", "");
		telefone = telefone.replace("/", "");
		telefone = telefone.replace("-", "");
		telefone = telefone.replace(" ", "");
		telefone = telefone.replace("(", "");
		telefone = telefone.replace(")", "");
		telefone = telefone.replace("+", "");
		
		try {
			Intent phoneIntent = new Intent(Intent.ACTION_CALL);
			phoneIntent.setData(Uri.parse("tel:" + telefone));
			context.startActivity(phoneIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Util.alerta(getString(R.string.s000xS2, context), getString(R.string.s000xS28, context), context);
		}
	}
	
	/**
	 * Applies the same character stripping as ligar, then opens an smsto: URI with ACTION_VIEW,
	 * which hands the number to a messaging app to compose rather than sending anything itself.
	 */
	public static void enviaSMS(String telefone, Context context) {
		telefone = telefone.replace(".", "");
		telefone = telefone.replace("/", "");
		telefone = telefone.replace("-", "");
		telefone = telefone.replace(" ", "");
		telefone = telefone.replace("(", "");
		telefone = telefone.replace(")", "");
		telefone = telefone.replace("+", "");
		
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setData(Uri.parse("smsto:" + telefone));
			context.startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Util.alerta(getString(R.string.s000xS2, context), getString(R.string.s000xS8, context), context);
		}
	}

	@SuppressLint("NewApi")
	public static void onClickShadow(final ImageButton button) {
		button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent me) {

				// The button darkens while pressed and clears on release or a cancelled gesture.
				// Returning false leaves the event unconsumed, so the normal click handling still runs.
				if (me.getAction() == MotionEvent.ACTION_DOWN) {
					button.setColorFilter(Color.argb(150, 17, 17, 17));
				} else if (me.getAction() == MotionEvent.ACTION_UP || me.getAction() == MotionEvent.ACTION_CANCEL) {
					button.setColorFilter(null);
				}
				return false;
			}
		});
	}

	/**
	 * Reuses the same translucent dark filter as the pressed state in onClickShadow, so a disabled
	 * button looks like a pressed one and ignores clicks.
	 */
	public static void imageButtonEnabled(ImageButton button, boolean enable) {
		if (enable) {
			button.setColorFilter(null);
			button.setEnabled(true);
		} else {
			button.setColorFilter(Color.argb(150, 17, 17, 17));
			button.setEnabled(false);
		}
	}

	/**
	 * getPreferences stores values in a file private to the given activity, so a key written
	 * through one activity is not visible when read through another. commit writes synchronously
	 * and returns whether the write succeeded.
	 */
	public static boolean putBooleanInPreferences(Activity activity,
			boolean param, String key) {

		SharedPreferences mPreferences = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor ePreferences = mPreferences.edit();
		ePreferences.putBoolean(key, param);
		return ePreferences.commit();
	}

	public static boolean putIntInPreferences(Activity activity, int param,
			String key) {

		SharedPreferences mPreferences = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor ePreferences = mPreferences.edit();
		ePreferences.putInt(key, param);
		return ePreferences.commit();
	}

	/**
	 * Returns false when the key has never been written.
	 */
	public static boolean getBooleanFromPreferences(Activity activity,
			String key) {

		SharedPreferences mPreferences = activity.getPreferences(Context.MODE_PRIVATE);
		return mPreferences.getBoolean(key, false);
	}

	/**
	 * Returns 0 when the key has never been written.
	 */
	public static int getIntFromPreferences(Activity activity, String key) {

		SharedPreferences mPreferences = activity.getPreferences(Context.MODE_PRIVATE);
		return mPreferences.getInt(key, 0);
	}

	/**
	 * Verifica se o dispositivo está conectado
	 * 
	 * @return True for online
	 */
	public static boolean checkConexao(Context context) {
		boolean isConnected = false;

		// Checks mobile data first and then Wi-Fi. Any exception, including a null
		// ConnectivityManager, yields false.
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// getNetworkInfo returns null for a network type the device lacks, and that type counts
			// as not connected.
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
				isConnected = true;
			} else if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
				isConnected = true;
			} else {
				isConnected = false;
			}
		} catch (Exception e) {
			isConnected = false;
		}
		return isConnected;
	}

	/**
	 * The OK button has no listener, so tapping it only dismisses the dialog.
	 */
	public static void alerta(String title, String mensagem, Context context) {
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(mensagem)
		.setNeutralButton("OK", null).show();
	}

	public static String getString(int referencia, Context context) {
		return context.getResources().getString(referencia);
	}

	/**
	 * Sends a form-encoded POST whose body is the URL's own string form. It concatenates every
	 * response line without separators and returns null for an empty body. HttpURLConnection
	 * throws IOException from getInputStream for error status codes, so those also end in null.
	 */
	public static String request(String path) {
		String result = "";
		
		try {
			URL url = new URL(path);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			
			// Output must be enabled before getOutputStream is called, otherwise writing the body
			// fails.
			conn.setDoOutput(true);
			
			conn.setRequestMethod("POST");
			
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			PrintWriter out = new PrintWriter(conn.getOutputStream());
			out.print(url);
			out.close();

			Scanner inStream = new Scanner(conn.getInputStream());

			while (inStream.hasNextLine()) {
				result += inStream.nextLine();
			}
			inStream.close();
			conn.disconnect();
			
			if (result.length() > 0) {
				return result;
			} else {
				return null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Copies the app's player.db file into a PLAYER folder on external storage, overwriting any
	 * earlier copy. It does nothing when external storage is not writable, and any failure is only
	 * logged.
	 */
	public static void exportDB() {
		try {
			File sd = Environment.getExternalStorageDirectory();
			File data = Environment.getDataDirectory();

			if (sd.canWrite()) {
				String currentDBPath = "//data//com.beldavel.ucsfm//databases//player.db";
				String root = Environment.getExternalStorageDirectory()
						.toString();
				new File(root + "/PLAYER").mkdirs();
				String backupDBPath = "player.db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(root + "/PLAYER", backupDBPath);

				// Try-with-resources closes both channels even when the transfer throws.
				try (FileChannel src = new FileInputStream(currentDB).getChannel();
						FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
					dst.transferFrom(src, 0, src.size());
				}
				Log.e("DB", backupDB.toString());
			}
		} catch (Exception ex) {
			Log.e("DB", ex.toString());
		}
	}
}
