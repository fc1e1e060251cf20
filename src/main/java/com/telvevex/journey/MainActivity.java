/*
 * Runs a Cordova web app in full screen, keeping the system bars hidden and holding back the first
 * page load until four runtime permissions are granted. Each create or resume starts a background
 * loop that asks the UI thread to hide the bars every two seconds. Pause clears the shared running
 * flag and interrupts that loop. On API 23 and up the launch URL loads only once all permissions
 * are held, and the process exits otherwise.
 */
package com.telvevex.journey;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.example.android.systemuivis.SystemUiHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    /**
     * Stays null below API 14 and on 16 to 18, so hiding() checks for null before use.
     */
    SystemUiHelper helper;
    public Thread hideThread;
    AtomicBoolean running = new AtomicBoolean(false);
    /**
     * hasPermissions checks these by index 0 to 3, so the array must keep exactly four entries.
     */
    String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
    public void hiding() {
       // The hide touches views, so it is posted to the UI thread instead of running on the loop
       // thread.
       runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (helper != null) {
                    helper.hide();
                }
            }
        });
    }
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

        // Connection errors are ignored; all others are passed on
        if (errorCode != WebViewClient.ERROR_CONNECT)
        {
            super.onReceivedError(errorCode, description, failingUrl);
        }
    }
   /**
    * The running check stops onCreate followed by onResume from starting two loops; the flag is
    * set before start so the loop's first check sees true.
    */
   private void createThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !running.get()) {
            hideThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running.get()) {
                        hiding();
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            // Interrupted by onPause: this loop ends.
                            break;
                        }
                    }
                }
            });
            running.set(true);
            hideThread.start();
        }
    }
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // turn on full screen mode
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            helper = new SystemUiHelper(this, 3, 0);
            helper.hide();
        }
        createThread();

        // Below API 23 hasPermissions is true, so the page loads at once; otherwise loading waits
        // for the permission callback.
        if (canMakeSmores() && !hasPermissions()){
            requestPermissions(perms, 200);
        }
        else {
            loadUrl(launchUrl);
        }


    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        // The request code and grant results are ignored and the permissions are rechecked
        // directly, so refusing any one of the four exits with status 1.
        if(hasPermissions())
        {
            loadUrl(launchUrl);
        }else{
            System.exit(1);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

       createThread();
    }
    @Override
    protected void onPause(){
        super.onPause();
        // Clearing the flag and interrupting the sleep stop the loop at once. Once it is false,
        // onResume can start a new thread.
        running.set(false);
        if (hideThread != null) {
            hideThread.interrupt();
        }
    }
    private boolean canMakeSmores(){
        // True from API 23, where LOLLIPOP_MR1 is 22.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    private boolean hasPermissions(){
        return !canMakeSmores() || (checkSelfPermission(perms[0]) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(perms[1]) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(perms[2]) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(perms[3]) == PackageManager.PERMISSION_GRANTED);
    }
}
