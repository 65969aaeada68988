/*
 * Drives Home's contact form end to end against the StandIn HTTP server. A valid message reaches
 * the server's outbox.txt, tagged with the station chosen in the grid. A field that is too short
 * or empty raises its own alert and sends nothing. A refused answer and a missing network each
 * raise their own alert. Every send is a click followed by idling the main looper, so the send's
 * result is shown before the asserts run.
 */
package com.beldavel.ucsfm.contato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.beldavel.ucsfm.AppTest;
import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.StandIn;
import com.beldavel.ucsfm.home.Home;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ContatoTest extends AppTest {

    /**
     * This array runs parallel to ALERTAS: index i pairs a form field with the alert string
     * expected when that field fails validation.
     */
    private static final int[] CAMPOS = {R.id.editNome, R.id.editDDD, R.id.editTelefone, R.id.editEmail,
            R.id.editCidade, R.id.editMensagem};
    private static final int[] ALERTAS = {R.string.s000xS9, R.string.s000xS10, R.string.s000xS11,
            R.string.s000xS12, R.string.s000xS13, R.string.s000xS14};

    private Home home;

    @Before
    public void abreContato() throws Exception {
        // The server starts only on the first call in a run; later calls just return its data
        // folder, so outbox.txt keeps growing across tests.
        StandIn.data();
        guarda(1, "Caxias do Sul");
        guarda(2, "Bento Gonçalves");
        home = Robolectric.buildActivity(Home.class).setup().get();
        // The station chosen in the grid is the one the message goes to.
        ((GridView) home.findViewById(R.id.gridEmissoras)).performItemClick(null, 1, 0);
        home.findViewById(R.id.btnPodcasts).performClick();
    }

    private EditText campo(int id) {
        return (EditText) home.findViewById(id);
    }

    private void preenche() {
        String[] valores = {"Ana Souza", "54", "3218-2100", "ana@exemplo.com.br", "Caxias do Sul", "Bom dia!\nUma música?"};
        for (int i = 0; i < CAMPOS.length; i++) {
            campo(CAMPOS[i]).setText(valores[i]);
        }
    }

    private String envia() {
        home.findViewById(R.id.btEnviarContato).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return alerta();
    }

    private String outbox() throws Exception {
        return StandIn.le("outbox.txt");
    }

    @Test
    public void enviaAMensagemComAEmissoraAtualELimpaOFormulario() throws Exception {
        String antes = outbox();
        preenche();

        assertEquals(app.getString(R.string.s000xS15), envia());

        // Only the text this send appended is checked. The DDD and number arrive joined by a
        // space, and the station code is 2 because grid position 1 holds the second station
        // stored.
        String enviada = outbox().substring(antes.length());
        assertTrue(enviada, enviada.contains("codigo_emissora: 2\n"));
        assertTrue(enviada, enviada.contains("nome: Ana Souza\n"));
        assertTrue(enviada, enviada.contains("telefone: 54 3218-2100\n"));
        assertTrue(enviada, enviada.contains("mensagem: Bom dia!\nUma música?\n"));
        for (int id : CAMPOS) {
            assertEquals("", campo(id).getText().toString());
        }
    }

    @Test
    public void cadaCampoCurtoTemSeuAlertaENadaEEnviado() throws Exception {
        String antes = outbox();
        String[] curtos = {"Al", "5", "3218210", "a@b.", "Ré", "Oi"};
        for (int i = 0; i < CAMPOS.length; i++) {
            // The form is refilled on each pass so that only field i is invalid and its alert is
            // the one shown.
            preenche();
            campo(CAMPOS[i]).setText(curtos[i]);
            assertEquals(app.getString(ALERTAS[i]), envia());
            campo(CAMPOS[i]).setText("");
            assertEquals(app.getString(ALERTAS[i]), envia());
        }
        // Nothing reached the server, and the failed checks did not clear the form.
        assertEquals(antes, outbox());
        assertEquals("Ana Souza", campo(R.id.editNome).getText().toString());
    }

    @Test
    public void respostaRecusadaAlertaFalha() throws Exception {
        // Changing the token the server expects makes it refuse the message. The old file is
        // written back in finally because the data folder outlives this test.
        String antes = StandIn.troca("token.txt", "outro");
        try {
            preenche();
            assertEquals(app.getString(R.string.s000xS16), envia());
            assertEquals("Ana Souza", campo(R.id.editNome).getText().toString());
        } finally {
            StandIn.troca("token.txt", antes);
        }
    }

    @Test
    public void offlineAlertaSemConexao() throws Exception {
        String antes = outbox();
        offline();
        preenche();
        assertEquals(app.getString(R.string.s000xS7), envia());
        assertEquals(antes, outbox());
    }
}
