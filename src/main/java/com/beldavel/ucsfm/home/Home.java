/*
 * Hosts the app's main screen. It is one activity that swaps one of three lazily inflated panels
 * (station grid, news feed, contact form) into a content layout, shows or hides a separate social
 * frame, and owns the shared audio player held statically by AudioControll. onCreate builds the
 * player before the Radios helper and the Menu, because building the Menu at once selects the
 * station panel, whose loading calls back into trocarRadio and needs the player. Menu buttons call
 * imageButtonClicked, Radios calls trocarRadio, and the Facebook and Twitter buttons open
 * WebViewSocial with URLs that carregaLinks reads from the database.
 */
package com.beldavel.ucsfm.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.contato.Contato;
import com.beldavel.ucsfm.dao.LinksCustonDAO;
import com.beldavel.ucsfm.home.playeraudio.AudioControll;
import com.beldavel.ucsfm.home.playeraudio.Player;
import com.beldavel.ucsfm.model.Emissora;
import com.beldavel.ucsfm.model.Links;
import com.beldavel.ucsfm.rss.NoticiaRSSController;
import com.beldavel.ucsfm.social.WebViewSocial;
import com.beldavel.ucsfm.util.Util;

import java.sql.SQLException;

public class Home extends Activity {

    /**
     * content holds whichever panel is current; frameSocial is a separate overlay that only menu
     * index 4 makes visible.
     */
    private RelativeLayout content, frameSocial;

    private Menu menu;
    private NoticiaRSSController noticias;
    private Contato contato;
    private Radios radios;
    private Links links;

