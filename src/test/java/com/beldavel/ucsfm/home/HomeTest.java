/*
 * Opens Home over stations stored through AppTest.guarda and checks the grid, which cell is
 * framed, what the player panel shows, and whether the chosen grid position survives a reopen. The
 * position is kept in the home.Home preferences under emissora and reloaded on open. A stored
 * position past the end of the list still decides the framing, but it leaves the player with no
 * station. Playback is checked only through visibility changes, with aguardaPlayer letting
 * preparation finish.
 */
package com.beldavel.ucsfm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavel.ucsfm.AppTest;
import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.home.playeraudio.AudioControll;
import com.beldavel.ucsfm.model.Emissora;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    private Home home;

    private void abre() {
        // setup drives the activity from create through visible, so the grid and panel are filled
        // when it returns.
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    private GridView grid() {
        return (GridView) home.findViewById(R.id.gridEmissoras);
    }

    private String texto(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Asserts that only cell posicao shows the frame (with the selected logo) instead of the logo. */
    private void emoldurada(int posicao) {
        for (int i = 0; i < grid().getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh cell, so what the cell shows
            // comes only from the adapter's state.
            View celula = grid().getAdapter().getView(i, null, grid());
            View moldura = celula.findViewById(R.id.moldura_item_grid);
            assertEquals(i == posicao ? View.VISIBLE : View.INVISIBLE, moldura.getVisibility());
            assertEquals(i == posicao ? View.INVISIBLE : View.VISIBLE, celula.findViewById(R.id.logo_item_grid).getVisibility());
        }
    }

    @Test
    public void homeAbreComAsEmissorasGuardadasNaGrade() throws Exception {
        guarda(1, "Caxias do Sul");
        guarda(2, "Bento Gonçalves");

        abre();

        assertEquals(2, grid().getAdapter().getCount());
        assertEquals("Bento Gonçalves", ((Emissora) grid().getAdapter().getItem(1)).getNome());
        View celula = grid().getAdapter().getView(1, null, grid());
        // The second station's cell is checked by the drawable resource its logo was built from.
        assertEquals(R.drawable.bento, shadowOf(((ImageView) celula.findViewById(R.id.logo_item_grid))
                .getDrawable()).getCreatedFromResId());
        // No saved station: the first is framed and loaded into the player, which does not play.
        emoldurada(0);
        assertEquals("Caxias do Sul", texto(R.id.nome_emissora));
        assertEquals("Caxias do Sul", texto(R.id.no_ar_emissora));
        assertEquals(1, AudioControll.getPlayer().getEmissora().getCodigoInterno());
        assertEquals(View.GONE, home.findViewById(R.id.framePlayer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.spinnerPlayer).getVisibility());
    }

    @Test
    public void tocarNumaEmissoraGuardaMoveAMolduraETroca() throws Exception {
        guarda(1, "Caxias do Sul");
        guarda(2, "Bento Gonçalves");
        guarda(3, "Vacaria");
        abre();

        grid().performItemClick(null, 2, 0);

        emoldurada(2);
        assertEquals(3, AudioControll.getPlayer().getEmissora().getCodigoInterno());
        assertEquals("Vacaria", texto(R.id.no_ar_emissora));
        assertEquals(View.VISIBLE, home.findViewById(R.id.framePlayer).getVisibility());
        // Choosing a station opens the panel and shows the spinner until the player has prepared.
        assertEquals(View.VISIBLE, home.findViewById(R.id.spinnerPlayer).getVisibility());
        aguardaPlayer();
        assertEquals(View.GONE, home.findViewById(R.id.spinnerPlayer).getVisibility());

        // The position is saved: Home opened again frames it and loads it without playing.
        AudioControll.getPlayer().stop();
        abre();
        emoldurada(2);
        assertEquals("Vacaria", texto(R.id.nome_emissora));
        assertEquals(View.GONE, home.findViewById(R.id.spinnerPlayer).getVisibility());
    }

    @Test
    public void semEmissorasAGradeFicaVaziaEPosicaoForaDaListaSoEhRegistrada() throws Exception {
        abre();
        // With no stations the grid gets no adapter at all, and the player is given no station.
        assertNull(grid().getAdapter());
        assertNull(AudioControll.getPlayer().getEmissora());

        guarda(1, "Caxias do Sul");
        app.getSharedPreferences("home.Home", 0).edit().putInt("emissora", 5).commit();
        abre();
        assertEquals(1, grid().getAdapter().getCount());
        // With position 5 and only one station, no cell is framed and every cell shows its logo,
        // yet the name field stays empty.
        emoldurada(5);
        assertNull(AudioControll.getPlayer().getEmissora());
        assertEquals("", texto(R.id.nome_emissora));
    }
}
