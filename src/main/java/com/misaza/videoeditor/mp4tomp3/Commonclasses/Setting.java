/*
 * Settings: the output folder and the completion notification, saved under the names that MyWork,
 * ProcessorActivity and Preferencemanager read, and a way to the About screen.
 */
package com.misaza.videoeditor.mp4tomp3.Commonclasses;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.misaza.videoeditor.mp4tomp3.R;

import java.io.File;

/**
 * Fields are filled from storage in onCreate, and a save writes both values in one commit to the
 * preference file that Preferencemanager reads, so getFileLocation returns the new folder from
 * then on.
 */
public class Setting extends Activity implements View.OnClickListener {
    private SharedPreferences prefs;
    private EditText outputFolder;
    private CheckBox showNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        prefs = getSharedPreferences(Preferencemanager.OUTPUT_PREFERENCES, MODE_PRIVATE);

        outputFolder = (EditText) findViewById(R.id.etOutputFolder);
        showNotification = (CheckBox) findViewById(R.id.cbShowNotification);
        // Shows the saved folder, or FileChooserActivity's default when none has been saved yet.
        outputFolder.setText(Preferencemanager.getFileLocation());
        // With nothing saved yet, "show_noti" reads as true, so the notification is on until the
        // box is unchecked and saved.
        showNotification.setChecked(prefs.getBoolean("show_noti", true));

        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnAbout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // About is handled first and returns early, so any other click on this screen saves.
        if (v.getId() == R.id.btnAbout) {
            startActivity(new Intent(this, About.class));
            return;
        }
        String folder = outputFolder.getText().toString().trim();
        // The text is checked after trimming, so blank or spaces-only input only shows a warning
        // and nothing is saved.
        if (folder.equals("")) {
            Toast.makeText(this, "Please enter an output folder", Toast.LENGTH_SHORT).show();
            return;
        }
        // Creates the folder and any missing parent folders before the path is stored.
        new File(folder).mkdirs();
        // commit writes synchronously, so readers that run right after the save see the new
        // values.
        prefs.edit()
                .putString(Preferencemanager.OUTPUT_FOLDER, folder)
                .putBoolean("show_noti", showNotification.isChecked())
                .commit();
        Logger.print(">>>settings saved: folder = " + folder + " show_noti = " + showNotification.isChecked());
        Toast.makeText(this, "Settings saved", Toast.LENGTH_SHORT).show();
    }
}
