/*
 * Drives the app's screens under Robolectric, starting each test from the launcher intent. Each
 * tap or menu click starts an activity, and open() builds that activity from the started intent.
 * AsyncTasks go to a paused executor, and load() runs them after each setup so their results are
 * on screen before any assertion. The rows, row, tap and longPress helpers reach a ListActivity
 * through its adapter and child views. Shared preferences and the DataProvider singleton persist
 * across the activities of one test, so favourites added on one screen show up on another.
 */
package com.zenratec.worldfactbookpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Starts the app as its launcher does and taps through its screens. */
@RunWith(RobolectricTestRunner.class)
public class FactbookTest {
	/**
	 * Holds queued AsyncTask work until load() runs it; it is replaced before every test.
	 */
	private PausedExecutorService background;

	@Before
	public void setUp () {
		// A new executor for each test keeps tasks queued in one test from running in the next.
		background = new PausedExecutorService ();
		ShadowPausedAsyncTask.overrideExecutor (background);
	}

	/** Runs the screens' AsyncTasks and what they post back. */
	private void load () {
		// Background work runs first so that the results it posts to the main looper exist before
		// the looper is idled.
		background.runAll ();
		shadowOf (Looper.getMainLooper ()).idle ();
	}

	/** Creates, starts and shows the activity the intent names. */
	@SuppressWarnings("unchecked")
	private Activity open (Intent intent) throws Exception {
		// Only explicit intents work here, because the component's class name is loaded by
		// reflection to get the class that buildActivity needs.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName (intent.getComponent ().getClassName ());
		// setup() takes the activity through create, start, resume and becoming visible.
		Activity activity = Robolectric.buildActivity (type, intent).setup ().get ();
		load ();
		return activity;
	}

	private Activity launch () throws Exception {
		return open (RuntimeEnvironment.getApplication ().getPackageManager ()
				.getLaunchIntentForPackage ("com.zenratec.worldfactbookpro"));
	}

	private static String text (Activity activity, int id) {
		return ((TextView) activity.findViewById (id)).getText ().toString ();
	}

	private static String[] rows (Activity activity) {
		ListView list = ((ListActivity) activity).getListView ();
		// Reading the adapter rather than child views includes rows that are off screen and
		// reflects the current filter result.
		String[] rows = new String [list.getAdapter ().getCount ()];
		for (int i = 0; i < rows.length; i++) {
			rows [i] = list.getAdapter ().getItem (i).toString ();
		}
		return rows;
	}

	private static View row (Activity activity, int position) {
		ListView list = ((ListActivity) activity).getListView ();
		// getChildAt only indexes visible children, so the first visible position is subtracted;
		// e.g. position 3 with position 1 first on screen is child 2.
		return list.getChildAt (position - list.getFirstVisiblePosition ());
	}

	/** Taps a row and opens the activity it starts. */
	private Activity tap (Activity activity, int position) throws Exception {
		((ListActivity) activity).getListView ().performItemClick (row (activity, position), position, position);
		// getNextStartedActivity removes the intent it returns, so each tap consumes exactly the
		// intent its click started.
		return open (shadowOf (activity).getNextStartedActivity ());
	}

	/** Long presses a row and picks the only item of its context menu. */
	private void longPress (Activity activity, int position) {
		// Robolectric shows the context menu as a dialog; item 0 is its only item, and idling runs
		// the work the choice posts.
		row (activity, position).performLongClick ();
		shadowOf (ShadowAlertDialog.getLatestAlertDialog ()).clickOnItem (0);
		shadowOf (Looper.getMainLooper ()).idle ();
	}

	private static String favourites (Activity activity) {
		// The null default separates a preference that was never written from an empty list.
		return activity.getSharedPreferences (DataProvider.FACTBOOKPREF, Activity.MODE_PRIVATE).getString (DataProvider.FACTBOOK_PARAM, null);
	}

	/** ArrayAdapter filters on a looper thread of its own and posts the result to the main looper. */
	private static void waitForFilter () {
		for (Looper looper : ShadowLooper.getAllLoopers ()) {
			shadowOf (looper).idle ();
		}
		shadowOf (Looper.getMainLooper ()).idle ();
	}

	@Test
	public void mainMenuShowsFourRowsAndLoadsTheIndex () throws Exception {
		Activity factbook = launch ();
		assertTrue (factbook instanceof Factbook);
		assertEquals ("World Factbook", text (factbook, R.id.title));
		assertEquals (factbook.getString (R.string.mainmenu_desc), text (factbook, R.id.subtitle));
		// The tests tap these rows by index: 0 browse countries, 1 browse regions, 2 random
		// country, 3 favourites.
		assertEquals (4, rows (factbook).length);
		assertEquals ("Random country", rows (factbook) [2]);
		assertEquals ("Europe", DataProvider.getInstance ().getCountryRegion ("Spain"));
	}
	@Test
	public void aboutShowsVersionAndYear () throws Exception {
		Activity factbook = launch ();
		shadowOf (factbook).clickMenuItem (R.id.about);
		Activity about = open (shadowOf (factbook).getNextStartedActivity ());
		String text = text (about, R.id.text);
		assertTrue (text, text.contains ("Version 1.0"));
		assertTrue (text, text.contains ("" + Calendar.getInstance ().get (Calendar.YEAR)));
	}

