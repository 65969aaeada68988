/*
 * Sets an ImageView to the normal or selected logo drawable for station codes 1, 2 and 3. Any
 * other code leaves the current image unchanged.
 */
package com.beldavel.ucsfm.util;

import android.content.Context;
import android.widget.ImageView;

import com.beldavel.ucsfm.R;

public class LogoEmissoras {
	
	public static void logo(ImageView ivLogo, int codigoEmissora, Context context) {
		switch (codigoEmissora) {
		case 1:
			ivLogo.setImageResource(R.drawable.caxias);
			break;
			
		case 2:
			ivLogo.setImageResource(R.drawable.bento);
			break;
			
		case 3:
			ivLogo.setImageResource(R.drawable.vacaria);
			break;
		}
	}
	
	/**
	 * Mirrors logo with the matching selected drawables, so the same codes must be kept in sync in
	 * both switches.
	 */
	public static void logo_selected(ImageView ivLogo, int codigoEmissora, Context context) {
		switch (codigoEmissora) {
		case 1:
			ivLogo.setImageResource(R.drawable.caxias_selected);
			break;
			
		case 2:
			ivLogo.setImageResource(R.drawable.bento_selected);
			break;
			
		case 3:
			ivLogo.setImageResource(R.drawable.vacaria_selected);
			break;
		}
	}
}
