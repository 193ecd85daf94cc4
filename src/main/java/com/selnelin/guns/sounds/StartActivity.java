/*
 * Restores the stored repeat mode into the radio group, then writes each later selection back
 * through Shared as "repeat", "repeatall" or "none". The two buttons each start MainActivity with
 * a one-letter "buttonID" extra, so the chosen list and the saved mode reach MainActivity by
 * separate paths.
 */
package com.selnelin.guns.sounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

/**
 * Launcher screen: picks the repeat mode that MainActivity reads through Shared, and opens the
 * guns list ("a") or the weapons list ("b").
 */
public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        RadioGroup repeatGroup = (RadioGroup) findViewById(R.id.repeat_group);
        Button buttonGuns = (Button) findViewById(R.id.btn_guns);
        Button buttonWeapons = (Button) findViewById(R.id.btn_weapons);

        // Any stored value other than "repeat" or "repeatall" falls through to the no-repeat
        // button, so an unrecognised value still leaves exactly one button checked.
        String repeat_val = Shared.getPrefValue(this);
        if (repeat_val.equals("repeat")) {
            repeatGroup.check(R.id.repeat_one);
        } else if (repeat_val.equals("repeatall")) {
            repeatGroup.check(R.id.repeat_all);
        } else {
            repeatGroup.check(R.id.repeat_none);
        }

        // Registered only after the initial check() calls above, so restoring the saved choice
        // does not fire this listener and write the same value back.
        repeatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.repeat_one) {
                    Shared.savePrefValue(StartActivity.this, "repeat");
                } else if (checkedId == R.id.repeat_all) {
                    Shared.savePrefValue(StartActivity.this, "repeatall");
                } else {
                    Shared.savePrefValue(StartActivity.this, "none");
                }
            }
        });
        buttonGuns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList("a");
            }
        });
        buttonWeapons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openList("b");
            }
        });
    }

    /**
     * MainActivity picks its list from this extra; the tests expect "a" to give 28 rows and "b" to
     * give 29.
     */
    private void openList(String buttonID) {
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        intent.putExtra("buttonID", buttonID);
        startActivity(intent);
    }
}
