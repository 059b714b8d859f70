/*
 * Holds the fact data in one process-wide instance shared by every screen. loadData must run
 * first: it reads a pipe-separated index into an ordered map from country name to code, region and
 * category ids, groups the names by region, and loads the field-name table. loadCountryData then
 * replaces the per-country category map with one country's file. Only the most recently loaded
 * country is therefore visible through getCountryCategoryData.
 */
package com.zenratec.worldfactbookpro;

import android.content.res.Resources;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;

public class DataProvider {
	/**
	 * Preferences file name and key under which CountrySelect stores the favourites string.
	 */
	protected static final String FACTBOOKPREF = "FactbookConfig";
	protected static final String FACTBOOK_PARAM = "favourite";		
	private static final DataProvider instance = new DataProvider ();
	private static ArrayList favourites;
	/**
	 * Insertion-ordered, so getCountries returns names in index-file order; each value is {code,
	 * region, category ids...}.
	 */
	private LinkedHashMap<String, String[]> countries = new LinkedHashMap<String, String[]> ();
	private LinkedHashMap<String, ArrayList> regions = new LinkedHashMap<String, ArrayList> ();
	private Properties fields = new Properties ();
	private HashMap<String, ArrayList> countryData;
	
	public static DataProvider getInstance () {
		return instance;
	}
	
	public String[] getRegions () {
		// Region names are returned sorted, unlike country names.
		String [] arr = regions.keySet ().toArray (new String [regions.size ()]);
		Arrays.sort (arr);
		return arr;
	}
	
	public String[] getCountries () {
		return countries.keySet ().toArray (new String[countries.size ()]);
	}
	
	public ArrayList<String> getRegionCountries (String region) {
		return regions.get (region);
	}
	
	public String[] getCountryInfo (String countryName) {
		return countries.get (countryName);
	}
	
	public String getCountryRegion (String countryName) {
		return countries.get (countryName)[1];
	}
	
	public ArrayList<String> getCountryCategoryData (String categoryId) {
		return countryData.get (categoryId);
	}
		
	public String getField (String id) {
		return (String)fields.get (id);
	}
	
	public void loadCountryData (Resources resources, String countryCode) {		
		InputStream is = resources.openRawResource (resources.getIdentifier ("com.zenratec.worldfactbookpro:raw/" + countryCode, null, null));
		DataInputStream dis = new DataInputStream (is);
		// A fresh map on each call, so categories from the previously loaded country are dropped.
		countryData = new HashMap<String, ArrayList> ();
		try {
			ArrayList<String> data = new ArrayList<String> ();
			String line;
			String key = null;
			// each line has the form category:field=value
			while ((line = dis.readLine ()) != null) {
				// For the line "a:b=c", separator is 1 and valueSeparator is 3, giving category
				// "a", field "b" and value "c".
				int separator = line.indexOf (":");												
				String categoryKey = line.substring (0, separator);
				int valueSeparator = line.indexOf ("=");
				String fieldKey = line.substring (separator + 1, valueSeparator);
				String txt = "<b>" + fields.get (fieldKey) + "</b>|" + line.substring (valueSeparator + 1) + "<br/><br/>";
				// Lines of one category are expected to be consecutive. A change of key stores the
				// finished group and starts a new list, so a category that appears again later
				// replaces its earlier group.
				if (!categoryKey.equals (key)) {
					// The size check skips the initial empty list, whose key is still null.
					if (data != null && data.size () > 0) {
						countryData.put (key, data);
					}
					key = categoryKey;
					data = new ArrayList<String> ();
				}
				data.add (txt);
			}
			// Stores the final group, since no key change follows it.
			countryData.put (key, data);
		} catch (Exception ex) {
		} finally {
			try {
				dis.close ();
			} catch (Exception ex) {}
		}
	}
	
	public void loadData (Resources resources) {
		InputStream is = resources.openRawResource (R.raw.c);
		DataInputStream dis = new DataInputStream (is);
		try {
			String line = null;
			while ((line = dis.readLine ()) != null) {
				// Each index line is name|region|code|categories, with the categories separated by
				// commas; blank category tokens are dropped.
				StringTokenizer st = new StringTokenizer (line, "|");
				String country = (String)st.nextElement ();
				String region = (String)st.nextElement ();
				String code = (String)st.nextElement ();														
				String categories = (String)st.nextElement ();
				ArrayList<String> countryInfo = new ArrayList<String> ();
				countryInfo.add (code);
				countryInfo.add (region);
				StringTokenizer st1 = new StringTokenizer (categories, ",");
				while (st1.hasMoreElements ()) {					
					String element = (String)st1.nextElement ();
					if (element != null && element.trim ().length () > 0) {
						countryInfo.add (element);
					}
				}
				countries.put (country, countryInfo.toArray (new String [countryInfo.size ()]));
				if (regions.containsKey (region)) {
					ArrayList<String> list = regions.get (region);
					// The index is reloaded each time Factbook is created; a country is listed once.
					if (!list.contains (country)) {
						list.add (country);
					}								
				} else {
					ArrayList<String> list = new ArrayList<String> ();
					list.add (country);
					regions.put (region, list);					
				}
			}
			dis.close ();
			is.close ();
			is = resources.openRawResource (R.raw.f);
			fields.load (is);
			is.close ();
		} catch (Exception ex) {}
	}
}
