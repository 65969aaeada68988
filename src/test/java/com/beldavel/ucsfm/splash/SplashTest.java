/*
 * Runs the Splash activity under Robolectric and checks where it goes next. When the network is up
 * and sync succeeds, it starts Home at once with no alert, and the stations and links end up in
 * the SQLite database. When the device is offline or the service fails, it shows an alert and
 * starts Home only after the alert's neutral button is pressed. abre() opens a Splash and lets the
 * main looper drain, and confirmaAlertaAbreHome() holds the checks shared by the failure cases.
 */
package com.beldavel.ucsfm.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.beldavel.ucsfm.AppTest;
import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.StandIn;
import com.beldavel.ucsfm.db.SQLiteHelper;
import com.beldavel.ucsfm.home.Home;
import com.beldavel.ucsfm.model.Emissora;
import com.beldavel.ucsfm.model.Links;
import com.beldavel.ucsfm.syncdados.Sync;
import com.j256.ormlite.dao.Dao;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SplashTest extends AppTest {

    private Splash abre() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs what Splash queued on the main looper during setup, so its outcome is in place
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private void confirmaAlertaAbreHome(Splash splash) {
        assertEquals(app.getString(R.string.s000xS3), alerta());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.s000xS4), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        // No activity has been started before the button is pressed, so Home can only come from
        // the dialog.
        assertNull(shadowOf(splash).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void online_sincronizaGuardaEAbreHome() throws Exception {
        StandIn.data();
        Splash splash = abre();

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertNull(alerta());

        Dao<Emissora, Integer> emissoras = SQLiteHelper.getDatabase(app).getDao(Emissora.class);
        List<Emissora> guardadas = emissoras.queryForAll();
        assertEquals(3, guardadas.size());
        // The second stored row is the station with codigoInterno 2, and its fields are checked
        // one by one against the sync data.
        Emissora bento = guardadas.get(1);
        assertEquals(2, bento.getCodigoInterno());
        assertEquals("Bento Gonçalves", bento.getNome());
        assertEquals("http://radio.example/stream/bento", bento.getUrlStreamingAndroid());
        assertEquals("(54) 99100-2200", bento.getTelefoneSMS());
        List<Links> links = SQLiteHelper.getDatabase(app).getDao(Links.class).queryForAll();
        assertEquals(1, links.size());
        assertEquals("http://radio.example/noticias/rss.xml", links.get(0).getUrlNoticias());
        assertEquals("http://radio.example/facebook", links.get(0).getUrlFacebook());

        // A second sync updates the rows it finds by codigoInterno and the one Links row.
        bento.setNome("antigo");
        // Renames the stored row so the second sync can be seen to write the name back.
        emissoras.update(bento);
        assertEquals(true, new Sync(app).sincronizar());
        guardadas = SQLiteHelper.getDatabase(app).getDao(Emissora.class).queryForAll();
        assertEquals(3, guardadas.size());
        assertEquals("Bento Gonçalves", guardadas.get(1).getNome());
        assertEquals(1, SQLiteHelper.getDatabase(app).getDao(Links.class).countOf());
    }

    @Test
    public void soWifi_sincronizaEAbreHome() throws Exception {
        StandIn.data();
        ConnectivityManager rede = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network and only a connected Wi-Fi one, Splash must still treat the
        // device as online.
        shadowOf(rede).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(rede).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(Home.class.getName(), shadowOf(abre()).getNextStartedActivity().getComponent().getClassName());
        assertNull(alerta());
    }

    @Test
    public void offline_alertaEOBotaoAbreHome() {
        offline();
        confirmaAlertaAbreHome(abre());
    }

    @Test
    public void servicoFalhando_alertaEOBotaoAbreHome() throws Exception {
        // Replaces emissoras.json with a cut-off JSON array and keeps the old content, which the
        // finally block puts back even if the checks fail.
        String antes = StandIn.troca("emissoras.json", "[{\"codigoInterno\": ");
        try {
            confirmaAlertaAbreHome(abre());
        } finally {
            StandIn.troca("emissoras.json", antes);
        }

        String porta = System.getProperty("http.proxyPort");
        // Points the HTTP proxy at port 1 so the service request cannot connect, and the old port
        // is restored afterwards.
        System.setProperty("http.proxyPort", "1");
        try {
            confirmaAlertaAbreHome(abre());
        } finally {
            System.setProperty("http.proxyPort", porta);
        }
        // Neither failing sync has left a station in the database.
        assertEquals(0, SQLiteHelper.getDatabase(app).getDao(Emissora.class).countOf());
    }
}
