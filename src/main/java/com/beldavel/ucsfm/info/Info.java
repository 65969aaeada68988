/*
 * Shows a static about screen: onCreate inflates the layout, looks up two text views and fills
 * them with fixed text about the station's programming and the app's credits. initComponents must
 * run before preencheCampos, because preencheCampos writes into the views that initComponents
 * finds.
 */
package com.beldavel.ucsfm.info;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.beldavel.ucsfm.R;

public class Info extends Activity {
	
	private TextView textPerfil;
	private TextView textAplicativo;	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity);
		initComponents();
		preencheCampos();
	}
	
	private void preencheCampos(){
		// Both texts are hard-coded here rather than read from string resources, so changing the
		// wording means editing this method.
		String perfil = "Situada na serra Gaúcha, com emissoras em Caxias do Sul, Bento Gonçalves e Vacaria oferece uma programação contemporânea, moderna e educativa: um mix de músicas dos mais variados estilos, como rock, pop, jazz, blues, mpb, lounge, word music. Harmoniza novas tendências e clássicos consagrados.\n" +
				         "A programação da Radio Aurora é elaborada tendo como base o público Adulto Jovem – um ouvinte informado, antenado para as novas tendências e com potencial de consumo. Para tal público, música, além de entretenimento, é um universo de conhecimento e aprendizagem. Esse ouvinte possui uma característica que o diferencia dos demais, pois busca aprofundar-se na música que ouve e conhecer o artista que a interpreta.";
		String aplicativo = "Desenvolvimento: Oficina Alfa Apps\nDesign e interface por: Estúdio Beta Criativo\n\nCopyright © Radio Aurora - Todos os direitos reservados.";
		textPerfil.setText(perfil);
		textAplicativo.setText(aplicativo);
	}
	
	private void initComponents(){
		textPerfil = (TextView)findViewById(R.id.textPerfil);
		textAplicativo = (TextView)findViewById(R.id.textAplicativo);
	}
}
