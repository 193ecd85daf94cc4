/*
 * Acts as a two-button chooser. Each button puts an "event" extra into a result intent, returns it
 * with RESULT_OK and closes the activity. MainActivity starts it for a result on a long press and
 * branches on "download" or "setting".
 */
package com.selnelin.guns.sounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class DilogBoxActivity extends Activity{
    Button buttondownload,buttonsetring;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dilog_box);
        buttondownload=(Button)findViewById(R.id.btn_download);
        buttonsetring=(Button)findViewById(R.id.btn_set_tone);

        buttondownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("event", "download");
                // Leaving with the back button sends RESULT_CANCELED instead, which MainActivity
                // ignores.
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        buttonsetring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("event", "setting");
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });


    }
}
