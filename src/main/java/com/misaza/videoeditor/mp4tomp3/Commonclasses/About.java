/*
 * Shows the about screen and fills the version text view with the versionName of this installed
 * package, read from PackageManager; if the package lookup fails, it prints the stack trace and
 * shows a short toast instead.
 */
package com.misaza.videoeditor.mp4tomp3.Commonclasses;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.misaza.videoeditor.mp4tomp3.R;

public class About extends Activity {
	Appdata mydata = Appdata.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		try {
			String version = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			TextView tv = (TextView) findViewById(R.id.versionname);
			tv.setText("" + version);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
					Toast.makeText(getApplicationContext(),
					"Couldn't find correct VersionName", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
