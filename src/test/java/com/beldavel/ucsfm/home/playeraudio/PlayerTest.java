/*
 * Checks the player panel on Home: the play/stop icon through preparing, playing, pausing, errors
 * and the end of a stream, plus the panel toggle, the volume bar against the music stream, the
 * call, SMS and site buttons, and the Info screen. Each test stores its stations with
 * AppTest.guarda, so ShadowMediaPlayer knows their streams and throws on calls made in the wrong
 * state. The player lives in AudioControll as static state, which tests read directly and AppTest
 * clears after each test.
 */
package com.beldavel.ucsfm.home.playeraudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldavel.ucsfm.AppTest;
import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.db.SQLiteHelper;
import com.beldavel.ucsfm.home.Home;
import com.beldavel.ucsfm.info.Info;
import com.beldavel.ucsfm.model.Emissora;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppTest {

    /**
     * The controller is kept so tests can drive Home's lifecycle through pause, resume, stop and
     * destroy.
     */
    private ActivityController<Home> controller;
    private Home home;

    private void abre() {
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
    }

    private void clica(int id) {
        home.findViewById(id).performClick();
    }

    /**
     * The icon is compared by the drawable resource the button's image was created from.
     */
    private int imagemPlayStop() {
        return shadowOf(((ImageButton) home.findViewById(R.id.btnPlayStop)).getDrawable()).getCreatedFromResId();
    }

    private int visibilidade(int id) {
        return home.findViewById(id).getVisibility();
    }

    /**
     * Starts playback and checks both phases. While the player prepares, the button shows
     * clear_image and the spinner is visible. Once aguardaPlayer has let preparation finish and
     * its result reach the main looper, the button shows the stop icon and the spinner is gone.
     */
    private void toca() throws InterruptedException {
        clica(R.id.btnPlayStop);
        assertEquals(R.drawable.clear_image, imagemPlayStop());
        assertEquals(View.VISIBLE, visibilidade(R.id.spinnerPlayer));
        aguardaPlayer();
        assertEquals(R.drawable.ic_stop_audio, imagemPlayStop());
        assertEquals(View.GONE, visibilidade(R.id.spinnerPlayer));
    }

    @Test
    public void playEStop() throws Exception {
        guarda(1, "Caxias do Sul");
        abre();
        assertEquals(R.drawable.ic_play_audio, imagemPlayStop());

        toca();
        clica(R.id.btnPlayStop);
        assertEquals(R.drawable.ic_play_audio, imagemPlayStop());

        toca();
        // Tearing Home down sets the icon back to play and leaves AudioControll with no player.
        controller.pause().stop().destroy();
        assertEquals(R.drawable.ic_play_audio, imagemPlayStop());
        assertNull(AudioControll.getPlayer());
    }

    @Test
    public void playDepoisDePauseVoltaATocar() throws Exception {
        guarda(1, "Caxias do Sul");
        abre();
        toca();
        AudioControll.getPlayer().pause();
        assertEquals(R.drawable.ic_play_audio, imagemPlayStop());
        toca();

        // A paused player that is stopped, as choosing a station does, plays again too.
        AudioControll.getPlayer().pause();
        // Stopping a paused player must still leave it able to prepare and play once more.
        AudioControll.getPlayer().stop();
        toca();
    }

    @Test
    public void erroEFimDoStreamVoltamAoInicio() throws Exception {
        Emissora emissora = guarda(1, "Caxias do Sul");
        ShadowMediaPlayer.MediaInfo comErro = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // This replaces the stream info that guarda registered with one that reports an error 100
        // ms in. Idling 500 ms passes that point, so the button must fall back to play.
        comErro.scheduleErrorAtOffset(100, 1, 0);
        DataSource stream = DataSource.toDataSource(app, Uri.parse(emissora.getUrlStreamingAndroid()));
        ShadowMediaPlayer.addMediaInfo(stream, comErro);
        abre();
        toca();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.ic_play_audio, imagemPlayStop());

        // A stream only 100 ms long completes within the next 500 ms idle, and completion resets
        // the button the same way.
        ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(100, 0));
        toca();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.ic_play_audio, imagemPlayStop());
    }

    @Test
    public void abreFechaPlayerAbreOPainelETocaAoAbrir() throws Exception {
        guarda(1, "Caxias do Sul");
        abre();

        clica(R.id.btnAbreFechaPlayer);
        assertEquals(View.VISIBLE, visibilidade(R.id.framePlayer));
        assertEquals(View.VISIBLE, visibilidade(R.id.spinnerPlayer));
        aguardaPlayer();
        assertEquals(R.drawable.ic_stop_audio, imagemPlayStop());

        // The second click only hides the panel; the stop icon shows that playback goes on.
        clica(R.id.btnAbreFechaPlayer);
        assertEquals(View.GONE, visibilidade(R.id.framePlayer));
        assertEquals(R.drawable.ic_stop_audio, imagemPlayStop());
    }

    @Test
    public void barraDeVolumeEspelhaEAjustaOVolumeDaMusica() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        guarda(1, "Caxias do Sul");
        abre();
        SeekBar barra = (SeekBar) home.findViewById(R.id.volumeBar);
        assertEquals(7, barra.getProgress());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), barra.getMax());

        // Moving the bar sets the music stream's volume at once.
        barra.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        // The volume was changed outside the bar, and a volume key press makes Home read it back
        // into the bar.
        home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(9, barra.getProgress());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // Resuming Home reads the volume back into the bar as well.
        controller.pause().resume();
        assertEquals(2, barra.getProgress());
    }

    /**
     * Presses a button, checks the confirmation dialog's question and its two buttons, accepts it,
     * lets the main looper run, and returns the activity it started, or null.
     */
    private Intent confirma(int botao, int pergunta) {
        clica(botao);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(pergunta), alerta());
        assertEquals(app.getString(R.string.s000xS42), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        assertEquals(app.getString(R.string.s000xS43), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void ligarSmsESiteDaEmissora() throws Exception {
        guarda(2, "Bento Gonçalves");
        abre();

        Intent ligacao = confirma(R.id.btnTelefone, R.string.s000xS41);
        assertEquals(Intent.ACTION_CALL, ligacao.getAction());
        // guarda stored (54) 3218-2002, and only its digits reach the tel: URI; in the same way
        // +55 54 9999-0002 becomes smsto:555499990002.
        assertEquals("tel:5432182002", ligacao.getDataString());

        Intent sms = confirma(R.id.btnSMS, R.string.s000xS44);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:555499990002", sms.getDataString());

        clica(R.id.btnSite);
        Intent site = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://radio.example/2", site.getDataString());

        // A call that no app can take alerts instead.
        shadowOf(app).checkActivities(true);
        assertNull(confirma(R.id.btnTelefone, R.string.s000xS41));
        assertEquals(app.getString(R.string.s000xS28), alerta());
    }

    @Test
    public void emissoraSemTelefoneSmsOuSiteNaoFazNada() throws Exception {
        Emissora emissora = guarda(1, "Caxias do Sul");
        // The stored text null, not a null value, counts as absent here, and all three buttons
        // then do nothing.
        emissora.setTelefone("null");
        emissora.setTelefoneSMS("null");
        emissora.setSite("null");
        SQLiteHelper.getDatabase(app).getDao(Emissora.class).update(emissora);
        abre();

        clica(R.id.btnTelefone);
        clica(R.id.btnSMS);
        clica(R.id.btnSite);
        assertNull(alerta());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void infoMostraOsDoisTextos() throws Exception {
        guarda(1, "Caxias do Sul");
        abre();
        clica(R.id.btnInfo);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Info.class.getName(), intent.getComponent().getClassName());

        Info info = Robolectric.buildActivity(Info.class, intent).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.textPerfil)).getText().toString().contains("Caxias do Sul"));
        assertTrue(((TextView) info.findViewById(R.id.textAplicativo)).getText().toString().contains("Copyright"));
    }
}
