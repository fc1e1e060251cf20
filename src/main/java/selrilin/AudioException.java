/*
 * A checked exception that the players use to wrap an IOException from setting a source or
 * preparing.
 */
package selrilin;

public class AudioException extends Exception {
	public AudioException(Throwable throwable) {
		super(throwable);
	}

	public AudioException(String detailMessage) {
		super(detailMessage);
	}

	public AudioException() {
	}
}
