package com.beldavel.ucsfm.model;

/**
 * The contact service's answer, read by Gson: {"erro":false} when the message was taken.
 */
public class ServerStatus {

	private boolean erro;

	public boolean isErro() {
		return erro;
	}
}
