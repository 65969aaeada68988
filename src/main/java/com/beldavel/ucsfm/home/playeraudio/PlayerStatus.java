/*
 * Integer state codes that Player keeps in playerState and that updateUI switches on.
 */
package com.beldavel.ucsfm.home.playeraudio;

public class PlayerStatus {
	public static final int PLAYING = 1;
	public static final int WAITING = 2;
	public static final int PAUSED = 3;
	public static final int IDLE = 4;
}
