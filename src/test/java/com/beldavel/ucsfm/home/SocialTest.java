/*
 * Checks Home's social menu. btnSocial shows frameSocial, and each of the other three menu buttons
 * hides it again. The Facebook and Twitter buttons start WebViewSocial with a header and the URL
 * stored in the Links table. With no Links row, those buttons start nothing and show an alert
 * instead.
 */
package com.beldavel.ucsfm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.beldavel.ucsfm.AppTest;
import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.db.SQLiteHelper;
import com.beldavel.ucsfm.model.Links;
import com.beldavel.ucsfm.social.WebViewSocial;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SocialTest extends AppTest {

    private Home home;

    /**
     * Returns the intent the click started, or null when it started none.
     */
    private Intent clica(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private void abreWebView(int botao, int cabecalho, String url) {
        Intent intent = clica(botao);
        assertEquals(WebViewSocial.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.getString(cabecalho), intent.getStringExtra("header"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void menuSocialMostraOQuadroEOsBotoesAbremAsPaginas() throws Exception {
        Links links = new Links();
        links.setUrlFacebook("http://radio.example/facebook");
        links.setUrlTwitter("http://radio.example/twitter");
        // The row goes in before Home opens, because the buttons' URLs come only from the Links
        // table.
        SQLiteHelper.getDatabase(app).getDao(Links.class).create(links);
        home = Robolectric.buildActivity(Home.class).setup().get();
        View quadro = home.findViewById(R.id.frameSocial);
        assertEquals(View.GONE, quadro.getVisibility());

        for (int outro : new int[] {R.id.btnRadios, R.id.btnNoticias, R.id.btnPodcasts}) {
            clica(R.id.btnSocial);
            assertEquals(View.VISIBLE, quadro.getVisibility());
            clica(outro);
            assertEquals(View.GONE, quadro.getVisibility());
        }

        // The last pass of the loop hid the frame, so it is opened again before its buttons are
        // pressed.
        clica(R.id.btnSocial);
        abreWebView(R.id.btnFacebook, R.string.s000xS5, "http://radio.example/facebook");
        abreWebView(R.id.btnTwitter, R.string.s000xS6, "http://radio.example/twitter");
    }

    @Test
    public void semLinksGuardadosAlerta() {
        home = Robolectric.buildActivity(Home.class).setup().get();
        clica(R.id.btnSocial);
        for (int botao : new int[] {R.id.btnFacebook, R.id.btnTwitter}) {
            // Nothing starts for either button, and each press shows the alert.
            assertNull(clica(botao));
            assertEquals(app.getString(R.string.s000xS7), alerta());
        }
    }
}
