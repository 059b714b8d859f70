/*
 * Lets the user pick a country from one region (the "region" extra) or from the full list, and
 * narrow the list by typing in a filter box. Tapping a country opens CategorySelect for it. A long
 * press offers a context menu that adds the country to the favourites. Favourites are stored in
 * shared preferences as one string of names, each followed by a pipe.
 */
package com.zenratec.worldfactbookpro;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CountrySelect extends ListActivity {
	private String [] list;

	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.list_country);
		((TextView)findViewById (R.id.title)).setText (R.string.browse_country);
		((TextView)findViewById (R.id.subtitle)).setText (R.string.browse_country_desc);
		DataProvider dp = DataProvider.getInstance ();	
		Bundle extras = getIntent ().getExtras ();
		// With no region extra, as when the main menu's default entry starts this screen, every
		// country is listed in index order.
		if (extras != null && extras.containsKey ("region")) {
			ArrayList<String> arrayList = dp.getRegionCountries (extras.getString ("region"));
			list = arrayList.toArray (new String [arrayList.size ()]);
		} else {
			list = dp.getCountries ();
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter <String> (this, R.layout.list_item, list);
		setListAdapter (adapter);
		EditText filterText = (EditText) findViewById(R.id.filter);
		filterText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged (Editable s) {}
			public void beforeTextChanged (CharSequence s, int start, int count,
					int after) {}
			public void onTextChanged (CharSequence s, int start, int before,
					int count) {
				// Filtering goes through the adapter, so afterwards list positions refer to the
				// filtered items, not to the original array.
				adapter.getFilter ().filter (s);
			}
		});
		ListView lv = getListView ();
		lv.setTextFilterEnabled (true);
		lv.setOnCreateContextMenuListener (new View.OnCreateContextMenuListener () {
			public void onCreateContextMenu (ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {					
				menu.setHeaderTitle (R.string.favourite);
				menu.add (R.string.addfavorites);					
			}
		});
		lv.setOnItemClickListener (new AdapterView.OnItemClickListener () {
			public void onItemClick (AdapterView<?> parent, View view,
					int position, long id) {
				// The name is read from the tapped row's text rather than from the array, which
				// stays correct while a filter is active.
				String country = ((TextView)view).getText ().toString ();
				Intent intent = new Intent (view.getContext (), CategorySelect.class);
				intent.putExtra ("country", country);
				startActivity (intent);
			}
		});
	}

	@Override
	public boolean onContextItemSelected (MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo ();
		// The name is read through the adapter for the same reason, so a filtered position still
		// yields the long-pressed row's name.
		String country = (String)this.getListAdapter ().getItem (info.position);
		SharedPreferences settings = getSharedPreferences (DataProvider.FACTBOOKPREF, MODE_PRIVATE);
		String favourites = settings.getString (DataProvider.FACTBOOK_PARAM, null);
		boolean add = true;
		// On the first add the string starts with this country; adding Chad and then Peru yields
		// "Chad|Peru|".
		if (favourites == null) {
			favourites = country + "|";
		} else {
			// match whole entries so a name contained in another one is not taken as present
			if (("|" + favourites).indexOf ("|" + country + "|") != -1) {
				add = false;		
				Toast.makeText (getApplicationContext (), String.format (
						getString (R.string.already), country), Toast.LENGTH_SHORT).show ();
			} else {
				favourites += country + "|";
			}
		}
		if (add) {
			SharedPreferences.Editor editor = settings.edit ();
			editor.putString (DataProvider.FACTBOOK_PARAM, favourites);
			// commit writes synchronously, and the confirmation toast appears only when the string
			// actually changed.
			editor.commit ();
			Toast.makeText (getApplicationContext (), String.format (
					getString (R.string.added), country), Toast.LENGTH_SHORT).show ();		
		}
		return super.onContextItemSelected (item);
	}
}
