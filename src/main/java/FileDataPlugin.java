/*
 * A Cordova plugin that gives JavaScript four actions: report a storage directory, show a short
 * toast, play audio from a URL, and return a file's text. initialize creates three audio players
 * through AudioFactory. execute checks the action name against each branch in turn and answers
 * through the CallbackContext. playAudio passes the URL through resolveUrl and reports success
 * only when playback completes, so its callback is answered after execute has returned.
 */
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import selrilin.AudioFactory;
import selrilin.AudioInterface;

import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class FileDataPlugin extends CordovaPlugin {
     public static final String TAG = "File Data  Plugin";
     /**
      * Filled once in initialize; playAudio uses slots 0 and 1, and each player keeps its state
      * between calls.
      */
     AudioInterface[] mediaPlayer;
     
     @Override
     public void initialize(final CordovaInterface cordova, CordovaWebView webView) {
    	 super.initialize(cordova, webView);
    	 // Each slot gets its own player instance, so resetting one for a new request does not
    	 // interrupt another.
    	 this.mediaPlayer = new AudioInterface[3];
    	 this.mediaPlayer[0] = AudioFactory.create(cordova.getActivity(),cordova);
    	 this.mediaPlayer[1] = AudioFactory.create(cordova.getActivity(),cordova);
    	 this.mediaPlayer[2] = AudioFactory.create(cordova.getActivity(),cordova);
         Log.v(TAG, "Init FileDataPlugin");
     }



     @Override
     public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
         Log.v(TAG, "FileDataPlugin received:"+ action);
          if ("getDir".equals(action)) {
          	File dir = cordova.getActivity().getFilesDir();
    		
        	// KITKAT is API level 19; older devices get the literal path string, newer ones the
        	// app's internal files directory.
        	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
        		callbackContext.success( "/sdcard"  );
        	}else{
        		callbackContext.success( dir.toString() );
        	}
         }
          
          if ("showToast".equals(action)) {
        	  // Toasts must be created on the UI thread, and execute is not assumed to run there.
        	  cordova.getActivity().runOnUiThread(new Runnable() {
        		  public void run() {
        			  try {
        					// A missing first argument throws JSONException, which the empty catch
        					// ignores, so no toast appears.
        					Toast toast = Toast.makeText(cordova.getActivity().getApplicationContext(), args.getString(0),
        							Toast.LENGTH_SHORT);
        					toast.show();
        			  } catch (Exception e1) {
        			  }
        		  }
        	  });

        	  // Success is sent at once, before the posted Runnable has shown the toast.
        	  callbackContext.success("OK");
          }
          
          if ("playAudio".equals(action)) {
        	  AudioInterface player ;
        	  // For example, ["1", url] plays on mediaPlayer[0], while ["2", url] or any other
        	  // first value plays on mediaPlayer[1].
        	  if( "1".equals(args.getString(0)) )
        		  player =this.mediaPlayer[0];
        	  else
        		  player= this.mediaPlayer[1];
        	  
        	  	try { 
        	  		
        	  		Log.v(TAG, "Tocando:"+args.getString(1));
        	  		// Reset returns the player to its idle state so a new data source is accepted
        	  		// even after an earlier playback.
        	  		player.reset();
	        	  	player.setDataSource(this.resolveUrl(args.getString(1)));
	        	  	// Listeners are replaced on every call, so only the latest request's callback
	        	  	// receives error or completion.
	        	  	player.setOnErrorListener(new AudioInterface.OnErrorListener() {
						@Override
						public boolean onError(AudioInterface mp, int what,
								int extra) {
				        	callbackContext.error("fail");
							return true;
						}
	        	  	});
	        	  	
	        	  	player.setOnCompletionListener(new AudioInterface.OnCompletionListener() {
						@Override
						public void onCompletion(AudioInterface mpl) {
							Log.v(TAG, "Terminou tocar:");
							// Stops the finished player before reporting, leaving it ready for the
							// reset done by the next request.
							player.stop();
							callbackContext.success("OK");
						}
	        	  	});
	    				
	    			// The player AudioFactory returns prepares synchronously, so start runs only
	    			// after the source is ready.
	    			player.prepare();
	    			player.start();
				} catch (Exception e) {
					Log.v(TAG, "Fail tocar:");
					e.printStackTrace();
		        	// Reached for a missing argument, a malformed URL, or an AudioException from
		        	// setDataSource or prepare.
		        	callbackContext.error("fail");
				} 
          }
          

          if ("loadFile".equals(action)) {
        	  // try-with-resources closes the stream whether the read succeeds or not.
        	  try (FileInputStream fis = new FileInputStream(args.getString(0))) {
				// The buffer is sized from available(), the byte count the stream reports as
				// readable without blocking.
				byte[] rd = new byte[fis.available()];
				fis.read(rd);
				// Bytes are decoded with the platform default charset.
				callbackContext.success( new String(rd)  );
				 
			} catch (Exception e) {
	        	callbackContext.error("fail");
			}
          }
          
          // Returns true for every action, including names no branch matches, which then get no
          // callback at all.
          return true;
     }
     
     
     public String resolveUrl(String urlE) throws MalformedURLException {			
			URL url = new URL(urlE);		 
			String saida = url.toExternalForm();
			Log.v(TAG, "Saida:"+saida);
			return saida;
     }
     
     
     
}
