/*
 * An AudioInterface that downloads the whole audio file over HTTP to a fixed local path and then
 * plays that copy with Android's MediaPlayer, instead of streaming it. setDataSource performs the
 * download synchronously, so the calling thread blocks until the file is fully written. The other
 * methods forward to MediaPlayer in the same way AudioMediaPlayer does.
 */
package selrilin;

import android.app.Activity;
import android.media.MediaPlayer;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioMediaPlayerNoStream implements AudioInterface {
	MediaPlayer mediaPlayer;

	public AudioMediaPlayerNoStream(Activity activity) {
		mediaPlayer = new MediaPlayer();
	}

	public void reset() {
		mediaPlayer.reset();
	}

	@Override
	public void setDataSource(String sUrl) throws AudioException {
		try {
			URL url = new URL(sUrl);

			/* Open a connection to that URL. */
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// Disabling caches makes every call fetch the file again from the server.
			connection.setUseCaches(false);

			connection.getContentLength();

			// download the file; both streams are closed and the connection dropped even if it fails
			try (InputStream input = new BufferedInputStream(connection.getInputStream());
					FileOutputStream output = new FileOutputStream("/sdcard/audio_local")) {
				byte data[] = new byte[4096];
				long total = 0;
				int count;
				// read returns -1 at end of stream; a 10000-byte file is copied in passes of 4096,
				// 4096 and 1808 bytes.
				while ((count = input.read(data)) != -1) {
					total += count;
					// writing data to file
					output.write(data, 0, count);
				}
			} finally {
				connection.disconnect();
			}

			
			
			
			// This URI names the same file the download just wrote.
			mediaPlayer.setDataSource("file:///sdcard/audio_local");
		} catch (IOException e) {
			// Failures while connecting, reading, writing or setting the source all reach the
			// caller as AudioException.
			throw new AudioException(e);
		}
	}

	@Override
	public void setOnErrorListener(final OnErrorListener el) {
		final AudioMediaPlayerNoStream player = this;
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				return el.onError(player, what, extra);
			}
		});
	}

	@Override
	public void setOnCompletionListener(final OnCompletionListener cl) {
		final AudioMediaPlayerNoStream player = this;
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
