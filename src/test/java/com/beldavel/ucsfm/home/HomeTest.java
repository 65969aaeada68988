package com.beldavel.ucsfm.home;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.beldavel.ucsfm.AppTest;
import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.model.Emissora;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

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
