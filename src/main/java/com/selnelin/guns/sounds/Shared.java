/*
 * Reads and stores one playback-mode string under the key "Name" in the default SharedPreferences;
 * MainActivity reads it in onCreate to set its repeat flags.
 */
package com.selnelin.guns.sounds;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Shared {

    public static String getPrefValue(Context context){
        String prefValue;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Returns "Repeat" when nothing has been saved.
        prefValue = preferences.getString("Name", "Repeat");

        return prefValue;
    }

    public static void savePrefValue(Context context,String check){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("Name", check);
        // apply starts an asynchronous write, then commit writes the same value synchronously.
        editor.apply();
        editor.commit();
    }
}
