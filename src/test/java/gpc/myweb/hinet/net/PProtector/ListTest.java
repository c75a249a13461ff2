/*
 * Drives the record list activity under Robolectric. Most tests seed records through
 * AppHost.store, open the unlocked list, then click views, dialog items, menu items and keys, and
 * check adapter contents, row views, toasts, stored columns and preferences. Actions that reload
 * the list go through reload, so each check waits for the new adapter. The Viewer editor is built
 * from the intent the list started, and back returns its result. Row views exist only after
 * layout, so the helpers populate or idle the ListView before reading its children.
 */
package gpc.myweb.hinet.net.PProtector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs 5-14 and 23: the list of records, the record editor, categories, search, sort, menu, licence. */
public class ListTest extends AppHost {

	/**
	 * populateItems lays out the children first; position counts visible children, so it matches
	 * the adapter position only while the list is scrolled to the top.
	 */
	static View row(PProtectorActivity a, int position) {
		shadowOf(a.mainLv).populateItems();
		return a.mainLv.getChildAt(position);
	}

	static String shown(View row, int id) {
		TextView view = row.findViewById(id);
		// Returning null for a hidden view lets tests assert that a row shows no category header.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	static Viewer viewer(PProtectorActivity a) {
		// peek leaves the started request in place, so back can still take it afterwards.
		return Robolectric.buildActivity(Viewer.class, shadowOf(a).peekNextStartedActivityForResult().intent).setup().get();
	}

	/** hands the Viewer's result back to the list, which reloads */
	static void back(PProtectorActivity a, Viewer v) {
		// This takes the request, so a later peek sees the next one; reload then waits until the
		// list holds a new adapter.
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		reload(a, () -> shadowOf(a).receiveResult(request.intent, shadowOf(v).getResultCode(), null));
	}

	/** a long press on a row, as a finger makes it */
	static void longPress(PProtectorActivity a, int position) {
		View row = row(a, position);
		// The touch lands 30 pixels in from the row's left edge, at half its height.
		float x = row.getLeft() + 30, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		a.mainLv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// One second of looper time passes the long-press timeout, so the long click fires before
		// the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.mainLv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String column(String column, String title) {
		// Rows are found by matching data_name against the plain title, so the titles are stored
		// unencrypted; the title must match a stored row.
		Cursor c = PProtectorActivity.sharedDatabase.database.rawQuery("SELECT " + column + " FROM records WHERE data_name = ?",
				new String[] { title });
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		return value;
	}

	/**
	 * Walks the view tree depth first and collects the text of every TextView, buttons and edit
	 * fields included.
	 */
	static void texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	// job 5: decrypted records, category headers, count in the title, empty text, hidden passwords, colours
	@Test
	public void job5_listShowsRecords() {
		// With no records, the list shows the empty text and the bare app name as its title.
		PProtectorActivity empty = openList();
		assertEquals(View.VISIBLE, empty.emptyLv.getVisibility());
		assertEquals(text(R.string.app_name2), empty.getTitle().toString());

		// Categories 1, 0, 1 are stored out of order; the list puts Bank (category 0) first and
		// gives the first row of each category its header.
		store("Mail", "bob", "pw2", "", 1);
		store("Bank", "ann", "pw1", "", 0);
		store("Shop", "", "pw3", "", 1);
		// textC2 sets the colour of the title text, which is read when the list opens.
		prefs().edit().putInt("textC2", Color.YELLOW).commit();
		PProtectorActivity a = openList();
		assertEquals(View.GONE, a.emptyLv.getVisibility());
		assertEquals("PProtector [3]", a.getTitle().toString());
		// The stored password differs from the plain text, while the row shows it decrypted.
		assertNotEquals("pw1", column("data_pwd", "Bank"));
		View bank = row(a, 0);
		assertEquals("Category 1", shown(bank, R.id.head));
		assertEquals("Bank", shown(bank, R.id.textView1));
		// User and password are joined with a slash; Shop has no user, so only its password shows.
		assertEquals("ann/pw1", shown(bank, R.id.textView2));
		assertEquals(Color.YELLOW, ((TextView) bank.findViewById(R.id.textView1)).getCurrentTextColor());
		assertEquals("Category 2", shown(row(a, 1), R.id.head));
		assertNull(shown(row(a, 2), R.id.head));
		assertEquals("pw3", shown(row(a, 2), R.id.textView2));
		assertEquals(R.drawable.bg1, shadowOf(((ImageView) a.findViewById(R.id.my_bg)).getDrawable()).getCreatedFromResId());

		prefs().edit().putBoolean("hide_pwd", true).commit();
		// hide_pwd is read when the list is built, so a freshly opened list shows eight asterisks.
		assertEquals("********", shown(row(openList(), 0), R.id.textView2));
	}

