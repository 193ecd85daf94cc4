/*
 * Plays one of two fixed sound sets, picked by the "buttonID" extra. "a" selects sounds with babby
 * and "b" selects audios with title; check() copies the chosen pair into soundTemp and babbyTemp
 * and wraps them in a CustomList. A tap releases the current MediaPlayer and starts one for the
 * row; depending on the stored mode it then stops, loops, or moves through the later rows. A long
 * press records the row in series and opens DilogBoxActivity, whose reply either copies the raw
 * file to external storage or registers it as a ringtone. The static series index links the
 * highlighted row, playback and saving.
 */
package com.selnelin.guns.sounds;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {
    /**
     * Holds "a" or "b" from the launching intent. Because it is static, it keeps its value across
     * instances of this activity in the same process.
     */
    private static String ID = "";
    ListView listView1;
    MediaPlayer mp;
    CustomList adapter;
    /**
     * Index into soundTemp of the current row. CustomList reads it to highlight a row, and both
     * save paths read it to choose the resource. It starts at 0, so on a fresh process the first
     * row is highlighted before any tap.
     */
    public static int series = 0;

    String[] babbyTemp;
    private Integer[] imgidTemp;
    Integer[] soundTemp;
    Shared shared;
    AdView mAdView;
    Context context = this;
    int check = 0;

    /**
     * Request code that onActivityResult matches to recognise the reply from DilogBoxActivity.
     */
    private final int MY_ACTIVITY = 1;

    /**
     * At most one of repeatall and repeat becomes true, since both are set in onCreate by
     * comparing the same stored string.
     */
    private boolean repeatall = false;
    private boolean repeat = false;

    /**
     * Set only when onPause actually paused a playing player, so onResume restarts playback only
     * in that case.
     */
    private boolean isPause = false;
    /**
     * Raw resources for set "a". Entry i plays under label babby[i], so the two arrays must stay
     * in the same order.
     */
    Integer[] sounds = new Integer[]{

            R.raw.rifle1,
            R.raw.rifle2,
            R.raw.rifle3,
            R.raw.rifle4,
            R.raw.rifle5,
            R.raw.rifle6,
            R.raw.rifle7,
            R.raw.rifle8,
            R.raw.rifle9,
            R.raw.machinegun1,
            R.raw.machinegun2,
            R.raw.machinegun3,
            R.raw.submachinegun1,
            R.raw.submachinegun2,
            R.raw.submachinegun3,
            R.raw.lasergun1,
            R.raw.lasergun3,
            R.raw.lasergun4,
            R.raw.lasergun5,
            R.raw.lasergun6,
            R.raw.lasergun7,
            R.raw.lasergun8,
            R.raw.lasergun9,
            R.raw.lasergun10,
            R.raw.lasergun11,
            R.raw.lasergun12,
            R.raw.lasergun13,
            R.raw.lasergun14
    };

    String[] babby = new String[]{
            "Rifle1 ",
            "Rifle2",
            "Rifle3 ",
            "Rifle4",
            "Rifle5",
            "Rifle6 ",
            "Rifle7",
            "Rifle8",
            "Rifle9 ",
            "Machinegun1",
            "Machinegun2",
            "Machinegun3 ",
            "Machinegun4",
            "Machinegun5",
            "Machinegun6 ",
            "Lasergun1",
            "Lasergun2",
            "Lasergun3 ",
            "Lasergun4",
            "Lasergun5",
            "Lasergun6 ",
            "Lasergun7 ",
            "Lasergun8 ",
            "Lasergun9 ",
            "Lasergun10 ",
            "Lasergun11 ",
            "Lasergun12 ",
            "Lasergun13 ",
    };
    /**
     * Labels for set "b", paired by index with audios.
     */
    String[] title = new String[]{
            "Pistol1",
            "Pistol2",
            "Pistol3",
            "Pistol4",
            "Pistol5",
            "Pistol6",
            "Cop",
            "Uzi",
            "Absgun",
            "Sword ",
            "Swsinglerapidre",
            "Snakesword",
            "Tar21 ",
            "timebomb",
            "Xm1772",
            "Xm8",
            "Axe",
            "Boxing",
            "Fist",
            "Desert Eagle",
            "Dry",
            "Sword",
            "Glock17",
            "Hammer",
            "Hsc",
            "Hyatt",
            "Whip",
            "Bow",
            "Colt"
    };



    /**
     * Raw resources for set "b", paired by index with title.
     */
    Integer[] audios=new Integer[]{
            R.raw.pistol1,
            R.raw.pistol3,
            R.raw.pistol4,
            R.raw.pistol5,
            R.raw.pistol6,
            R.raw.pistol7,
            R.raw.cop,
            R.raw.uzi,
            R.raw.absgun,
            R.raw.dragonsaber,
            R.raw.l86lswsinglerapidreload,
            R.raw.snakesword,
            R.raw.tar21,
            R.raw.timebomb,
            R.raw.xm1772e2,
            R.raw.xm8,
            R.raw.axe,
            R.raw.boxing,
            R.raw.fist,
            R.raw.desert_eagle,
            R.raw.dry,
            R.raw.sword,
            R.raw.glock17,
            R.raw.hammer,
            R.raw.hsc,
            R.raw.hyatt,
            R.raw.whip,
            R.raw.bow,
            R.raw.colt
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Everything below runs only when the launching intent has extras; without them no
        // adapter, listeners or ads are set up.
        Bundle bd_ID = getIntent().getExtras();
        if (bd_ID != null) {
            ID = bd_ID.getString("buttonID");
            // A player exists before the first tap, so the first tap has something to release and
            // replace.
            mp = MediaPlayer.create(MainActivity.this, R.raw.rifle2);
            listView1 = (ListView) findViewById(R.id.list);

            // Must come after listView1 is found, because check() sets the adapter on it.
            check();

            // Nothing saved gives "Repeat" with a capital R. equals is case-sensitive, so that
            // default matches neither "repeat" nor "repeatall" and both flags stay false.
            String repeat_val = Shared.getPrefValue(context);
            if (repeat_val.equals("repeat")) {
                repeat = true;
            }
            if (repeat_val.equals("repeatall")) {
                repeatall = true;
            }

            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // series is set before notifyDataSetChanged below, so the redraw highlights
                    // the tapped row.
                    series = position;
                    // The old player is stopped and released before a new one is created. The
                    // catch only logs, so a failing call on the old player does not stop the new
                    // sound from starting.
                    try {
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.pause();
                                mp.stop();
                            }
                            mp.release();
                        }
                    } catch (Exception e) {
                        Log.e("exception mp","exception" );
                    }
                    check = 1;
                    if (ID.equals("a")) {
                        mp = MediaPlayer.create(MainActivity.this, soundTemp[position]);

                    } else {
                        mp = MediaPlayer.create(MainActivity.this, soundTemp[position]);

                    }

                    mp.start();
                    adapter.notifyDataSetChanged();
                    // The listener reads repeat and repeatall only when playback ends. It is not
                    // called on a player released by a later tap, because such a player never
                    // completes.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // With repeat, the same player rewinds and plays again, looping until
                            // another tap releases it.
                            if (repeat) {
                                mp.seekTo(0);
                                mp.start();
                            } else {
                                // With neither flag set, nothing happens at the end; the finished
                                // player stays in mp until the next tap.
                                if (repeatall) {
                                    mp.pause();
                                    mp.stop();
                                    mp.release();
                                    // Example with 28 sounds: finishing row 26 sets series to 27,
                                    // which equals 28 - 1, so row 27 plays next; finishing row 27
                                    // sets series to 28 and the walk ends.
                                    series++;
                                    // Past the last row of the list on screen, the toast shows
                                    // instead.
                                    if (series <= soundTemp.length - 1) {
                                        // The next player becomes the activity's mp and
                                        // carries this listener, so the walk goes on.
                                        MainActivity.this.mp = MediaPlayer.create(MainActivity.this, soundTemp[series]);
                                        MainActivity.this.mp.setOnCompletionListener(this);
                                        MainActivity.this.mp.start();
                                    } else {
                                        // A null mp makes the next tap, onPause and onDestroy skip
                                        // the already released player.
                                        MainActivity.this.mp = null;
                                        Toast.makeText(getApplicationContext(), "No More Audios", Toast.LENGTH_SHORT).show();
                                    }

                                    // The redraw moves the highlight to the new series row, or to
                                    // no row once series passes the last index.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            });
            listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Recording the row here means the dialog's reply in onActivityResult acts on
                    // the long-pressed row, not the last played one.
                    series = position;
                    Intent intent = new Intent(MainActivity.this, DilogBoxActivity.class);
                    startActivityForResult(intent, MY_ACTIVITY);
                    return false;
                }
            });

            initializeAds();
        }
    }

    InterstitialAd interstitial;

    @Override
    public void onBackPressed() {
        // Playback is released before the interstitial loaded in initializeAds is shown and the
        // activity closes.
        if (mp != null) {
            mp.release();
        }
        mp =null;
        interstitial.show();
        super.onBackPressed();
    }

    /**
     * Chooses the data set from ID and binds a fresh CustomList to the list.
     */
    public void check() {

        if (ID.equals("a")) {
            soundTemp = sounds;
            babbyTemp = babby;
        } else if (ID.equals("b")) {
            soundTemp = audios;
            babbyTemp = title;
        }

        adapter = new CustomList(this, babbyTemp, imgidTemp, soundTemp);
        listView1.setAdapter(adapter);
    }

    private void initializeAds() {

        mAdView = (AdView) findViewById(R.id.adView);
        // The banner request marks the emulator as a test device; the interstitial request has no
        // such setting. The interstitial is only loaded here and is shown later from
        // onBackPressed.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_key));


        AdRequest adRequest1 = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest1);

    }

    @Override
    public void onPause() {
        // Only a playing player is paused and flagged, so a finished or stopped sound is not
        // restarted on resume.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            isPause = true;
        }
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

        if (isPause) {
            isPause = false;
            // mp is the player onPause paused, because isPause is set only when a playing player
            // was found there.
            mp.start();
        }
    }

    @Override
    public void onDestroy() {
        if (mp != null) {
            mp.release();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Copies raw resource ressound into the ringtone folder and registers it in MediaStore as
     * ringtone, notification and alarm. Returns false on a read or write error. The content comes
     * from ressound, the name from soundTemp[series].
     */
    public boolean saveas(MainActivity mainActivity, int ressound) {
        InputStream fIn;
        byte[] buffer = null;
        fIn = getBaseContext().getResources().openRawResource(ressound);

        int size = 0;
        try {
            // available() gives the buffer size, and one read() is relied on to fill it with the
            // whole raw resource.
            size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
            return false;
        }
        // Fixed absolute folder; mkdirs below creates it and any missing parents on first use.
        String path = "/sdcard/media/audio/ringtones/";
        // The name is the numeric resource id, not the row label.
        String filename = soundTemp[series] + ".mp3";

        boolean exists = (new File(path)).exists();
        if (!exists) {
            new File(path).mkdirs();
        }

        FileOutputStream save;
        try {
            save = new FileOutputStream(path + filename);
            try {
                save.write(buffer);

                save.flush();
            } finally {
                save.close();
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }

        // Asks the media scanner to index the written file by its file URI.
        sendBroadcast
                (new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + filename)));

        File k = new File(path, filename);

        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        // TITLE gets the same numeric resource id used in the file name.
        values.put(MediaStore.MediaColumns.TITLE, soundTemp[series]);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        values.put(MediaStore.Audio.Media.ARTIST, "cssounds " );
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // getContentUriForPath picks the internal or external audio table from the file path, and
        // the row is inserted there.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        getContentResolver().insert(uri, values);
        return true;
    }

    @Override
    protected void onActivityResult(int requestcode, int resultCode, Intent data) {
        super.onActivityResult(requestcode, resultCode, data);

        // Only a RESULT_OK reply to MY_ACTIVITY is handled, and that reply carries the "event"
        // extra set by DilogBoxActivity.
        if (requestcode == MY_ACTIVITY && resultCode == RESULT_OK) {
            // "download" copies the series row's sound into a folder on external storage. Any
            // other event, in practice "setting", goes to saveas.
            if (data.getStringExtra("event").equalsIgnoreCase("download")) {

                File directoryTest = (new File(Environment.getExternalStorageDirectory(), "Babby Sleep  Ringtones"));


                try {
                    File soundDir = new File(directoryTest, "Ring Tones");
                    // mkdirs creates both the outer folder and "Ring Tones" in one call, and does
                    // nothing when they already exist.
                    soundDir.mkdirs();


                    // Named by the numeric resource id of soundTemp[series], as in saveas.
                    FileOutputStream sound = new FileOutputStream(soundDir.getPath() + "/" + soundTemp[series] + ".mp3");

                    InputStream is = getResources().openRawResource(soundTemp[series]);
                    // As in saveas, available() sizes the buffer and one read call is relied on to
                    // fill it.
                    int a = is.available();
                    byte[] buf = new byte[a];
                    is.read(buf, 0, a);
                    is.close();
                    try {
                        sound.write(buf);
                        sound.flush();
                    } finally {
                        sound.close();
                    }
                    Toast.makeText(getApplicationContext(), "RingTone Saved In Babby Sleep Tones Directory", Toast.LENGTH_SHORT).show();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "RingTone Not Saved", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "RingTone Not Saved", Toast.LENGTH_SHORT).show();
                }
            } else {
                // saveas returns false on a read or write error, and that result picks which toast
                // is shown.
                boolean saved = saveas(this, soundTemp[series]);
                Toast.makeText(this, saved ? "SetRing Tone" : "RingTone Not Set", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
