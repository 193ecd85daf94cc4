package com.selnelin.guns.sounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoundsAppTest {

    @Before
    public void setUp() {
        // Each data source reports a 300 ms duration and no preparation delay, so playback starts
        // at once and ends after exactly 300 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The field is static and outlives a single test, so it is reset here; otherwise a test
        // that sets it, such as the highlight test, would change which row later tests see
        // highlighted.
        MainActivity.series = 0;
    }

    /**
     * Builds MainActivity from the same intent shape StartActivity sends, and setup() carries it
     * through create, start and resume so the list and player are ready.
     */
    private static ActivityController<MainActivity> list(String buttonID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent.putExtra("buttonID", buttonID)).setup();
    }

    private static void tap(MainActivity activity, int row) {
        // Passing a null view with the row as both position and id is enough for the item-click
        // listener, which is keyed by position.
        activity.listView1.performItemClick(null, row, row);
    }

    private static int playing(MainActivity activity) {
        // Asserting first makes a stopped or ended player fail here, rather than quietly returning
        // the id of a clip that is no longer sounding.
        assertTrue(activity.mp.isPlaying());
        return shadowOf(activity.mp).getSourceResId();
    }

    private static int background(MainActivity activity, int row) {
        // A fresh row view is built from the adapter, so the colour reflects the adapter's current
        // highlight and not a stale recycled row; the cast fails if the background is not a plain
        // colour.
        View view = activity.adapter.getView(row, null, activity.listView1);
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int primary(Activity activity) {
        return activity.getResources().getColor(R.color.colorPrimary);
    }

    private static void endClip() {
        // With every clip set to 300 ms, idling this long completes the current clip once and runs
        // MainActivity's completion handling, such as the repeat or advance step.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static DilogBoxActivity longPress(MainActivity activity, int row) {
        // The long-click listener is called directly, then the intent MainActivity started for a
        // result is taken and used to build the chooser, just as the system would launch it.
        activity.listView1.getOnItemLongClickListener().onItemLongClick(activity.listView1, null, row, row);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DilogBoxActivity.class, chooser).setup().get();
    }

    /** Long-presses a row and picks a chooser button; returns the saved clip's id. */
    private static int choose(MainActivity activity, int row, int button) {
        DilogBoxActivity dialog = longPress(activity, row);
        Intent chooser = dialog.getIntent();
        dialog.findViewById(button).performClick();
        assertTrue(dialog.isFinishing());
        // Passing the chooser's own intent lets Robolectric match the pending request code, so
        // MainActivity receives the result as it would from onActivityResult.
        shadowOf(activity).receiveResult(chooser, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Read after the result is delivered; the tests use this value as the saved file's name.
        return activity.soundTemp[row];
    }

    private static void assertHoldsClip(File file, int clip) throws Exception {
        byte[] expected = RuntimeEnvironment.getApplication().getResources().openRawResource(clip).readAllBytes();
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void startScreenOpensEachList() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        String[] buttonIDs = {"a", "b"};
        int[] buttons = {R.id.btn_guns, R.id.btn_weapons};
        // The guns list ("a") is expected to hold 28 rows and the weapons list ("b") 29.
        int[] rows = {28, 29};
        for (int i = 0; i < 2; i++) {
            start.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(start).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(buttonIDs[i], intent.getStringExtra("buttonID"));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            assertEquals(rows[i], activity.listView1.getAdapter().getCount());
        }
    }

    @Test
    public void gunsListShowsLabelsIconAndHighlight() {
        // With series at 2, row 2 takes the primary colour while row 0 shows the accent colour;
        // the last label also keeps its trailing space.
        MainActivity.series = 2;
        MainActivity activity = list("a").get();
        assertEquals(28, activity.listView1.getAdapter().getCount());
        View row = activity.adapter.getView(27, null, activity.listView1);
        assertEquals("Lasergun13 ", ((TextView) row.findViewById(R.id.txtlist)).getText().toString());
        ImageView icon = (ImageView) row.findViewById(R.id.img);
        assertEquals(R.drawable.icmusic, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(primary(activity), background(activity, 2));
        assertEquals(activity.getResources().getColor(R.color.colorAccent), background(activity, 0));
    }

    @Test
    public void weaponsRowsPlayTheirOwnClips() {
        MainActivity activity = list("b").get();
        // Samples span from the first weapons row to the last, row 28 of 29, each paired with the
        // raw clip it must play.
        int[] rows = {0, 9, 12, 19, 21, 28};
        int[] clips = {R.raw.pistol1, R.raw.dragonsaber, R.raw.tar21, R.raw.desert_eagle, R.raw.sword, R.raw.colt};
        for (int i = 0; i < rows.length; i++) {
            tap(activity, rows[i]);
            assertEquals(clips[i], playing(activity));
        }
    }

    @Test
    public void tapStopsThePlayingClipAndHighlightsTheRow() {
        MainActivity activity = list("a").get();
        tap(activity, 0);
        ShadowMediaPlayer first = shadowOf(activity.mp);
        tap(activity, 3);
        // The previous player must be fully released, in state END, not just stopped, before the
        // new row's clip starts.
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertEquals(R.raw.rifle4, playing(activity));
        assertEquals(primary(activity), background(activity, 3));
        endClip();
        ShadowMediaPlayer ended = shadowOf(activity.mp);
        // A tap after a clip has already ended must still release that ended player.
        tap(activity, 1);
        assertEquals(ShadowMediaPlayer.State.END, ended.getState());
    }

    @Test
    public void repeatReplaysTheClip() {
        Shared.savePrefValue(RuntimeEnvironment.getApplication(), "repeat");
        MainActivity activity = list("a").get();
        // In "repeat" mode the finished clip restarts, so the player is again playing row 4's clip
        // after one completion.
        tap(activity, 4);
        endClip();
        assertEquals(R.raw.rifle5, playing(activity));
    }

    @Test
    public void repeatAllWalksToTheEndOfTheList() {
        Shared.savePrefValue(RuntimeEnvironment.getApplication(), "repeatall");
        MainActivity guns = list("a").get();
        // In "repeatall" mode the end of row 0 starts row 1 and moves the highlight to it; a
        // manual tap then releases the player that was walking the list.
        tap(guns, 0);
        endClip();
        assertEquals(R.raw.rifle2, playing(guns));
        assertEquals(primary(guns), background(guns, 1));
        ShadowMediaPlayer walking = shadowOf(guns.mp);
        tap(guns, 5);
        assertEquals(ShadowMediaPlayer.State.END, walking.getState());
        guns.onBackPressed();

        ActivityController<MainActivity> controller = list("b");
        MainActivity weapons = controller.get();
        // Starting at row 26, two completions reach row 28, the last weapons row; the next
        // completion runs past the end and must give the "No More Audios" toast instead of
        // playing.
        tap(weapons, 26);
        endClip();
        endClip();
        assertEquals(R.raw.colt, playing(weapons));
        assertEquals(primary(weapons), background(weapons, 28));
        // The last player throws on use once released, as on a device.
        shadowOf(weapons.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        endClip();
        assertEquals("No More Audios", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming after the walk has stopped must not fail, and back must still close
        // the list.
        controller.pause().resume();
        weapons.onBackPressed();
        assertTrue(weapons.isFinishing());
    }

    @Test
    public void repeatModeChosenOnStartScreenIsPlayedBy() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // A click on the radio button is saved at once, and the MainActivity opened afterwards
        // plays in that mode, moving from row 0 to row 1.
        start.get().findViewById(R.id.repeat_all).performClick();
        assertEquals("repeatall", Shared.getPrefValue(start.get()));
        start.get().findViewById(R.id.btn_guns).performClick();
        Intent intent = shadowOf(start.get()).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        tap(activity, 0);
        endClip();
        assertEquals(R.raw.rifle2, playing(activity));

        start.get().findViewById(R.id.repeat_none).performClick();
        assertEquals("none", Shared.getPrefValue(start.get()));
        // A fresh StartActivity restores the "none" choice from the preference, not from the
        // earlier instance's views.
        StartActivity reopened = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.repeat_none)).isChecked());
    }

    @Test
    public void longPressOpensTheChooser() {
        DilogBoxActivity dialog = longPress(list("a").get(), 1);
        assertEquals("Download", ((TextView) dialog.findViewById(R.id.btn_download)).getText().toString());
        assertEquals("Set Tone", ((TextView) dialog.findViewById(R.id.btn_set_tone)).getText().toString());
    }

    @Test
    public void downloadCopiesTheSelectedClip() throws Exception {
        MainActivity activity = list("b").get();
        // Row 28 of the weapons list is saved under the external "Ring Tones" folder, named by the
        // returned id, and must hold the colt clip's exact bytes.
        int clip = choose(activity, 28, R.id.btn_download);
        File dir = new File(Environment.getExternalStorageDirectory(), "Babby Sleep  Ringtones/Ring Tones");
        assertHoldsClip(new File(dir, clip + ".mp3"), R.raw.colt);
        assertEquals("RingTone Saved In Babby Sleep Tones Directory", ShadowToast.getTextOfLatestToast());
        // The row pressed in the other list is the one saved, whatever was tapped before.
        assertHoldsClip(new File(dir, choose(list("a").get(), 27, R.id.btn_download) + ".mp3"), R.raw.lasergun14);
    }

    @Test
    public void setToneSavesTheSelectedClipAsRingtone() throws Exception {
        MainActivity activity = list("b").get();
        int clip = choose(activity, 28, R.id.btn_set_tone);
        File file = new File("/sdcard/media/audio/ringtones/" + clip + ".mp3");
        // Deleted in finally because the path sits outside the test sandbox folders, so a failed
        // comparison still leaves no file for later runs.
        try {
            assertHoldsClip(file, R.raw.colt);
        } finally {
            file.delete();
        }
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("file://" + file.getPath(), scan.getDataString());
        // The MediaStore insert must point at the same path and flag the clip as ringtone,
        // notification and alarm sound.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(file.getPath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertEquals("SetRing Tone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingPausesClipAndBannerAndComingBackResumes() {
        ActivityController<MainActivity> controller = list("a");
        MainActivity activity = controller.get();
        // The banner gets its request during setup; pausing must stop the clip and pause the
        // banner, resuming must restart row 6's clip, and destroy must reach the banner.
        assertTrue(activity.mAdView.request != null);
        tap(activity, 6);
        controller.pause();
        assertFalse(activity.mp.isPlaying());
        assertTrue(activity.mAdView.paused);
        controller.resume();
        assertEquals(R.raw.rifle7, playing(activity));
        assertFalse(activity.mAdView.paused);
        controller.pause().stop().destroy();
        assertTrue(activity.mAdView.destroyed);
    }

    @Test
    public void backReleasesPlayerShowsInterstitialAndCloses() {
        MainActivity activity = list("a").get();
        tap(activity, 0);
        activity.onBackPressed();
        assertNull(activity.mp);
        assertEquals(1, activity.interstitial.shown);
        assertTrue(activity.isFinishing());
    }
}
