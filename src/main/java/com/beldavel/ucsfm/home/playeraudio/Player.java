/*
 * Plays the selected station's stream with one MediaPlayer and drives the player panel of the Home
 * activity: the play/stop button, the spinner, the name labels, the action buttons and a volume
 * bar. The shared field playerState holds a PlayerStatus code, and each change to it is followed
 * by updateUI so the icon and spinner match. play() loads the station URL and starts async
 * preparation; onPrepared then starts playback, and stop, onCompletion and onError release the
 * player so the next play() builds a fresh one. The volume bar writes the music stream volume, and
 * a settings observer pushes system changes back into the bar.
 */
package com.beldavel.ucsfm.home.playeraudio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.beldavel.ucsfm.R;
import com.beldavel.ucsfm.home.Home;
import com.beldavel.ucsfm.info.Info;
import com.beldavel.ucsfm.model.Emissora;
import com.beldavel.ucsfm.util.Util;

public class Player extends PlayerStatus implements OnPreparedListener, OnCompletionListener, OnErrorListener, OnBufferingUpdateListener, OnInfoListener {

	private MediaPlayer mPlayer;
	private Context context;
	private Emissora emissora;

	private RelativeLayout framePlayer;
	private ImageView backgroundPlayer;

	private ImageButton btnPlayStop;

	private TextView noAr_emissora;
	private TextView nome_emissora;

	private ProgressBar spinner;

	private int playerState;
	
	// VOLUME
	private SeekBar volumeBar;
	private VolumeObserver volumeObserver;
	
	/**
	 * No station is set here, so the labels keep their text. A play() before setEmissora fails
	 * inside its try block and ends in IDLE.
	 */
	public Player(Context context){
		this.context = context;
		initPlayer();
		
		// VOLUME
		initVolumeControl();
		
		// This must run after initPlayer, which looks up the text views it writes to.
		atualizaDadosEmissora();
	}
	
	public Player(Context context, Emissora emissora){
		this.context = context;
		this.emissora = emissora;
		initPlayer();
		
		// VOLUME
		initVolumeControl();
		atualizaDadosEmissora();
	}
	