    /**
     * Each panel is inflated on its first selection and then reused, so each helper's init runs
     * once per activity instance.
     */
    private View childNoticias, childContato, childRadios;

    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_activity);

        // Order matters: initMenu selects panel 1 at once, which needs content from
        // initComponents, the player from initPlayer and the helper from initRadios. Links load
        // last, which is enough because they are read only when a later click first opens the news
        // panel.
        initComponents();
        initPlayer();
        initRadios();
        initNoticias();
        initContato();
        initMenu();
        carregaLinks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the volume bar on return, since the stream volume may have changed while the
        // activity was in the background.
        if(AudioControll.getPlayer() != null) {
            AudioControll.getPlayer().updateVolumeBar();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and clears the static reference, so the null checks elsewhere skip a
        // player tied to this destroyed activity.
        if (AudioControll.getPlayer() != null) {
            AudioControll.getPlayer().stop();
            AudioControll.setPlayer(null);
        }
        super.onDestroy();
    }

    /**
     * Listener dos botoes do menu
     */
    public void imageButtonClicked(int index) {
        // Created on the first menu click; the panel methods below use it without a null check of
        // their own.
        if (inflater == null) {
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        // Indexes 1 to 3 hide the social frame and swap the panel, with a transparent background
        // only for the station grid; any other value changes nothing.
        switch(index) {
            case 1:
                content.setBackgroundResource(R.color.transparente);
                frameSocialSelected(false);
                radiosSelected();
                break;
            case 2:
                content.setBackgroundResource(R.color.branco);
                frameSocialSelected(false);
                noticiasSelected();
                break;
            case 3:
                content.setBackgroundResource(R.color.branco);
                frameSocialSelected(false);
                contatoSelected();
                break;
            // Index 4 leaves the current panel in place and overlays the social frame; the
            // background stays transparent when the station grid sits underneath.
            case 4:
                if(content.getChildAt(0) != childRadios){
                    content.setBackgroundResource(R.color.branco);
                }
                frameSocialSelected(true);
                break;
        }
    }

    private void radiosSelected() {
        if(childRadios == null) {
            childRadios = inflater.inflate(R.layout.radios_activity, null);
            // init loads the stations and restores the saved one, so it runs only on this first
            // inflation.
            radios.init(this, childRadios);
        }

        if(content.getRootView() != childRadios) {
            content.removeAllViews();
            content.addView(childRadios, content.getLayoutParams());
        }
    }

    private void noticiasSelected() {
        if(childNoticias == null) {
            childNoticias = inflater.inflate(R.layout.noticia_rss_controller_activity, null);
            // Receives links, which is still null if carregaLinks hit an SQLException.
            noticias.init(links, this, childNoticias);
        }

        if(content.getRootView() != childNoticias) {
            content.removeAllViews();
            content.addView(childNoticias, content.getLayoutParams());
        }
    }

    private void contatoSelected() {
        if(childContato == null) {
            childContato = inflater.inflate(R.layout.contato_activity, null);
            contato.init(this, childContato);
        }

        // Passes the current station's internal code on every visit, so the form follows station
        // changes made after it was first built.
        if(AudioControll.getPlayer().getEmissora() != null) {
            contato.setCodigoEmissora(AudioControll.getPlayer().getEmissora().getCodigoInterno());
        }

        if(content.getRootView() != childContato) {
            content.removeAllViews();
            content.addView(childContato, content.getLayoutParams());
        }
    }

    private void frameSocialSelected(boolean status) {
        if(status) {
            frameSocial.setVisibility(View.VISIBLE);
        }
        else {
            frameSocial.setVisibility(View.GONE);
        }
    }

    /**
     * Troca de radio feita pelos gridviews
     */
    public void trocarRadio(Emissora emissora, boolean autoPlay) {
        // Sets the station, refreshes its shown data, then stops what was playing; with autoPlay
        // false, as in the startup restore, the player stays stopped on the new station. Without a
        // player nothing happens.
        if (AudioControll.getPlayer() != null) {
            AudioControll.getPlayer().setEmissora(emissora);
            AudioControll.getPlayer().atualizaDadosEmissora();
            AudioControll.getPlayer().stop();
            if (autoPlay) {
                AudioControll.getPlayer().play();
                AudioControll.getPlayer().abrePlayer();
            }
        }
    }

    public void abreFacebook(View v) {
        Log.e("Home", "Função abre Facebook");
        // Either a null Links object or a null URL shows an alert instead of opening the web view.
        if(links != null && links.getUrlFacebook() != null) {
            Intent i = new Intent(this, WebViewSocial.class);
            i.putExtra("header", Util.getString(R.string.s000xS5, this));
            i.putExtra("url", links.getUrlFacebook());
            startActivity(i);
        }
        else {
            Log.e("Home", "Objeto Links com URL FACEBOOK null");
            Util.alerta(Util.getString(R.string.s000xS2, this), Util.getString(R.string.s000xS7, this), this);
        }
    }

    public void abreTwitter(View v) {
        Log.e("Home", "Função abre Twitter");
        // Same null handling as abreFacebook, using the Twitter URL.
        if(links != null && links.getUrlTwitter() != null) {
            Intent i = new Intent(this, WebViewSocial.class);
            i.putExtra("header", Util.getString(R.string.s000xS6, this));
            i.putExtra("url", links.getUrlTwitter());
            startActivity(i);
        }
        else {
            Log.e("Home", "Objeto Links com URL Twitter null");
            Util.alerta(Util.getString(R.string.s000xS2, this), Util.getString(R.string.s000xS7, this), this);
        }
    }

    private void initMenu() {
        menu = new Menu(this);
    }

    private void initPlayer() {
        AudioControll.setPlayer(new Player(this));
    }

    private void initRadios() {
        radios = new Radios();
    }

    private void initNoticias() {
        noticias = new NoticiaRSSController();
    }

    private void initContato() {
        contato = new Contato();
    }

    private void carregaLinks() {
        try {
            LinksCustonDAO linksCustonDAO = new LinksCustonDAO();
            // On SQLException links stays null, and the social buttons then fall back to the
            // alert.
            links = linksCustonDAO.query(this);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Atualiza a barra de volume do player ao usar as teclas de volume
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The superclass result is still returned, so the system handles the volume keys itself;
        // this only keeps the player's bar in sync.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
            if (AudioControll.getPlayer() != null) {
                AudioControll.getPlayer().updateVolumeBar();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initComponents() {
        content = (RelativeLayout) findViewById(R.id.content);

        frameSocial = (RelativeLayout) findViewById(R.id.frameSocial);
        // Hidden at start so the first screen shows only the station panel.
        frameSocial.setVisibility(View.GONE);

        ImageButton btnFacebook = (ImageButton) findViewById(R.id.btnFacebook);
        Util.onClickShadow(btnFacebook);

        ImageButton btnTwitter = (ImageButton) findViewById(R.id.btnTwitter);
        Util.onClickShadow(btnTwitter);
    }
}
