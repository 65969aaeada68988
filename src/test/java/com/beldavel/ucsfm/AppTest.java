package com.beldavel.ucsfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.beldavel.ucsfm.db.SQLiteHelper;
import com.beldavel.ucsfm.home.playeraudio.AudioControll;
import com.beldavel.ucsfm.model.Emissora;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/**
 * What the app's tests share: AsyncTasks run their background work inline (onPostExecute still
 * waits for the main looper), and the app's static state is reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void asyncTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // As on a phone, a media player call in the wrong state throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
    }

    @After
    public void reset() {
        AudioControll.setPlayer(null);
        SQLiteHelper.getDatabase(app).close();
    }

    protected Emissora guarda(int codigo, String nome) throws Exception {
        Emissora emissora = new Emissora();
        emissora.setCodigoInterno(codigo);
        emissora.setNome(nome);
        emissora.setUrlStreamingAndroid("http://radio.example/stream/" + codigo);
        emissora.setSite("http://radio.example/" + codigo);
        emissora.setTelefone("(54) 3218-200" + codigo);
        emissora.setTelefoneSMS("+55 54 9999-000" + codigo);
        SQLiteHelper.getDatabase(app).getDao(Emissora.class).create(emissora);
        // Robolectric's media player stands in for the phone's: it plays the streams it is told of.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(emissora.getUrlStreamingAndroid())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return emissora;
    }

    /** Lets Player's preparing thread run, then the main looper deliver what it posted. */
    protected void aguardaPlayer() throws InterruptedException {
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Message of the alert shown last, or null when none is showing. */
    protected String alerta() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
