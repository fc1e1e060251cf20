/*
 * An AudioInterface adapter over Android's MediaPlayer, with one MediaPlayer per instance. Every
 * call is forwarded directly; IOExceptions from setDataSource and prepare become AudioException.
 * MediaPlayer's state order still applies: reset, setDataSource, prepare, then start.
 */
package selrilin;

import android.app.Activity;
import android.media.MediaPlayer;

import java.io.IOException;

import org.apache.cordova.CordovaInterface;

public class AudioMediaPlayer implements AudioInterface {
	MediaPlayer mediaPlayer;
	private final Activity activity;
	private final CordovaInterface cordova;

	public AudioMediaPlayer(Activity activity, CordovaInterface cordova) {
		this.activity = activity;
		this.cordova = cordova;
		mediaPlayer = new MediaPlayer();
	}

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
		// Captured so callbacks receive this wrapper, not the MediaPlayer, as their AudioInterface
		// argument.
		final AudioMediaPlayer player = this;
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				return el.onError(player, what, extra);
			}
		});
	}

	@Override
	public void setOnCompletionListener(final OnCompletionListener cl) {
		final AudioMediaPlayer player = this;
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						cl.onCompletion(player);
					}
				});
	}

	@Override
	public void prepare() throws AudioException {
		try {
			// This call blocks until the source is ready, so start can follow immediately.
			mediaPlayer.prepare();
		} catch (IOException e) {
			throw new AudioException(e);
		}

	}

	@Override
	public void start() {
		mediaPlayer.start();
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
	}
}
