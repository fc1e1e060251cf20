/*
 * An AudioInterface over FFmpegMediaPlayer that prepares asynchronously yet keeps the
 * prepare-then-start order callers use. prepare clears both flags and calls prepareAsync; start
 * sets tostart and posts START only if preparation has already finished. The prepared listener
 * sets prepared and also posts START, so playback begins on whichever of the two happens last.
 * START clears tostart after starting, so each request starts the player once.
 */
package selrilin;

import android.app.Activity;
import android.os.Handler;

import java.io.IOException;

import org.apache.cordova.CordovaInterface;

import wseemann.media.FFmpegMediaPlayer;

public class FFmpegAudioMediaPlayer implements AudioInterface {
	FFmpegMediaPlayer mediaPlayer = new FFmpegMediaPlayer();
	Handler handler;
	private boolean prepared = false;
	private boolean tostart;
	private final CordovaInterface cordova;
	
	public FFmpegAudioMediaPlayer(Activity activity, CordovaInterface cordova) {
		this.cordova  = cordova;
		// A Handler created this way is tied to the constructing thread's looper, and START always
		// runs on that thread.
		this.handler = new Handler();
        mediaPlayer.setOnPreparedListener(new FFmpegMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(FFmpegMediaPlayer mp) {
                // If start was called first, tostart is already true and the posted START plays;
                // otherwise START does nothing until start posts it again.
                prepared = true;
                handler.post(START);
            }
        });
        
	}
	
	public Runnable START = new Runnable() {
		@Override
		public void run() {
			if(tostart){
				mediaPlayer.start();
				tostart = false;
			}
		}
	};

	public void reset() {
		mediaPlayer.reset();
	}

	@Override
	public void setDataSource(String url) throws AudioException {
		try {
			mediaPlayer.setDataSource(url);
		} catch (IOException e) {
			throw new AudioException(e);
		}
	}

	@Override
	public void setOnErrorListener(final OnErrorListener el) {
		final FFmpegAudioMediaPlayer player = this;
		mediaPlayer.setOnErrorListener(new FFmpegMediaPlayer.OnErrorListener() {
			public boolean onError(FFmpegMediaPlayer mediaPlayer, int what,
					int extra) {
				return el.onError(player, what, extra);
			}
		});
	}

	@Override
	public void setOnCompletionListener(final OnCompletionListener cl) {
		final FFmpegAudioMediaPlayer player = this;
		mediaPlayer
				.setOnCompletionListener(new FFmpegMediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(FFmpegMediaPlayer mediaPlayer) {
						cl.onCompletion(player);
					}
				});
	}

	@Override
	public void prepare() throws AudioException {
		// Clearing tostart means only a start call made after this prepare leads to playback.
		prepared = false;
		tostart = false;
		mediaPlayer.prepareAsync();
	}

	@Override
	public void start() {
		tostart = true;
		if(prepared) {
			handler.post(START);
		}
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
	}
}