	// job 6: the add button opens an empty Viewer; a title is required; the record is stored encrypted
	@Test
	public void job6_addRecord() {
		PProtectorActivity a = openList();
		// imagebutton1 starts the Viewer for a new record.
		a.findViewById(R.id.imagebutton1).performClick();
		Viewer v = viewer(a);
		// A new record has nothing to delete, so Button02 is disabled.
		assertFalse(v.findViewById(R.id.Button02).isEnabled());
		// Saving with an empty title shows save_fail and keeps the Viewer open.
		v.findViewById(R.id.Button03).performClick();
		assertEquals(text(R.string.save_fail), toast());
		assertFalse(v.isFinishing());
		((EditText) v.findViewById(R.id.editText1)).setText("Mail");
		((EditText) v.findViewById(R.id.editText2)).setText("bob");
		((EditText) v.findViewById(R.id.editText3)).setText("pw2");
		// Row 2 of the Viewer's category list sets category 2, which is checked below.
		shadowOf((ListView) v.findViewById(R.id.ListView01)).performItemClick(2);
		v.findViewById(R.id.Button03).performClick();
		back(a, v);
		Record added = (Record) a.adapter.items.get(0);
		assertEquals("Mail bob pw2 2", added.title + " " + added.user + " " + added.password + " " + added.category);
		// The user name is stored encrypted, like the password.
		assertNotEquals("bob", column("data_usr", "Mail"));
	}

	// job 7: a tap on a row opens the record; the changes are saved
	@Test
	public void job7_editRecord() {
		store("Mail", "bob", "pw2", "Inbox", 0);
		PProtectorActivity a = openList();
		shadowOf(a.mainLv).performItemClick(0);
		Viewer v = viewer(a);
		EditText password = v.findViewById(R.id.editText3);
		// The Viewer opens filled with the tapped record, including its tag in editText4.
		assertEquals("pw2", password.getText().toString());
		assertEquals("Inbox", ((EditText) v.findViewById(R.id.editText4)).getText().toString());
		password.setText("new-pw");
		v.findViewById(R.id.Button03).performClick();
		back(a, v);
		// Saving an opened record replaces it rather than adding a second row.
		assertEquals(1, a.adapter.getCount());
		assertEquals("new-pw", ((Record) a.adapter.items.get(0)).password);
	}

