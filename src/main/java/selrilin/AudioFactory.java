/*
 * Chooses the AudioInterface implementation: every call returns a new AudioMediaPlayer.
 */
package selrilin;

import android.app.Activity;

import org.apache.cordova.CordovaInterface;

public class AudioFactory {
	public static AudioInterface create(Activity activity, CordovaInterface cordova) {
		return new AudioMediaPlayer(activity, cordova);
	}
}
