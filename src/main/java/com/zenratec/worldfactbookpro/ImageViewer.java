/*
 * Shows two raw images for the country given by the "code" extra, under the name from the
 * "country" extra. One is the header image with the "f" suffix used on the other screens; the
 * other is the viewer image with an "m" suffix.
 */
package com.zenratec.worldfactbookpro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageViewer extends Activity {

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.image_viewer);
		Bundle extras = getIntent ().getExtras ();
		String countryCode = extras.getString ("code");
		String countryName = extras.getString ("country");
		((TextView)findViewById (R.id.title)).setText (countryName);
		ImageView image = (ImageView)findViewById (R.id.image);
		image.setImageResource (getResources ().getIdentifier ("com.zenratec.worldfactbookpro:raw/" + countryCode + "f", null, null));
		image = (ImageView)findViewById (R.id.imageviewer);		
		image.setImageResource (getResources ().getIdentifier ("com.zenratec.worldfactbookpro:raw/" + countryCode + 
				"m", null, null));
	}
}
