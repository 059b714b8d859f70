/*
 * Displays one category of a country's data, using the category id, country name and code passed
 * as extras. The text comes from what CategorySelect loaded into DataProvider. Each entry's pipe
 * separators are turned into HTML line breaks before rendering. For the Geography category, a
 * button opens ImageViewer for the same country.
 */
package com.zenratec.worldfactbookpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class CountryInfo extends Activity {

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.infopage);
		DataProvider dp = DataProvider.getInstance ();	
		Bundle extras = getIntent ().getExtras ();
		String categoryId = extras.getString ("category");
		final String countryName = extras.getString ("country");
		final String countryCode = extras.getString ("code");		
		((TextView)findViewById (R.id.title)).setText (countryName);
		String categoryName = dp.getField (categoryId);
		// The test compares the display name from the field table, not the id, so it depends on
		// that table's text.
		if (categoryName.equals ("Geography")) {
			Button button = (Button)findViewById (R.id.reference);
			button.setVisibility (View.VISIBLE);
			button.setOnClickListener (new View.OnClickListener () {
				public void onClick (View view) {
					Intent intent = new Intent (getApplicationContext (), ImageViewer.class);
					intent.putExtra ("code", countryCode);
					intent.putExtra ("country", countryName);
					CountryInfo.this.startActivity (intent);
				}
			});
		}
		((TextView)findViewById (R.id.subtitle)).setText (categoryName);
		ImageView image = (ImageView)findViewById (R.id.image);		
		image.setImageResource (getResources ().getIdentifier ("com.zenratec.worldfactbookpro:raw/" + countryCode + 
				"f", null, null));
		ArrayList<String> data = dp.getCountryCategoryData (categoryId);
		String text = "";
		Iterator<String> iter = data.iterator ();
		while (iter.hasNext ()) {
			String line = iter.next ();
			// Each entry is already HTML: a bold field name, a pipe, the value and two breaks.
			// Replacing the pipe with <br/> puts the name on its own line above the value.
			text += line.replaceAll ("\\|", "<br/>");
		}
		TextView view = (TextView)findViewById (R.id.text);		
		view.setText (Html.fromHtml (text));		
	}	
}
