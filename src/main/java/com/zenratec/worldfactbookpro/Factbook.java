/*
 * Main menu screen: it starts loading the country index into DataProvider in the background and
 * shows menu entries from a string array. Tapping an entry maps its position to a screen. The
 * options menu opens the about screen.
 */
package com.zenratec.worldfactbookpro;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Random;

public class Factbook extends ListActivity {

	/**
	 * Runs on every creation of this screen; on reload, country entries are overwritten by name.
	 */
	private class LoadData extends AsyncTask {

		@Override
		protected Object doInBackground (Object... params) {
			DataProvider.getInstance ().loadData (getResources ());
			return null;
		}
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.list_main);
		((TextView)findViewById (R.id.title)).setText (R.string.mainmenu);
		((TextView)findViewById (R.id.subtitle)).setText (R.string.mainmenu_desc);
		new LoadData ().execute (this);
		setListAdapter (new ArrayAdapter<String> (this, R.layout.list_item, getResources ().getStringArray (R.array.menu)));
		ListView lv = getListView ();
		lv.setTextFilterEnabled (true);
		lv.setOnItemClickListener (new AdapterView.OnItemClickListener () {
			public void onItemClick (AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				// Positions follow the menu array order: 1 opens regions, 2 a random country, 3
				// favourites, and 0 or any other position the full country list.
				switch (position) {
				case 1:
					intent = new Intent (view.getContext (), RegionSelect.class);
					break;
				case 2:
					intent = new Intent (view.getContext (), CategorySelect.class);
					DataProvider dp = DataProvider.getInstance ();
					String [] countries = dp.getCountries ();
					// nextInt(n) picks an index from 0 to n-1. It needs the background load to
					// have filled the country map, because nextInt throws when n is zero.
					intent.putExtra ("country", countries [new Random ().nextInt (countries.length)]);
					break;
				case 3:
					intent = new Intent (view.getContext (), Favorite.class);
					break;
				default:
					intent = new Intent (view.getContext (), CountrySelect.class);
				}
				Factbook.this.startActivity (intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		super.onCreateOptionsMenu (menu);
		MenuInflater inflater = getMenuInflater ();
		inflater.inflate (R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true only for the about item, so other items are reported as unhandled.
		boolean res = false;
		switch (item.getItemId ()) {
		case R.id.about:
			startActivity (new Intent (getApplicationContext (), About.class));
			res = true;
			break;
		}
		return res;
	}
}
