/*
 * Constants shared by the app: a platform code, two server endpoint addresses and the access token
 * sent with requests.
 */
package com.beldavel.ucsfm.configuracoes;

public class Configuracoes {
	public final static int ANDROID = 1;
	public final static String PATH_EMAIL = "http://radio.example/contato/EnviaEmail.php";
	public final static String PATH_SINCRONIZACAO = "http://radio.example/sync/Request.php";
	public final static String ACCES_TOKEN = "YOUR_ACCESS_TOKEN";
}
