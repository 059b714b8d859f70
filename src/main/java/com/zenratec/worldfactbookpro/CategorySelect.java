/*
 * Lists the information categories for the country named in the "country" extra. While the list is
 * shown, that country's detailed file loads in the background. Category ids come from the
 * country's index entry and are turned into display names through the shared DataProvider. Tapping
 * a category waits for the load, then opens CountryInfo with the category id, name and code.
 */
package com.zenratec.worldfactbookpro;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class CategorySelect extends ListActivity {

	/**
	 * Parses one country's file into the DataProvider singleton. That state is shared and is read
	 * afterwards by CountryInfo.
	 */
	private class LoadData extends AsyncTask {
		private String countryCode;

		public LoadData (String countryCode) {
			this.countryCode = countryCode;
		}

		@Override
		protected Object doInBackground (Object... params) {
			DataProvider.getInstance ().loadCountryData (getResources (), countryCode);		
			return null;
		}
	}

	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);				
		DataProvider dp = DataProvider.getInstance ();	
		String countryName = getIntent ().getExtras ().getString ("country");
		setContentView (R.layout.list);
		((TextView)findViewById (R.id.title)).setText (countryName);			
		((TextView)findViewById (R.id.subtitle)).setText (dp.getCountryRegion (countryName));		
		// Index entry layout: element 0 is the country code, element 1 the region, and the
		// remaining elements are category ids.
		final String [] countryData = dp.getCountryInfo (countryName);
		String countryCode = countryData[0];
		Log.i ("test", countryCode);
		Toast.makeText (this, "country - " + countryCode, Toast.LENGTH_LONG);
		ImageView image = (ImageView)findViewById (R.id.image);
		// The header image is the raw resource named by the code plus an "f" suffix, resolved by
		// name at run time.
		image.setImageResource (getResources ().getIdentifier ("com.zenratec.worldfactbookpro:raw/" + countryCode + "f", null, null));
		final AsyncTask loadData = new LoadData (countryCode).execute (this);
		// The list skips the first two elements, so list position p maps to countryData[p + 2],
		// which the click handler relies on.
		String [] list = new String [countryData.length - 2];		
		for (int i = 2; i < countryData.length; i++) {						
			list [i - 2] = dp.getField (countryData [i]);
		}
		setListAdapter (new ArrayAdapter<String> (this, R.layout.list_item, list));
		ListView lv = getListView ();
		lv.setTextFilterEnabled (true);
		lv.setOnItemClickListener (new AdapterView.OnItemClickListener () {
			public void onItemClick (AdapterView<?> parent, View view,
					int position, long id) {
				 // CountryInfo reads the data this task loads, so the parse must have finished.
				 try {
					 loadData.get ();
				 } catch (Exception ex) {}
				 Intent intent = new Intent (view.getContext (), CountryInfo.class);
				 intent.putExtra ("category", countryData[position + 2]);				 
				 intent.putExtra ("country", countryName);
				 intent.putExtra ("code", countryCode);
				 CategorySelect.this.startActivity (intent);				
			}
		});
	}
}
