/*
 * Robolectric tests drive FileDataPlugin through its execute entry point inside a fully set-up
 * MainActivity, record every PluginResult it sends in a list, and check each result's status and
 * message by position. Before each test the four permissions are granted so the activity starts
 * normally, and the plugin is fetched from the Cordova plugin manager of the web view with id 100.
 * After each test the activity is paused, and the test waits for its hideThread to end. Steps that
 * depend on time advance the main looper so toasts and media callbacks can fire.
 */
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.telvevex.journey.MainActivity;
import com.telvevex.journey.MainActivityTest;

@RunWith(RobolectricTestRunner.class)
public class FileDataPluginTest {
    private ActivityController<MainActivity> controller;
    private Activity activity;
    private FileDataPlugin plugin;
    private CordovaWebView webView;
    /**
     * Results are kept in the order the plugin sends them, so index 0 is the first answer. JUnit 4
     * makes a new instance for each test method, so the list starts empty every time.
     */
    private final List<PluginResult> results = new ArrayList<>();

    @Before
    public void launch() {
        // Granting before setup() matches MainActivityTest.launch(true), where the page loads
        // without waiting on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.PERMS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = ((SystemWebView) activity.findViewById(100)).getCordovaWebView();
        plugin = (FileDataPlugin) webView.getPluginManager().getPlugin("FileDataPlugin");
    }

    @After
    public void stopHideLoop() throws InterruptedException {
        controller.pause();
        // Pausing ends the hide loop, as MainActivityTest checks. The five-second join limit keeps
        // a thread that never stops from hanging the run.
        controller.get().hideThread.join(5000);
    }

    private void run(String action, Object... args) throws JSONException {
        // The callback overrides sendPluginResult to store each result instead of delivering it to
        // the web view. That lets tests see answers sent later, after the call returns.
        plugin.execute(action, new JSONArray(args), new CallbackContext("cb", webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                results.add(result);
            }
        });
    }

    private void assertResult(int index, PluginResult.Status status, String message) {
        // PluginResult.getStatus returns an int, so the expected enum is compared through its
        // ordinal.
        assertEquals(status.ordinal(), results.get(index).getStatus());
        assertEquals(message, results.get(index).getStrMessage());
    }

    @Test
    public void getDirAnswersFilesDirectory() throws JSONException {
        run("getDir");
        assertResult(0, PluginResult.Status.OK, activity.getFilesDir().toString());
    }

    @Test
    public void loadFileAnswersTextOrFail() throws JSONException, IOException {
        File file = new File(activity.getFilesDir(), "save.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"level\":3}");
        }
        run("loadFile", file.getPath());
        // Reading a path that does not exist must answer ERROR with the message "fail" rather than
        // throw.
        run("loadFile", new File(activity.getFilesDir(), "missing").getPath());
        assertResult(0, PluginResult.Status.OK, "{\"level\":3}");
        assertResult(1, PluginResult.Status.ERROR, "fail");
    }

    @Test
    public void showToastShowsText() throws JSONException {
        run("showToast", "Saved");
        // The toast is shown from a task posted to the main looper, so idling runs it before the
        // toast text is checked.
        shadowOf(getMainLooper()).idle();
        assertResult(0, PluginResult.Status.OK, "OK");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playAudioAnswersOnceEachChannelCompletes() throws JSONException {
        String music = "http://localhost/music.mp3";
        String effect = "http://localhost/effect.mp3";
        // Each MediaInfo gives a duration (1000 ms for the music, 500 ms for the effect) and a
        // preparation delay of zero. ShadowMediaPlayer needs this entry before it can play that
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(effect), new ShadowMediaPlayer.MediaInfo(500, 0));
        run("playAudio", "1", music);
        run("playAudio", "2", effect);
        // No answer is sent when playback starts; it comes only when a channel's player completes
        // or fails.
        assertTrue(results.isEmpty());

        // After 600 ms only the 500 ms effect has finished. Another 500 ms (1100 ms in all) passes
        // the music's 1000 ms, so result 0 is the effect and result 1 is the music.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, results.size());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertResult(0, PluginResult.Status.OK, "OK");
        assertResult(1, PluginResult.Status.OK, "OK");

        // An unusable URL is answered at once, without advancing the looper.
        run("playAudio", "1", "not a url");
        assertResult(2, PluginResult.Status.ERROR, "fail");

        String broken = "http://localhost/broken.mp3";
        ShadowMediaPlayer.MediaInfo brokenInfo = new ShadowMediaPlayer.MediaInfo(1000, 0);
        // An error is scheduled 100 ms into a 1000 ms clip. Idling 1100 ms then yields exactly one
        // more result, ERROR, so this failure does not also produce a completion answer.
        brokenInfo.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken), brokenInfo);
        run("playAudio", "1", broken);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(4, results.size());
        assertResult(3, PluginResult.Status.ERROR, "fail");
    }
}