	@Test
	public void browseCountriesFiltersAndOpensOne () throws Exception {
		Activity countries = tap (launch (), 0);
		// The index used by the tests holds seven countries, listed sorted.
		assertArrayEquals (new String [] {"China", "Egypt", "France", "Germany", "Japan", "Kenya", "Spain"}, rows (countries));
		((EditText) countries.findViewById (R.id.filter)).setText ("ge");
		// The filter result only reaches the list after both the filter's looper and the main
		// looper are idled.
		waitForFilter ();
		assertArrayEquals (new String [] {"Germany"}, rows (countries));
		assertEquals ("Germany", text (tap (countries, 0), R.id.title));
	}

	@Test
	public void addingAFavouriteTwiceStoresItOnce () throws Exception {
		Activity countries = tap (launch (), 0);
		// Position 2 is France in the sorted list above.
		longPress (countries, 2);
		assertEquals ("France added to favourites", ShadowToast.getTextOfLatestToast ());
		longPress (countries, 2);
		assertEquals ("France is already in favourites", ShadowToast.getTextOfLatestToast ());
		// The second long press does not append, so one name with its trailing '|' is stored.
		assertEquals ("France|", favourites (countries));
	}

	@Test
	public void regionListsItsCountriesOnceAfterASecondStart () throws Exception {
		// The first launch's activity is dropped; a second launch must not duplicate regions or
		// their countries.
		launch ();
		Activity regions = tap (launch (), 1);
		assertArrayEquals (new String [] {"Africa", "Asia", "Europe"}, rows (regions));
		// Europe is row 2 of the sorted regions, and Spain is row 2 of Europe's countries.
		Activity europe = tap (regions, 2);
		assertArrayEquals (new String [] {"France", "Germany", "Spain"}, rows (europe));
		assertEquals ("Spain", text (tap (europe, 2), R.id.title));
	}

	@Test
	public void randomOpensACountryOfTheIndex () throws Exception {
		Activity random = tap (launch (), 2);
		assertTrue (random instanceof CategorySelect);
		assertNotNull (DataProvider.getInstance ().getCountryInfo (text (random, R.id.title)));
	}

	@Test
	public void favouritesListOpenAndDelete () throws Exception {
		Activity factbook = launch ();
		Activity empty = tap (factbook, 3);
		assertEquals (0, rows (empty).length);
		assertEquals (empty.getString (R.string.nofav), text (empty, android.R.id.empty));
		Activity countries = tap (factbook, 0);
		// Row 3 is Germany and row 0 is China, so favourites keep the order in which they were
		// added rather than sorted order.
		longPress (countries, 3);
		longPress (countries, 0);
		Activity favourites = tap (factbook, 3);
		assertArrayEquals (new String [] {"Germany", "China"}, rows (favourites));
		assertEquals ("China", text (tap (favourites, 1), R.id.title));
		// Deleting Germany leaves "China|", as the '|'-bounded replace in Favorite produces.
		longPress (favourites, 0);
		assertArrayEquals (new String [] {"China"}, rows (favourites));
		assertEquals ("China|", favourites (favourites));
	}

	@Test
	public void categoriesFactsAndMap () throws Exception {
		Activity countries = tap (launch (), 0);
		Activity france = tap (countries, 2);
		assertEquals ("Europe", text (france, R.id.subtitle));
		assertNotNull (((ImageView) france.findViewById (R.id.image)).getDrawable ());
		assertArrayEquals (new String [] {"Geography", "People", "Government", "Economy"}, rows (france));
		Activity people = tap (france, 1);
		assertEquals ("People", text (people, R.id.subtitle));
		assertEquals (View.GONE, people.findViewById (R.id.reference).getVisibility ());
		Spanned facts = (Spanned) ((TextView) people.findViewById (R.id.text)).getText ();
		assertTrue (facts.toString (), facts.toString ().startsWith ("Population\n68 million"));
		// The first bold span ends at 10, the length of "Population", so only the heading is bold.
		assertEquals (10, facts.getSpanEnd (facts.getSpans (0, facts.length (), StyleSpan.class) [0]));
		Activity geography = tap (france, 0);
		assertTrue (text (geography, R.id.text).contains ("643,801 sq km"));
		Button reference = (Button) geography.findViewById (R.id.reference);
		assertEquals (View.VISIBLE, reference.getVisibility ());
		reference.performClick ();
		Activity map = open (shadowOf (geography).getNextStartedActivity ());
		assertEquals ("France", text (map, R.id.title));
		assertEquals (R.raw.frf, shadowOf (((ImageView) map.findViewById (R.id.image)).getDrawable ()).getCreatedFromResId ());
		assertEquals (R.raw.frm, shadowOf (((ImageView) map.findViewById (R.id.imageviewer)).getDrawable ()).getCreatedFromResId ());
		// A category tapped while the next country's file is still being parsed shows that country.
		ShadowPausedAsyncTask.overrideExecutor (task -> new Thread (() -> {
			try {
				Thread.sleep (500);
			} catch (InterruptedException ex) {}
			task.run ();
		}).start ());
		// No load() follows, so the tap comes before the delayed task has finished.
		Activity spain = Robolectric.buildActivity (CategorySelect.class, new Intent ().putExtra ("country", "Spain")).setup ().get ();
		assertTrue (text (tap (spain, 0), R.id.text).contains ("505,370 sq km"));
	}
}
