/*
 * Drives the four menu buttons of a Home activity. Each click gives the clicked button its
 * selected icon, resets the other three to normal icons, and passes its index (1 radios, 2 news, 3
 * contact, 4 social) to Home.imageButtonClicked. The constructor wires the listeners and then
 * applies the index 1 state, so the station panel shows as soon as the menu is built.
 */
package com.beldavel.ucsfm.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.beldavel.ucsfm.R;

public class Menu {
    private Context context;

    private ImageButton btn1, btn2, btn3, btn4;

    /**
     * The context must be a Home whose layout is already set, because initButtons casts it and
     * finds the buttons by id without an instanceof check.
     */
    public Menu(Context context) {
        this.context = context;

        initButtons();
        defaultButtonClicked();
    }

    /**
     * Repeats the first button's click handling, so startup selects the station panel and its
     * icon.
     */
    private void defaultButtonClicked() {
        if(context instanceof Home) {
            btn1.setImageResource(R.drawable.ic_radios_selected);
            btn2.setImageResource(R.drawable.ic_noticias);
            btn3.setImageResource(R.drawable.ic_contato);
            btn4.setImageResource(R.drawable.ic_social);

            ((Home) context).imageButtonClicked(1);
        }
    }

    private void initButtons() {

        btn1 = (ImageButton) ((Home) context).findViewById(R.id.btnRadios);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context instanceof Home) {
                    btn1.setImageResource(R.drawable.ic_radios_selected);
                    btn2.setImageResource(R.drawable.ic_noticias);
                    btn3.setImageResource(R.drawable.ic_contato);
                    btn4.setImageResource(R.drawable.ic_social);

                    ((Home) context).imageButtonClicked(1);
                }
            }
        });

        btn2 = (ImageButton) ((Home) context).findViewById(R.id.btnNoticias);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context instanceof Home) {
                    btn1.setImageResource(R.drawable.ic_radios);
                    btn2.setImageResource(R.drawable.ic_noticias_selected);
                    btn3.setImageResource(R.drawable.ic_contato);
                    btn4.setImageResource(R.drawable.ic_social);

                    ((Home) context).imageButtonClicked(2);
                }
            }
        });

        // The button found under btnPodcasts drives index 3, which Home maps to the contact panel.
        btn3 = (ImageButton) ((Home) context).findViewById(R.id.btnPodcasts);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context instanceof Home) {
                    btn1.setImageResource(R.drawable.ic_radios);
                    btn2.setImageResource(R.drawable.ic_noticias);
                    btn3.setImageResource(R.drawable.ic_contato_selected);
                    btn4.setImageResource(R.drawable.ic_social);

                    ((Home) context).imageButtonClicked(3);
                }
            }
        });

        btn4 = (ImageButton) ((Home) context).findViewById(R.id.btnSocial);
        // Index 4 only overlays the social frame in Home, yet the icons still mark social as the
        // one selected button.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context instanceof Home) {
                    btn1.setImageResource(R.drawable.ic_radios);
                    btn2.setImageResource(R.drawable.ic_noticias);
                    btn3.setImageResource(R.drawable.ic_contato);
                    btn4.setImageResource(R.drawable.ic_social_selected);

                    ((Home) context).imageButtonClicked(4);
                }
            }
        });
    }
}
