/*
 * Shows a settings screen built from two side-by-side lists: a list of labels and a display-only
 * list of current values, where the values come from the "SharedPrefs" preferences. Tapping a
 * label acts on it. "Contact Us" starts a feedback email through Gmail. "Rate us on Play Store"
 * opens the app's store listing. "Dark Mode" switches the app-wide night mode, saves it and
 * restarts this screen. "Auto-Delete Daily tasks on Date change" switches a stored 0/1 flag. The
 * dismiss button behaves like Back.
 */
package com.selmelin.dailyplan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;

public class SettingsPage extends AppCompatActivity {

    Button dismiss;
    SharedPreferences sharedPreferences;
    /**
     * Shared by both toggle branches and replaced with a fresh editor on each tap.
     */
    SharedPreferences.Editor editor;
    int NightMode;
    int normal;
    int autodelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int night_mode = AppCompatDelegate.getDefaultNightMode();
        if (night_mode == AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.AppTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.settings_page);

        // This is the same preferences file the toggles below write to. NightModeInt defaults to
        // 0, which Home applies as dark, and AutoDelete to 0 when they have never been set.
        sharedPreferences = getSharedPreferences("SharedPrefs", MODE_PRIVATE);
        // Read once when the screen is created; after a Dark Mode tap the restart reads it again.
        NightMode = sharedPreferences.getInt("NightModeInt", 0);
        autodelete = sharedPreferences.getInt("AutoDelete",0);
        ListView listView2 = (ListView) findViewById(R.id.settings_list2);
        final ArrayList<String> items2 = new ArrayList<>();
        // The two blank entries keep positions 0 and 1 in line with "Contact Us" and "Rate us", so
        // indexes 2 and 3 match the Dark Mode and Auto-Delete labels.
        items2.add("");
        items2.add("");
        // Only the stored value MODE_NIGHT_NO shows OFF; any other value, including the default 0,
        // shows ON.
        if(NightMode == AppCompatDelegate.MODE_NIGHT_NO)
        {items2.add("OFF");}else{
            items2.add("ON");
        }
        // Only a stored 1 shows ON; 0 or any other value shows OFF.
        if(autodelete == 1){
            items2.add("ON");
        }else{
            items2.add("OFF");
        }

        // This list only shows values and has no click listener; taps are handled on the label
        // list.
        final ArrayAdapter<String>itemsAdapter2 = new ArrayAdapter<String>(this, R.layout.list_simple_item,items2);
        listView2.setAdapter(itemsAdapter2);

        final ListView listView = (ListView) findViewById(R.id.settings_list);
        final ArrayList<String> items = new ArrayList<>();
        items.add("Contact Us");
        items.add("Rate us on Play Store");
        items.add("Dark Mode");
        items.add("Auto-Delete Daily tasks on Date change");

        final ArrayAdapter<String>itemsAdapter = new ArrayAdapter<String>(this, R.layout.list_simple_item,items);
        listView.setAdapter(itemsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Actions are chosen by matching the tapped label's text, so these strings must
                // stay identical to the labels added above.
                String name = (String) listView.getItemAtPosition(i);
                if (name.equals("Contact Us")) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@dailyplan.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Plan.Daily app feedback");
                    intent.setType("text/html");
                    intent.setPackage("com.google.android.gm");
                    startActivity(Intent.createChooser(intent, "Send mail"));
                }
                else if(name.equals("Rate us on Play Store")){
                    // The listing URL is built from this app's own package name.
                    Intent intent = (new Intent(Intent.ACTION_VIEW)).setData(
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    try {
                        // This tries the Play Store app first; if no activity handles that, the
                        // same URL opens in whatever handles a plain view intent.
                        startActivity((new Intent(intent)).setPackage("com.android.vending"));
                    } catch (ActivityNotFoundException e) {
                        // play store is not installed.
                        startActivity(intent);
                    }
                }
                else if(name.equals("Dark Mode")){
                    sharedPreferences = getSharedPreferences("SharedPrefs", MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    // The decision comes from the current delegate mode, not the stored value. For
                    // example, with MODE_NIGHT_FOLLOW_SYSTEM in effect, the mode is not YES, so a
                    // tap switches dark mode on.
                    if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES)
                    {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        editor.putInt("NightModeInt", AppCompatDelegate.MODE_NIGHT_NO);
                        editor.apply();
                        // Setting the adapter again redraws the value list with the changed entry
                        // at index 2.
                        items2.set(2,"OFF");
                        listView2.setAdapter(itemsAdapter2);
                    }
                    else
                    {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        // 0 is stored here rather than MODE_NIGHT_YES; 0 is not MODE_NIGHT_NO, so
                        // it still reads as ON when the screen reloads.
                        editor.putInt("NightModeInt", 0);
                        editor.apply();
                        items2.set(2,"ON");
                        listView2.setAdapter(itemsAdapter2);
                    }
                    // Finishing and starting this same activity runs onCreate again, so the theme
                    // and the values list are rebuilt from the new setting.
                    finish();
                    Intent intent = new Intent(SettingsPage.this, SettingsPage.this.getClass());
                    startActivity(intent);
                }
                else if(name.equals("Auto-Delete Daily tasks on Date change")){
                    sharedPreferences = getSharedPreferences("SharedPrefs", MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    // The current state is taken from the shown text at index 3. That text was set
                    // from the stored flag in onCreate, so each tap flips both the text and the
                    // flag together.
                    if(items2.get(3).toString().equals("ON")){
                        items2.set(3,"OFF");
                        listView2.setAdapter(itemsAdapter2);
                        // apply() saves in the background, so the list can update without waiting
                        // for the write.
                        editor.putInt("AutoDelete",0);
                        editor.apply();
                    }else{
                        items2.set(3,"ON");
                        listView2.setAdapter(itemsAdapter2);
                        editor.putInt("AutoDelete",1);
                        editor.apply();
                    }
                }
            }
        });


        dismiss = (Button) findViewById(R.id.edit_button2_cancel_settings);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
