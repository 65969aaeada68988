package com.beldavel.ucsfm.home;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.db.SQLiteHelper;
import com.beldavel.ucsfm.home.playeraudio.AudioControll;
import com.beldavel.ucsfm.model.Emissora;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void reset() {
        AudioControll.setPlayer(null);
        SQLiteHelper.getDatabase(RuntimeEnvironment.getApplication()).close();
    }

    static Emissora guarda(int codigo, String nome) throws Exception {
        Emissora emissora = new Emissora();
        emissora.setCodigoInterno(codigo);
        emissora.setNome(nome);
        emissora.setUrlStreamingAndroid("http://radio.example/stream/" + codigo);
        emissora.setSite("http://radio.example/" + codigo);
        emissora.setTelefone("(54) 3218-200" + codigo);
        emissora.setTelefoneSMS("+55 54 9999-000" + codigo);
        SQLiteHelper.getDatabase(RuntimeEnvironment.getApplication()).getDao(Emissora.class).create(emissora);
        return emissora;
    }

    @Test
    public void homeAbreComAsEmissorasGuardadasNaGrade() throws Exception {
        guarda(1, "Caxias do Sul");
        guarda(2, "Bento Gonçalves");

        Home home = Robolectric.buildActivity(Home.class).setup().get();

        GridView grid = (GridView) home.findViewById(R.id.gridEmissoras);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Bento Gonçalves", ((Emissora) grid.getAdapter().getItem(1)).getNome());
    }
}
