/*
 * Checks that executarSQL runs a raw statement on the same database the DAO queries: the table
 * starts empty, one INSERT adds a row, and queryForAll reads its columns back.
 */
package com.beldavel.ucsfm.db;

import static org.junit.Assert.assertEquals;

import com.beldavel.ucsfm.AppTest;
import com.beldavel.ucsfm.model.Emissora;

import java.util.List;

import org.junit.Test;

public class SQLiteHelperTest extends AppTest {

    @Test
    public void executarSQLRodaUmComandoQueAConsultaSeguinteVe() throws Exception {
        assertEquals(0, SQLiteHelper.getDatabase(app).getDao(Emissora.class).countOf());
        // The table name emissora is ORMLite's default, which is the class name in lower case.
        SQLiteHelper.getDatabase(app).executarSQL("INSERT INTO emissora (codigoInterno, nome) VALUES (7, 'Nova')");

        List<Emissora> emissoras = SQLiteHelper.getDatabase(app).getDao(Emissora.class).queryForAll();
        assertEquals(1, emissoras.size());
        assertEquals(7, emissoras.get(0).getCodigoInterno());
        assertEquals("Nova", emissoras.get(0).getNome());
    }
}
