/*
 * Supplies the station grid, where each cell shows the station's logo and the one checked position
 * shows a highlight frame in place of the logo. itemChecked(int) records the selected position and
 * calls notifyDataSetChanged, so the grid redraws its visible cells through getView. Cell views
 * are recycled, so getView sets padding and visibility on both branches of each check rather than
 * relying on defaults.
 */
package com.beldavel.ucsfm.home.gridadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.model.Emissora;
import com.beldavel.ucsfm.util.LogoEmissoras;

import java.util.List;

public class RadiosGridAdapter extends BaseAdapter {

	private Context context;
	private List<Emissora> itens;
	private LayoutInflater inflater = null;
	/**
	 * Position of the highlighted cell. It starts at 0, so the first station shows as selected
	 * until itemChecked is called. A position outside the list leaves every cell unselected.
	 */
	private int itemChecked = 0;

	public RadiosGridAdapter(Context context, List<Emissora> itens) {
		super();
		this.context = context;
		this.itens = itens;
	}

	public int getCount() {
		return itens.size();
	}	

	public Object getItem(int item) {
		return itens.get(item);
	}

	/**
	 * Every item reports the same id, so ids cannot tell stations apart.
	 */
	public long getItemId(int position) {
		return 0;
	}
	
	public void itemChecked(int posiçao){
		this.itemChecked = posiçao;
		this.notifyDataSetChanged();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A new cell is inflated only when the grid has no recycled view to pass in.
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.item_grid_emissora, null);
        }
		
		// Only the last cell gets 60 px of bottom padding; for example, with 5 stations that is
		// position 4. The else resets the padding because a recycled view may still carry it.
		if(position == this.getCount()-1){
			vi.setPadding(0, 0, 0, 60);
		} else{
			vi.setPadding(0, 0, 0, 0);
		}

		final Emissora emissora = (Emissora) getItem(position);

		// altera logo grid
		ImageView logoRadio = (ImageView)vi.findViewById(R.id.logo_item_grid);
		LogoEmissoras.logo(logoRadio, emissora.getCodigoInterno(), context);
		
		// seta moldura ao redor do item do grid selecionado
		ImageView moldura = (ImageView)vi.findViewById(R.id.moldura_item_grid);
		// Both branches set both views, since a recycled cell keeps the visibility it had in its
		// previous position.
		if(position == itemChecked){
			moldura.setVisibility(View.VISIBLE);
			LogoEmissoras.logo_selected(moldura, emissora.getCodigoInterno(), context);
			// apaga logo da emissora selecionado
			logoRadio.setVisibility(View.INVISIBLE);
		} else{
			logoRadio.setVisibility(View.VISIBLE);
			moldura.setVisibility(View.INVISIBLE);
		}
		return vi;
	}
}
