/*
 * Shows the about screen in the shared title, subtitle, image and text layout. The text comes from
 * a format string, filled with the installed package's version name and the current year.
 */
package com.zenratec.worldfactbookpro;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);	
		setContentView(R.layout.main);
		((TextView)findViewById(R.id.title)).setText(R.string.about);
		((TextView)findViewById(R.id.subtitle)).setText(R.string.about_desc);
		((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.icon);
		TextView text = (TextView)findViewById(R.id.text);	
		text.setGravity(Gravity.CENTER_HORIZONTAL);
		text.setPadding(0,20,0,0);		
		String version = "";
		PackageManager pm = getPackageManager();
		try {
			// If the package lookup fails, the exception is swallowed and version keeps its
			// initial value, so the screen still renders.
			PackageInfo pi = pm.getPackageInfo("com.zenratec.worldfactbookpro", PackageManager.GET_META_DATA);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException ex) {}
		text.setText(String.format(getString(R.string.about_text), version, Calendar.getInstance().get(Calendar.YEAR) + ""));
	}
}
