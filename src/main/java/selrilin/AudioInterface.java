/*
 * The shared contract for the players: reset, set a source, register listeners, prepare, start and
 * stop. Listener callbacks hand back the AudioInterface instead of the underlying player.
 */
package selrilin;

public interface AudioInterface {
	public void reset();
	public void setDataSource(String url) throws AudioException;
	public void setOnErrorListener(OnErrorListener el);
	public void setOnCompletionListener(OnCompletionListener cl);
	public void prepare() throws AudioException;
	public void start();
	public void stop();
	
	public static interface OnErrorListener {
		boolean onError(AudioInterface mp, int what, int extra);
	}
	public static interface OnCompletionListener {
		void onCompletion(AudioInterface mpl);
	}

}
