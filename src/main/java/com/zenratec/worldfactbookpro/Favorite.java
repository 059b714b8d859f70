/*
 * Shows the user's favourite countries as a list read from one '|'-terminated string in shared
 * preferences, and starts CategorySelect with a tapped row's text. A long press opens a one-item
 * context menu, and onContextItemSelected deletes that entry from the stored string and from the
 * list. The adapter field links the two: onCreate fills it, and onContextItemSelected later finds
 * the pressed row's name in it and removes it.
 */
package com.zenratec.worldfactbookpro;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Lists the favourite countries that CountrySelect stored, in the order they were added. A long
 * press offers to delete one.
 */
public class Favorite extends ListActivity {
	/**
	 * In-memory copy of the stored names; removing an item from it updates the visible list
	 * without reading preferences again.
	 */
	private ArrayAdapter<String> adapter;

	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.list_main);
		((TextView)findViewById (R.id.title)).setText (R.string.favourite);
		((TextView)findViewById (R.id.subtitle)).setText (R.string.favourite_desc);
		// ListActivity shows this view while the list is empty.
		((TextView)findViewById (android.R.id.empty)).setText (R.string.nofav);
		SharedPreferences settings = getSharedPreferences (DataProvider.FACTBOOKPREF, MODE_PRIVATE);
		ArrayList<String> list = new ArrayList<String> ();
		// The names are stored as one string, each followed by '|', for example "France|Spain|".
		StringTokenizer st = new StringTokenizer (settings.getString (DataProvider.FACTBOOK_PARAM, ""), "|");
		// StringTokenizer skips empty tokens, so a missing or empty preference gives an empty list
		// and the empty-view text.
		while (st.hasMoreElements ()) {
			list.add ((String)st.nextElement ());
		}
		adapter = new ArrayAdapter<String> (this, R.layout.list_item, list);
		setListAdapter (adapter);
		ListView lv = getListView ();
		// The menu has only one item, so onContextItemSelected never checks which item was picked.
		lv.setOnCreateContextMenuListener (new View.OnCreateContextMenuListener () {
			public void onCreateContextMenu (ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle (R.string.favourite);
				menu.add (R.string.deletefavorites);
			}
		});
		lv.setOnItemClickListener (new AdapterView.OnItemClickListener () {
			public void onItemClick (AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent (view.getContext (), CategorySelect.class);
				intent.putExtra ("country", ((TextView)view).getText ().toString ());
				startActivity (intent);
			}
		});
	}

	@Override
	public boolean onContextItemSelected (MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo ();
		String country = adapter.getItem (info.position);
		SharedPreferences settings = getSharedPreferences (DataProvider.FACTBOOKPREF, MODE_PRIVATE);
		// Only the whole entry is removed, so a name contained in another one stays.
		String favourites = ("|" + settings.getString (DataProvider.FACTBOOK_PARAM, "")).replace ("|" + country + "|", "|");
		SharedPreferences.Editor editor = settings.edit ();
		// The leading '|' added above lets the first entry match; substring(1) drops it again,
		// e.g. "Germany|China|" with Germany deleted becomes "|China|" and is stored as "China|".
		editor.putString (DataProvider.FACTBOOK_PARAM, favourites.substring (1));
		editor.commit ();
		// Removing the name from the adapter refreshes the shown rows to match the new stored
		// string.
		adapter.remove (country);
		return super.onContextItemSelected (item);
	}
}