	// job 8: delete from the Viewer and from the long-press menu, each after a confirm, and delete all
	@Test
	public void job8_deleteRecords() {
		// Seventy records, Site100 to Site169, all in category 0; the list starts with Site100.
		for (int i = 0; i < 70; i++) {
			store("Site" + (100 + i), "u", "p", "", 0);
		}
		PProtectorActivity a = openList();
		shadowOf(a.mainLv).performItemClick(0);
		Viewer v = viewer(a);
		v.findViewById(R.id.Button02).performClick();
		// The negative button of the confirm dialog cancels and leaves the Viewer open.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(v.isFinishing());
		v.findViewById(R.id.Button02).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		back(a, v);
		assertEquals("Site101", titles(a)[0]);

		// Drains every activity started so far, so the next check sees only what the long press
		// starts; it must open a menu, not the Viewer.
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
		longPress(a, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		// Item 0 of the long-press menu deletes the pressed record after a confirm that names it.
		shadowOf(dialog()).clickOnItem(0);
		assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("Site101"));
		reload(a, () -> press(DialogInterface.BUTTON_POSITIVE));
		// 70 minus the two deleted records leaves 68.
		assertEquals(68, a.adapter.getCount());
		assertEquals("Site102", titles(a)[0]);

		longPress(a, 0);
		// Item 1 asks to delete all records.
		shadowOf(dialog()).clickOnItem(1);
		assertEquals(text(R.string.delall_msg), shadowOf(dialog()).getMessage());
		reload(a, () -> press(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, a.adapter.getCount());
		assertEquals(View.VISIBLE, a.emptyLv.getVisibility());
	}

	// job 9: the copy icon puts the password on the clipboard; with clipboard_delay it is cleared after 60 s if unchanged;
	// a row without a password offers no copy or push icon, also in a reused view
	@Test
	public void job9_copyPasswordAndClearClipboard() {
		store("Mail", "bob", "pw2", "", 0);
		// Twelve more records make the list scroll; Zinc Forum, stored with an empty password,
		// ends up last.
		for (int i = 0; i < 12; i++) {
			store("Site" + (10 + i), "u", "pw" + (10 + i), "", 0);
		}
		store("Zinc Forum", "zoe", "", "", 0);
		prefs().edit().putBoolean("clipboard_delay", true).commit();
		PProtectorActivity a = openList();
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// Scrolling to the end shows Zinc Forum as the last child and Site21 just above it.
		a.mainLv.setSelection(13);
		shadowOf(Looper.getMainLooper()).idle();
		View last = a.mainLv.getChildAt(a.mainLv.getChildCount() - 1);
		assertEquals("Zinc Forum", shown(last, R.id.textView1));
		assertEquals(View.GONE, last.findViewById(R.id.icon_clipboard).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.icon_push).getVisibility());
		View site = a.mainLv.getChildAt(a.mainLv.getChildCount() - 2);
		site.findViewById(R.id.icon_clipboard).performClick();
		// Site21's copy icon puts pw21 on the clipboard.
		assertEquals("pw21", clipboard.getText().toString());
		a.mainLv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		row(a, 0).findViewById(R.id.icon_clipboard).performClick();
		assertEquals("pw2", clipboard.getText().toString());
		assertEquals("Password of Mail copied to the clipboard", toast());
		// Text set by something else is left in place when the delay runs out.
		clipboard.setText("other");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("other", clipboard.getText().toString());

		// A fresh copy is still there after 59 seconds and gone after 61, so the clear fires at
		// the 60 second mark.
		row(a, 0).findViewById(R.id.icon_clipboard).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("pw2", clipboard.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("", clipboard.getText().toString());
	}

	// job 10: the category button filters by one category or all, and opens the category editor
	@Test
	public void job10_categoryFilter() {
		store("Bank", "ann", "pw1", "", 0);
		store("Mail", "bob", "pw2", "", 1);
		PProtectorActivity a = openList();
		View menu = a.findViewById(R.id.imagebutton5);
		// The category button has a width and the menu button ends inside its parent, so the whole
		// toolbar fits on screen.
		assertTrue(a.findViewById(R.id.button1).getWidth() > 0 && menu.getRight() <= ((View) menu.getParent()).getWidth());
		a.findViewById(R.id.button1).performClick();
		// Item 0 means all categories and item n means category n-1, so item 2 shows only Mail
		// from category 1.
		assertArrayEquals(new CharSequence[] { "All categories", "Category 1", "Category 2", "Category 3" }, shadowOf(dialog()).getItems());
		reload(a, () -> shadowOf(dialog()).clickOnItem(2));
		assertArrayEquals(new String[] { "Mail" }, titles(a));
		a.findViewById(R.id.button1).performClick();
		reload(a, () -> shadowOf(dialog()).clickOnItem(0));
		assertEquals(2, a.adapter.getCount());
		a.findViewById(R.id.button1).performClick();
		// The positive button opens the category editor instead of filtering.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MethodName.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// job 11: the category editor adds, renames and removes categories; at least three stay
	@Test
	public void job11_categoryEditor() {
		// The category names come from the shared database, so it must be open before the editor
		// starts.
		PProtectorActivity.openDatabase(org.robolectric.RuntimeEnvironment.getApplication());
		MethodName m = Robolectric.buildActivity(MethodName.class).setup().get();
		ListView list = m.findViewById(R.id.ListView01);
		EditText name = m.findViewById(R.id.EditText01);
		// With an empty name and no row chosen, each of the three buttons shows its own error
		// toast.
		m.findViewById(R.id.Button01).performClick();
		assertEquals(text(R.string.category_err1), toast());
		m.findViewById(R.id.Button02).performClick();
		assertEquals(text(R.string.category_err2), toast());
		m.findViewById(R.id.Button03).performClick();
		assertEquals(text(R.string.category_err3), toast());

		name.setText("Work");
		// Button01 appends the typed name as a new category.
		m.findViewById(R.id.Button01).performClick();
		assertArrayEquals(new String[] { "Category 1", "Category 2", "Category 3", "Work" }, PProtectorActivity.categoryNames);
		// Tapping a row copies its name into the field; Button03 then renames that row.
		shadowOf(list).performItemClick(0);
		assertEquals("Category 1", name.getText().toString());
		name.setText("Home");
		m.findViewById(R.id.Button03).performClick();
		assertEquals("Home", PProtectorActivity.categoryNames[0]);
		shadowOf(list).performItemClick(1);
		// Button02 removes the chosen row, Category 2.
		m.findViewById(R.id.Button02).performClick();
		assertArrayEquals(new String[] { "Home", "Category 3", "Work" }, PProtectorActivity.categoryNames);
		shadowOf(list).performItemClick(1);
		// With three left, removing Category 3 is refused and the toast says cannot_remove.
		m.findViewById(R.id.Button02).performClick();
		assertEquals(text(R.string.cannot_remove), toast());
		assertEquals(3, PProtectorActivity.categoryNames.length);
		// The editor returns result code 1 to its caller.
		assertEquals(1, shadowOf(m).getResultCode());
	}

	// job 12: search by name or title (quotes kept literal); pressing search again clears it
	@Test
	public void job12_search() {
		store("O'Brien bank", "ann", "pw1", "", 0);
		store("Mail", "bob", "pw2", "Inbox", 1);
		store("Shop", "", "pw3", "", 1);
		PProtectorActivity a = openList();
		shadowOf(a).clickMenuItem(R.id.item02);
		((EditText) shadowOf(dialog()).getView().findViewById(R.id.EditText10)).setText("o'brien");
		// "o'brien" finds "O'Brien bank", so matching ignores case and the quote reaches the query
		// intact.
		reload(a, () -> press(DialogInterface.BUTTON_POSITIVE));
		assertArrayEquals(new String[] { "O'Brien bank" }, titles(a));
		// The search key while a search is active clears it and reloads all three records.
		reload(a, () -> a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		assertEquals(3, a.adapter.getCount());
		// With no search active, the same key opens the search dialog again.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		((EditText) shadowOf(dialog()).getView().findViewById(R.id.EditText10)).setText("inbox");
		// "inbox" matches Mail through its tag Inbox, not its name.
		reload(a, () -> press(DialogInterface.BUTTON_POSITIVE));
		assertArrayEquals(new String[] { "Mail" }, titles(a));
	}

	// jobs 13 and 23: the sort order is a paid feature: unpaid shows the paid dialog, paid sorts
	@Test
	public void job13_sortOrderIsPaid() {
		// Bank is in category 1 and Mail in category 0, so the default order shows Mail first.
		store("Bank", "ann", "pw1", "", 1);
		store("Mail", "bob", "pw2", "", 0);
		PProtectorActivity a = openList();
		assertFalse(PProtectorActivity.donationPaid);
		a.findViewById(R.id.imagebutton2).performClick();
		assertEquals(4, shadowOf(dialog()).getItems().length);
		// Choosing item 2 while unpaid opens the paid dialog; sortOrder stays 0 and the list is
		// unchanged.
		shadowOf(dialog()).clickOnItem(2);
		assertEquals(text(R.string.buy_donation), shadowOf(dialog()).getTitle());
		assertEquals("Market", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(0, a.sortOrder);
		assertArrayEquals(new String[] { "Mail", "Bank" }, titles(a));
		// Bank starts a new category, so its row carries the header flag.
		assertTrue(((Record) a.adapter.items.get(1)).showCategory);

		PProtectorActivity.donationPaid = true; // as a donation key would
		shadowOf(a).clickMenuItem(R.id.item01);
		// Once paid, mode 2 puts Bank first with no header flag, and the choice is saved as
		// list_order.
		reload(a, () -> shadowOf(dialog()).clickOnItem(2));
		assertArrayEquals(new String[] { "Bank", "Mail" }, titles(a));
		assertFalse(((Record) a.adapter.items.get(1)).showCategory);
		assertEquals(2, prefs().getInt("list_order", 0));
		shadowOf(a).clickMenuItem(R.id.item01);
		// Mode 3 puts Mail first again.
		reload(a, () -> shadowOf(dialog()).clickOnItem(3));
		assertArrayEquals(new String[] { "Mail", "Bank" }, titles(a));
	}

	// job 14: the menu button opens the options menu; its items open sort, search, category editor and settings
	@Test
	public void job14_optionsMenu() {
		PProtectorActivity a = openList();
		// imagebutton5 opens the options menu as a second window next to the activity's own.
		a.findViewById(R.id.imagebutton5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
		assertEquals(2, windows.size());
		List<String> items = new ArrayList<>();
		// Collects every text in the menu window, so the check holds however the items are laid
		// out.
		texts(windows.get(1), items);
		assertTrue(items.toString(), items.containsAll(List.of("Sort order", "Search", "Category editor", "Settings")));
		// Sort and search open dialogs, while the category editor and settings items start
		// activities.
		shadowOf(a).clickMenuItem(R.id.item01);
		assertEquals(text(R.string.list_order), shadowOf(dialog()).getTitle());
		shadowOf(a).clickMenuItem(R.id.item02);
		assertEquals(text(R.string.search), shadowOf(dialog()).getTitle());
		shadowOf(a).clickMenuItem(R.id.item03);
		assertEquals(MethodName.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		shadowOf(a).clickMenuItem(R.id.item04);
		assertEquals(Preferences.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// job 23: unpaid and unverified here: the Viewer's note field stays locked and shows the paid dialog
	@Test
	public void job23_licenceLocksPaidParts() {
		// A stored verify value that isVerified rejects, with no donation, leaves the app unpaid.
		prefs().edit().putString("verify", "1234567").commit();
		store("Mail", "bob", "pw2", "", 0);
		PProtectorActivity a = openList();
		assertFalse(PProtectorActivity.donationPaid);
		assertFalse(ProtectorUtils.isVerified(a));
		shadowOf(a.mainLv).performItemClick(0);
		Viewer v = viewer(a);
		EditText note = v.findViewById(R.id.editText5);
		// A touch on the locked note opens the paid dialog and leaves the field disabled.
		note.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(note.isEnabled());
		assertEquals(text(R.string.buy_donation), shadowOf(dialog()).getTitle());
	}
}
