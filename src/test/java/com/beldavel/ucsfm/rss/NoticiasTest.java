/*
 * Checks Home's news list, which loads the RSS feed the StandIn server serves as rss.xml. Before
 * each test the server is started, Sync runs against it, and then Home opens. Each row has a more
 * button, which opens the item's link in WebViewSocial, and a share button, which sends the item's
 * text through a chooser.
 */
package com.beldavel.ucsfm.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavel.ucsfm.AppTest;
import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.StandIn;
import com.beldavel.ucsfm.home.Home;
import com.beldavel.ucsfm.social.WebViewSocial;
import com.beldavel.ucsfm.syncdados.Sync;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticiasTest extends AppTest {

    private Home home;

    @Before
    public void sincroniza() throws Exception {
        StandIn.data();
        new Sync(app).sincronizar();
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    private ListView lista() {
        return (ListView) home.findViewById(R.id.listNoticiasRSS);
    }

    private String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    private void clica(int id) {
        home.findViewById(id).performClick();
        // Idling lets the loading task's onPostExecute run, since AppTest ran only its background
        // work inline.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuNoticiasListaOFeed() {
        clica(R.id.btnNoticias);

        ListAdapter adapter = lista().getAdapter();
        // The served feed has three items, and row 1 is the second in feed order.
        assertEquals(3, adapter.getCount());
        View linha = adapter.getView(1, null, lista());
        assertEquals("Vindima começa em Bento Gonçalves", texto(linha, R.id.item_titulo_noticia_rss));
        assertEquals("A colheita da uva abre a temporada de eventos na cidade.", texto(linha, R.id.item_descricao_noticia_rss));
    }

    @Test
    public void maisAbreALigacaoECompartilharEnviaOTexto() {
        clica(R.id.btnNoticias);
        // Row 0 is the first feed item, whose link and text the checks below expect.
        View linha = lista().getAdapter().getView(0, null, lista());

        linha.findViewById(R.id.btnMaisNoticiaRSS).performClick();
        Intent pagina = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewSocial.class.getName(), pagina.getComponent().getClassName());
        assertEquals(app.getString(R.string.s000xS39), pagina.getStringExtra("header"));
        assertEquals("http://radio.example/noticias/festival-de-jazz", pagina.getStringExtra("url"));

        linha.findViewById(R.id.btnCompartilharNoticiaRSS).performClick();
        Intent escolha = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        assertEquals(app.getString(R.string.s000xS31), escolha.getStringExtra(Intent.EXTRA_TITLE));
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, description and link, separated by blank lines.
        assertEquals("Festival de jazz na serra\n\nCaxias do Sul recebe três noites de jazz e blues no fim de semana."
                + "\n\nhttp://radio.example/noticias/festival-de-jazz", envio.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void atualizarCarregaDeNovoEFeedIlegivelMantemAsLinhas() throws Exception {
        clica(R.id.btnNoticias);
        // This is a valid one-item feed. The text it replaces is written back in finally, since
        // the data folder outlives this test.
        String feed = StandIn.troca("rss.xml", "<rss version=\"2.0\"><channel><item><title>Só uma</title>"
                + "<description>Nova</description><link>http://radio.example/n/1</link></item></channel></rss>");
        try {
            clica(R.id.btnAtualizaRSS);
            assertEquals(1, lista().getAdapter().getCount());
            assertEquals("Só uma", texto(lista().getAdapter().getView(0, null, lista()), R.id.item_titulo_noticia_rss));

            // Unparseable XML makes RssParser return null, and the list keeps the rows it already
            // had instead of emptying.
            StandIn.troca("rss.xml", "<rss><channel><item><title>quebrado");
            clica(R.id.btnAtualizaRSS);
            assertEquals(1, lista().getAdapter().getCount());
            assertEquals("Só uma", texto(lista().getAdapter().getView(0, null, lista()), R.id.item_titulo_noticia_rss));
        } finally {
            StandIn.troca("rss.xml", feed);
        }
    }

    @Test
    public void offlineAlertaENaoLista() {
        offline();
        // Without a network the alert shows and the list gets no adapter.
        clica(R.id.btnNoticias);
        assertEquals(app.getString(R.string.s000xS29), alerta());
        assertNull(lista().getAdapter());
    }
}
