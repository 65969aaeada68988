/*
 * Drives the WebViewSocial activity under Robolectric in two cases. One test opens it with a
 * header and a url extra. It checks that the header text shows, that the WebView loads the url,
 * and that the five buttons of the bar act on the WebView and the activity. The other test opens
 * it with no extras and checks that nothing is loaded.
 */
package com.beldavel.ucsfm.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldavel.ucsfm.AppTest;
import com.beldavel.ucsfm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class WebViewSocialTest extends AppTest {

    @Test
    public void mostraOCabecalhoEAPaginaEOsBotoesComandamAWebView() {
        Intent intent = new Intent(app, WebViewSocial.class).putExtra("header", "Facebook")
                .putExtra("url", "http://radio.example/facebook");
        // setup() takes the activity through its creation and start, so the extras have already
        // been read by the time the views are looked up.
        WebViewSocial tela = Robolectric.buildActivity(WebViewSocial.class, intent).setup().get();

        assertEquals("Facebook", ((TextView) tela.findViewById(R.id.header_web_social)).getText().toString());
        ShadowWebView web = shadowOf((WebView) tela.findViewById(R.id.webViewSocial));
        assertEquals("http://radio.example/facebook", web.getLastLoadedUrl());

        // Back, forward, stop, reload and close, in the layout's order, each through its onClick.
        ViewGroup botoes = (ViewGroup) tela.findViewById(R.id.barraWebViewSocial);
        // Robolectric's WebView keeps no history of its own: the page loaded, then one after it.
        web.pushEntryToHistory("http://radio.example/facebook");
        web.pushEntryToHistory("http://radio.example/facebook/fotos");
        botoes.getChildAt(0).performClick();
        assertEquals(1, web.getGoBackInvocations());
        botoes.getChildAt(1).performClick();
        assertEquals(1, web.getGoForwardInvocations());
        // The shadow has no counter for stop, so this test only clicks the stop button before
        // going on to reload.
        botoes.getChildAt(2).performClick();
        botoes.getChildAt(3).performClick();
        assertEquals(1, web.getReloadInvocations());
        botoes.getChildAt(4).performClick();
        // The fifth button finishes the activity instead of acting on the WebView.
        assertTrue(tela.isFinishing());
    }

    @Test
    public void semParametrosNaoCarregaNada() {
        // With no header or url extra, the activity must come up without loading any page.
        WebViewSocial tela = Robolectric.buildActivity(WebViewSocial.class).setup().get();
        assertNull(shadowOf((WebView) tela.findViewById(R.id.webViewSocial)).getLastLoadedUrl());
    }
}
