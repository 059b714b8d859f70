/*
 * Fills a list with the region names from the DataProvider singleton. A tapped row starts
 * CountrySelect with that row's text as the "region" extra.
 */
package com.zenratec.worldfactbookpro;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the sorted region names. A tapped region opens CountrySelect with only that region's
 * countries.
 */
public class RegionSelect extends ListActivity {

	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.list_main);
		((TextView)findViewById (R.id.title)).setText (R.string.browse_region);
		((TextView)findViewById (R.id.subtitle)).setText (R.string.browse_region_desc);
		setListAdapter (new ArrayAdapter<String> (this, R.layout.list_item, DataProvider.getInstance ().getRegions ()));
		ListView lv = getListView ();
		// Typing while the list has focus narrows the rows through the adapter's filter.
		lv.setTextFilterEnabled (true);
		lv.setOnItemClickListener (new AdapterView.OnItemClickListener () {
			public void onItemClick (AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent (view.getContext (), CountrySelect.class);
				// The row view is the TextView from list_item, so its text is the region name
				// itself.
				intent.putExtra ("region", ((TextView)view).getText ().toString ());
				startActivity (intent);
			}
		});
	}
}
