/*
 * An AudioInterface that holds no player itself: it sends each operation as a Messenger message to
 * a bound service. The constructor starts binding, and the ServiceConnection callbacks set or
 * clear mService and mBound as the connection arrives or drops. Binding completes asynchronously,
 * so a call made before onServiceConnected is not sent; it prints a notice and asks to bind again.
 * The listener setters do nothing, so no error or completion ever reaches callers.
 */
package selrilin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class AudioMediaPlayerByService implements AudioInterface {
    /**
     * These values are the only thing that tells the receiver which operation a message stands
     * for.
     */
    static final int MSG_RESET = 1;
    static final int MSG_DATASOURCE = 2;
    static final int MSG_PREPARE = 3;
    static final int MSG_START = 4;
    static final int MSG_STOP = 5;
    
	Messenger mService;
    /**
     * True only between onServiceConnected and onServiceDisconnected; every method checks it
     * because mService is null otherwise.
     */
    boolean mBound = false;
    
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            mService = new Messenger(service);
            mBound = true;
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
            mBound = false;
        }
    };
    
	private final Activity activity;  
	public AudioMediaPlayerByService(Activity activity) {
		this.activity = activity;
		this.bindService();
	}

	private void bindService() {
        // Binds through an intent action string; BIND_AUTO_CREATE asks the system to create the
        // service if it is not running.
        Intent intent = new Intent("com.telvevex.audiotest.ACTION_BIND");
        boolean acc = activity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        // A false result means nothing could be bound, and only a message is printed.
        if(!acc) {
        	System.out.println("NAO CONSEGUI BINDAR NO SERVICO");
        }
	}
	
	public void reset() {
	      // When unbound, the reset is dropped rather than queued; the rebind request only lets
	      // later calls succeed.
	      if (mBound) {
	            // Create and send a message to the service, using a supported 'what' value
	            Message msg = Message.obtain(null, MSG_RESET);
	            try {
					// RemoteException means the remote side is gone; it is printed and not passed
					// to the caller.
					mService.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
	        }else{
	        	System.out.println("Not Bound reset");
	        	this.bindService();
	        }
	}

	@Override
	public void setDataSource(String url) throws AudioException {
	      if (mBound) {
	            // Create and send a message to the service, using a supported 'what' value
	            Message msg = Message.obtain(null, MSG_DATASOURCE);
	            // The URL travels in the message's Bundle under the key "url".
	            Bundle data = new Bundle();
	            data.putString("url", url);
	            msg.setData(data);
	            try {
					mService.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
	        }else{
	        	System.out.println("Not Bound datasource");
	        	this.bindService();
	        }		
	}

	@Override
	public void setOnErrorListener(OnErrorListener el) {
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener cl) {
	}

	@Override
	public void prepare() throws AudioException {
		  // Returns as soon as the message is sent, without waiting for the service to finish
		  // preparing.
		  if (mBound) {
	            Message msg = Message.obtain(null, MSG_PREPARE);
	            try {
					mService.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
	        }else{
	        	System.out.println("Not Bound prepare");
	        	this.bindService();
	        }		
	}

	@Override
	public void start() {
		  if (mBound) {
	            Message msg = Message.obtain(null, MSG_START);
	            try {
					mService.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
	        }else{
	        	System.out.println("Not Bound start");
	        	this.bindService();
	        }	
	}

	@Override
	public void stop() {
		  if (mBound) {
	            Message msg = Message.obtain(null, MSG_STOP);
	            try {
					mService.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
	        }else{
	        	System.out.println("Not Bound stop");
	        	this.bindService();
	        }	
	}
}
