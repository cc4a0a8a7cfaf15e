/*
 * Exercises GroupActivity and ProductListActivity against the server: choosing a group, sorting,
 * searching and the no-network path. Results are read as the ids in ProductListActivity's static
 * flashcards list. Every server reply installs a new adapter on the list, so reload waits for the
 * adapter's identity to change after an action before it reads the ids. The sort and filter
 * dialogs are reached through ShadowAlertDialog's latest dialog, so each helper opens its dialog
 * just before using it.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.pelvevio.ravanamooz.baseclass.FLASHCARD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The groups, a group's flash-card list, sorted, searched and filtered. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends AppTestSupport {

	/** The chosen group lives in a static int for the life of the process. */
	@Before
	public void noGroupChosen() {
		// This is reset before each test; otherwise a group chosen in one test would filter the
		// lists of the next.
		MainActivity.selectedGroupId = 0;
	}

	/** From home's groups button to the list of the group at the given row. */
	private ProductListActivity openGroup(int row) {
		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.btnMainGroup).performClick();
		GroupActivity groups = (GroupActivity) follow(home);
		ListView list = groups.findViewById(R.id.listViewGroup);
		waitUntil(() -> list.getAdapter() != null);
		// The server offers three groups: row 0 holds cards 1, 2 and 4, and row 1 is group id 2
		// with only card 3.
		assertEquals(3, list.getAdapter().getCount());
		// Clicks the row by position; no row view is passed.
		list.performItemClick(null, row, 0);
		ProductListActivity products = (ProductListActivity) follow(groups);
		waitUntil(() -> list(products).getAdapter() != null);
		return products;
	}

	private static ListView list(Activity products) {
		return products.findViewById(R.id.listViewGroupDetail);
	}

	/** Runs the action, then waits for the list the server sends back and gives its ids. */
	private static List<Integer> reload(Activity products, Runnable action) {
		ListAdapter before = list(products).getAdapter();
		action.run();
		// If an action brings no new adapter, as when the app declines to load, this wait ends in
		// the 15-second timeout.
		waitUntil(() -> list(products).getAdapter() != before);
		return ids();
	}

	private static List<Integer> ids() {
		List<Integer> ids = new ArrayList<>();
		for (FLASHCARD f : ProductListActivity.flashcards) ids.add(f.ID);
		return ids;
	}

	/** Opens the sort dialog; its direction spinner selects "ascending" as it is shown, which reloads. */
	private static AlertDialog sortDialog(ProductListActivity products) {
		reload(products, () -> products.findViewById(R.id.btnToolbarSort).performClick());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static List<Integer> press(ProductListActivity products, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<Integer> ids = reload(products, () -> dialog.findViewById(button).performClick());
		// Each sort button both closes the dialog and starts a reload.
		assertEquals(false, dialog.isShowing());
		return ids;
	}

	@Test
	public void groupListOpensAGroupsFlashCardsAndAnItemsDetail() {
		ProductListActivity products = openGroup(1);
		assertEquals(2, MainActivity.selectedGroupId);
		assertEquals(View.GONE, products.findViewById(R.id.btnToolbarLogout).getVisibility()); // no one logged in
		assertEquals(List.of(3), ids());
		list(products).performItemClick(null, 0, 0);
		assertEquals(DetailBookActivity.class.getName(),
				shadowOf(products).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, MainActivity.selectedFlashCard.ID);
	}

	@Test
	public void sortsByPriceTitleAndRateBothWays() {
		ProductListActivity products = openGroup(0);
		assertEquals(List.of(1, 2, 4), ids());

		sortDialog(products);
		assertEquals(List.of(2, 1, 4), press(products, R.id.btnSortPrice));
		((CheckBox) sortDialog(products).findViewById(R.id.cbx_Sort)).setChecked(true);
		// With the box checked, the same price sort comes back reversed, 4, 1, 2 against 2, 1, 4,
		// so the box sets the direction.
		assertEquals(List.of(4, 1, 2), press(products, R.id.btnSortPrice));
		// reopened, the dialog keeps the chosen direction
		AlertDialog dialog = sortDialog(products);
		assertEquals(true, ((CheckBox) dialog.findViewById(R.id.cbx_Sort)).isChecked());
		// Spinner position 1 matches the checked box, because both show the same direction.
		assertEquals(1, ((Spinner) dialog.findViewById(R.id.spinner_sort)).getSelectedItemPosition());
		assertEquals(List.of(1, 2, 4), press(products, R.id.btnSortName));
		Spinner direction = sortDialog(products).findViewById(R.id.spinner_sort);
		// Changing the spinner alone reloads with the last key, name, so 1, 2, 4 reversed gives 4,
		// 2, 1.
		assertEquals(List.of(4, 2, 1), reload(products, () -> direction.setSelection(0)));
		assertEquals(List.of(2, 4, 1), press(products, R.id.btnSortRank));
	}

	@Test
	public void allFlashCardsSortByGroupAndTheDirectionSpinnerReloadsAtOnce() {
		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.btnGroupActivity).performClick();
		ProductListActivity products = (ProductListActivity) follow(home);
		waitUntil(() -> list(products).getAdapter() != null);
		assertEquals(List.of(1, 2, 3, 4), ids());

		sortDialog(products);
		// Group order puts group 1's cards 1, 2, 4 before group 2's card 3; spinner position 1
		// then reverses the groups to 3, 1, 2, 4.
		assertEquals(List.of(1, 2, 4, 3), press(products, R.id.btnSortGroup));
		Spinner direction = sortDialog(products).findViewById(R.id.spinner_sort);
		assertEquals(List.of(3, 1, 2, 4), reload(products, () -> direction.setSelection(1)));
		assertEquals(List.of(3, 1, 2, 4), press(products, R.id.btnSortPupularity));
	}

	@Test
	public void searchFiltersTheListAndNoMatchShowsOneInertRow() {
		ProductListActivity products = openGroup(0);
		assertEquals(List.of(2), search(products, "مکالمه"));
		// No match yields one row whose FLASHCARD id is -1, and clicking that row starts nothing.
		assertEquals(List.of(-1), search(products, "zzz"));
		assertEquals(List.of(-1), search(products, "انگلیسی & عربی")); // the "&" is searched for too: no match
		assertEquals(1, list(products).getAdapter().getCount());
		list(products).performItemClick(null, 0, 0);
		assertNull(shadowOf(products).getNextStartedActivity());
	}

	private static List<Integer> search(ProductListActivity products, String text) {
		products.findViewById(R.id.btnToolbarFilterClick).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edFilterSearch)).setText(text);
		return reload(products, () -> dialog.findViewById(R.id.btnfilter).performClick());
	}

	@Test
	public void offlineGroupsAndSortingOnlySayThereIsNoInternet() {
		ProductListActivity products = openGroup(0);
		// From here on the ConnectivityManager reports no active network.
		goOffline();
		products.findViewById(R.id.btnToolbarSort).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnSortPrice).performClick();
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());

		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.btnMainGroup).performClick();
		Activity groups = follow(home);
		// Offline, the groups screen never sets an adapter and only shows the no-internet toast.
		assertNull(((ListView) groups.findViewById(R.id.listViewGroup)).getAdapter());
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
	}

	private static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports no connection to callers of
		// getActiveNetworkInfo.
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
