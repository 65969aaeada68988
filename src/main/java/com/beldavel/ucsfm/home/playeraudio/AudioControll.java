package com.beldavel.ucsfm.home.playeraudio;

/**
 * Essa classe é responsável por controlar o player
 */

public class AudioControll {

	/**
	 * Player shared across screens. It stays null until setPlayer is called.
	 */
	private static Player player;
	
	public static Player getPlayer() {
		return player;
	}
	
	public static void setPlayer(Player player) {
		AudioControll.player = player;
	}
}
