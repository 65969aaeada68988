/*
 * Fills the station grid from all Emissora rows in the local database and forwards station choices
 * to the Home activity. init needs the inflated radios layout: it finds the grid, loads the rows,
 * and restores the station saved under the "emissora" preference key without starting playback. A
 * grid click saves that position, marks it in the adapter and switches station with autoplay on.
 */
package com.beldavel.ucsfm.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.j256.ormlite.dao.Dao;
import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.db.SQLiteHelper;
import com.beldavel.ucsfm.home.gridadapter.RadiosGridAdapter;
import com.beldavel.ucsfm.model.Emissora;
import com.beldavel.ucsfm.util.Util;

import java.sql.SQLException;
import java.util.List;

public class Radios implements AdapterView.OnItemClickListener {

    private Context context;
    private View view;

    private GridView grid;
    private RadiosGridAdapter adapter;

    private List<Emissora> emissoras;

    public void init(Context context, View view) {
        this.context = context;
        this.view = view;

        initComponents();
        carregaDados();
    }

    private void carregaDados() {
        try {
            Dao<Emissora, Integer> dao = SQLiteHelper.getDatabase(context).getDao(Emissora.class);
            emissoras = dao.queryForAll();

            refreshGridView();
        }
        catch (SQLException e){
            e.printStackTrace();
        }
    }

    private void refreshGridView() {
        // A null or empty list leaves the grid with no adapter or listener, so no station can be
        // picked.
        if(emissoras != null && !emissoras.isEmpty()) {
            adapter = new RadiosGridAdapter(context, emissoras);
            grid.setAdapter(adapter);

            grid.setOnItemClickListener(this);

            // checked last radio selected
            final int radioIndex = Util.getIntFromPreferences((Home) context, "emissora");

            // autoplay false, so startup only selects the saved station; playback starts on a user
            // click.
            trocaRadio(radioIndex, false);
        }
        else{
            Log.e("Radios", "Nenhuma emissora foi encontrada");
        }
    }

    /**
     * position is both the grid position and the index into emissoras, which match because the
     * adapter is built from that same list; an index outside the list throws, and the catch prints
     * it.
     */
    private void trocaRadio(int position, boolean autoplay) {
        if(context instanceof Home) {
            try {
                Util.putIntInPreferences((Home) context, position, "emissora");
                adapter.itemChecked(position);
                ((Home) context).trocarRadio(emissoras.get(position), autoplay);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        trocaRadio(position, true);
    }

    private void initComponents() {
        grid = (GridView) view.findViewById(R.id.gridEmissoras);
    }
}