	/**
	 * Maps the state to the button image and the spinner. WAITING swaps the icon for a clear image
	 * so only the spinner shows. A value other than the four codes leaves the UI unchanged.
	 */
	private void updateUI(){
		switch (playerState) {
		case PLAYING:
			btnPlayStop.setImageResource(R.drawable.ic_stop_audio);
			this.spinner.setVisibility(View.GONE);
			break;
		case WAITING:
			btnPlayStop.setImageResource(R.drawable.clear_image);
			this.spinner.setVisibility(View.VISIBLE);
			break;
		case PAUSED:
			btnPlayStop.setImageResource(R.drawable.ic_play_audio);
			this.spinner.setVisibility(View.GONE);
			break;
		case IDLE:
			btnPlayStop.setImageResource(R.drawable.ic_play_audio);
			this.spinner.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * A stream still preparing counts as running, so a tap during WAITING cancels it instead of
	 * starting a second preparation.
	 */
	private void playStop(){
		if(playerState == PLAYING || playerState == WAITING)
			stop();
		else
			play();
	}
	
	/**
	 * Example: when paused, the player is not playing but the state is PAUSED, so it is replaced
	 * below and the stream restarts from a fresh connection rather than resuming.
	 */
	public void play(){
		try {			
			Log.e("Play", emissora.getUrlStreamingAndroid());
			
			if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }

			// setDataSource needs a player in its Idle state, so one that is playing, paused or
			// still preparing is replaced by a fresh instance.
			if(mPlayer.isPlaying() || playerState == WAITING || playerState == PAUSED){
				mPlayer.stop();
				mPlayer.release();
				// o player liberado não pode ser reutilizado
				mPlayer = new MediaPlayer();
			}
			
			// Checked exceptions from opening the URL land in the catch block below.
			mPlayer.setDataSource(context, Uri.parse(emissora.getUrlStreamingAndroid()));
						
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnBufferingUpdateListener(this);
			mPlayer.setOnInfoListener(this);
			mPlayer.setOnErrorListener(this);
			
			// WAITING is set before preparation starts, so the spinner shows at once and another
			// tap goes to stop().
			playerState = WAITING;
			updateUI();
				
			// The thread keeps its own reference, since stop() may release and null the field
			// before it runs; a released player then throws here and is left alone.
			final MediaPlayer player = mPlayer;
			// The outcome does not come back from this thread; it arrives through onPrepared or
			// onError, registered above.
			new Thread(new Runnable() {
	            public void run() {
	            	try {
	            		player.prepareAsync();
	            	} catch (IllegalStateException e) {
	            		e.printStackTrace();
	            	}
	            }
	        }).start();
			
		} catch (Exception e) {
			// After any failure the player is released, and the next play() creates one.
			e.printStackTrace();
			if (mPlayer != null)
				mPlayer.release();
			mPlayer = null;
			playerState = IDLE;
			updateUI();
		}
	}
	
	/**
	 * With no player this does nothing, and the state stays as it was. An existing player in IDLE
	 * is kept rather than released, and only the state and UI are reset.
	 */
	public void stop(){		
		if(mPlayer != null){
			// A playing, preparing or paused player is released, so the next play() builds a new one.
			if(playerState == PLAYING || playerState == WAITING || playerState == PAUSED){
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
			playerState = IDLE;
			updateUI();
		}
	}
	
	/**
	 * This acts only while audio is actually playing; in any other case nothing changes.
	 */
	public void pause(){		
		if(mPlayer != null){
			if(mPlayer.isPlaying()){
				mPlayer.pause();
				playerState = PAUSED;
				updateUI();
			}
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Preparation has finished, so start is allowed here. Apart from buffer updates, this is
		// the only place that sets PLAYING.
		mPlayer.start();
		playerState = PLAYING;
		updateUI();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The stream ended, so the player is released and cleared, and the next play() creates a
		// new one.
		mPlayer.release();
		mPlayer = null;
		
		playerState = IDLE;
		updateUI();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.e("Buffer", percent +" %");
		
		// Updates count only while audio plays, so a paused or preparing player keeps its state.
		// Below 9 percent (e.g. 5) the spinner shows as WAITING. At 9 or above the state is PLAYING.
		if(!mp.isPlaying())
			return;
		if(percent < 9){
			playerState = WAITING;
			updateUI();
		} else {
			playerState = PLAYING;
			updateUI();
		}
	}

	/**
	 * Returns false, so info events are not handled here.
	 */
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	/**
	 * Drops the failed player and returns the controls to IDLE. Returns true, the error handled, so
	 * MediaPlayer does not call onCompletion on the player already released.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mPlayer.release();
		mPlayer = null;
		
		playerState = IDLE;
		updateUI();
		
		return true;
	}
	
	/**
	 * Both labels get the station name. With no station they keep their current text.
	 */
	public void atualizaDadosEmissora(){
		if(emissora != null){
			noAr_emissora.setText(emissora.getNome());
			nome_emissora.setText(emissora.getNome());
		}
	}

	/**
	 * Opens or closes the panel by growing or shrinking the background's layout height by the
	 * panel height. For example, a background of 200 with a panel of 80 becomes 280 when opened.
	 * Both heights are read before visibility changes.
	 */
	public void abreFechaPlayer(){
		int heightBackground = backgroundPlayer.getHeight();
		int heightPlayer = framePlayer.getHeight();
		if(framePlayer.getVisibility() == View.GONE){
			backgroundPlayer.getLayoutParams().height = heightBackground + heightPlayer;
			framePlayer.setVisibility(View.VISIBLE);
			// Opening also starts the stream when nothing is playing or preparing and a station is
			// set.
			if(playerState != PLAYING && playerState != WAITING && emissora != null)
				play();
		} else{
			backgroundPlayer.getLayoutParams().height = heightBackground - heightPlayer;
			framePlayer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens only. Unlike abreFechaPlayer it does not check for a station, so with none, play()
	 * ends in its catch block with the state IDLE.
	 */
	public void abrePlayer(){
		int heightBackground = backgroundPlayer.getHeight();
		int heightPlayer = framePlayer.getHeight();
		if(framePlayer.getVisibility() == View.GONE){
			backgroundPlayer.getLayoutParams().height = heightBackground + heightPlayer;
			framePlayer.setVisibility(View.VISIBLE);
			if(playerState != PLAYING && playerState != WAITING)
				play();
		} 
	}
	
	/**
	 * Closes only and leaves playback running. A panel that is already GONE is left as it is.
	 */
	public void fechaPlayer(){
		int heightBackground = backgroundPlayer.getHeight();
		int heightPlayer = framePlayer.getHeight();
		if(framePlayer.getVisibility() != View.GONE){
			backgroundPlayer.getLayoutParams().height = heightBackground - heightPlayer;
			framePlayer.setVisibility(View.GONE);
		}
	}
	
	private void enviaSMS(){
		// An SMS number holding the text "null" counts as missing. The dialog asks before sending,
		// and the neutral button just closes it.
		if(emissora != null && !emissora.getTelefoneSMS().equals("null")){
			new AlertDialog.Builder(context)
			.setTitle(Util.getString(R.string.s000xS2, context))
			.setMessage(Util.getString(R.string.s000xS44, context))
			.setNeutralButton(Util.getString(R.string.s000xS42, context), null)
			.setPositiveButton(Util.getString(R.string.s000xS43, context), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Util.enviaSMS(emissora.getTelefoneSMS(), context);
				}
			}).show();
		}
	}
	
	private void abreSite(){
		// A site holding the text "null" counts as missing, and then nothing opens.
		if(emissora != null && !emissora.getSite().equals("null")){
			Util.abreSite(emissora.getSite(), context);
		}
	}
	
	private void ligar(){
		// Same rule as for SMS: the text "null" means there is no phone number, and the call is
		// placed only after the positive button.
		if(emissora != null && !emissora.getTelefone().equals("null")){
			new AlertDialog.Builder(context)
			.setTitle(Util.getString(R.string.s000xS2, context))
			.setMessage(Util.getString(R.string.s000xS41, context))
			.setNeutralButton(Util.getString(R.string.s000xS42, context), null)
			.setPositiveButton(Util.getString(R.string.s000xS43, context), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Util.ligar(emissora.getTelefone(), context);
				}
			}).show();
		}
	}
	
	/**
	 * Opens the Info screen, whatever the station or playback state.
	 */
	private void abreInfo(){
		Intent i = new Intent(context, Info.class);
		context.startActivity(i);
	}
	
	// VOLUME
	
		private void initVolumeControl() {		
			// Handler() binds to the calling thread's looper, so onChange runs on that thread.
			volumeObserver = new VolumeObserver(new Handler());
		
			// The observer watches all of Settings.System and its descendants, so any system
			// setting change, not only volume, refreshes the bar.
			context.getApplicationContext().getContentResolver().registerContentObserver(
					Settings.System.CONTENT_URI, true, volumeObserver);
			
		}
		
		private class VolumeObserver extends ContentObserver {
			public VolumeObserver(Handler handler) {
				super(handler);
			}

			/**
			 * The one-argument form forwards to the two-argument form, so both callback versions
			 * end in updateVolumeBar.
			 */
			public void onChange(boolean selfChange) {
				this.onChange(selfChange, null);
			}

			public void onChange(boolean selfChange, Uri uri) {
				updateVolumeBar();			
			}
		}

		/**
		 * The bar uses the music stream's own volume steps, so its progress equals the current
		 * volume index and its max equals the stream maximum.
		 */
		public synchronized void updateVolumeBar() {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volumeBar.setProgress(curVolume);
			volumeBar.setMax(maxVolume);
		}

	/**
	 * Every view is looked up through a cast to Home, so the context must be that activity. Each
	 * button gets Util.onClickShadow and a listener that calls the matching private action.
	 */
	private void initPlayer() {
		framePlayer = (RelativeLayout)((Home)context).findViewById(R.id.framePlayer);
		backgroundPlayer = (ImageView)((Home)context).findViewById(R.id.background_player);
		
		btnPlayStop = (ImageButton) ((Home)context).findViewById(R.id.btnPlayStop);
		Util.onClickShadow(btnPlayStop);
		btnPlayStop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				playStop();
			}
		});

		spinner = (ProgressBar) ((Home)context).findViewById(R.id.spinnerPlayer);
		spinner.setVisibility(View.GONE);
		
		ImageButton btnAbreFechaPlayer = (ImageButton) ((Home)context).findViewById(R.id.btnAbreFechaPlayer);
		Util.onClickShadow(btnAbreFechaPlayer);
		btnAbreFechaPlayer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				abreFechaPlayer();
			}
		});

		ImageButton btnSMS = (ImageButton) ((Home)context).findViewById(R.id.btnSMS);
		Util.onClickShadow(btnSMS);
		btnSMS.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				enviaSMS();
			}
		});

		ImageButton btnSite = (ImageButton) ((Home)context).findViewById(R.id.btnSite);
		Util.onClickShadow(btnSite);
		btnSite.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				abreSite();
			}
		});

		ImageButton btnTelefone = (ImageButton) ((Home)context).findViewById(R.id.btnTelefone);
		Util.onClickShadow(btnTelefone);
		btnTelefone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ligar();
			}
		});

		ImageButton btnInfo = (ImageButton) ((Home)context).findViewById(R.id.btnInfo);
		Util.onClickShadow(btnInfo);
		btnInfo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				abreInfo();
			}
		});

		noAr_emissora = (TextView)((Home)context).findViewById(R.id.no_ar_emissora);
		nome_emissora = (TextView)((Home)context).findViewById(R.id.nome_emissora);
		
		volumeBar = (SeekBar)((Home)context).findViewById(R.id.volumeBar);
		// The listener does not check fromUser, so setProgress from updateVolumeBar also writes
		// the volume, using the value it just read. Flags of 0 set the volume without showing the
		// system volume UI.
		volumeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			
			}
		
			public void onStartTrackingTouch(SeekBar seekBar) {
			
			}
		
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});
	}
	
	public Emissora getEmissora() {
		return emissora;
	}
	
	/**
	 * This only stores the station. The labels change only when atualizaDadosEmissora is called,
	 * and a running stream keeps playing until play() runs again.
	 */
	public void setEmissora(Emissora emissora) {
		this.emissora = emissora;
	}
}
