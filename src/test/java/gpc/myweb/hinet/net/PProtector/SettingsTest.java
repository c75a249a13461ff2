/*
 * Drives the settings screen from an unlocked list through Robolectric. The list's menu opens
 * Preferences, the test acts on its preferences, then hands the list a result with receiveResult
 * as if the user came back from settings, and checks how the list reacts. Preference clicks go
 * straight to their click listeners; dialogs are read and answered through the AppHost helpers.
 * The backup tests need mounted external storage. The password change ends with the process being
 * killed and the app started again.
 */
package gpc.myweb.hinet.net.PProtector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 15-17: the settings screen, backup and restore, changing the master password. */
public class SettingsTest extends AppHost {

	/**
	 * The list starts settings for a result; peek leaves that request queued, so a later
	 * getNextStartedActivityForResult can take the same intent and return a result for it.
	 */
	static Preferences settings(PProtectorActivity a) {
		shadowOf(a).clickMenuItem(R.id.item04);
		return Robolectric.buildActivity(Preferences.class, shadowOf(a).peekNextStartedActivityForResult().intent).setup().get();
	}

	/**
	 * Calls the preference's own click listener rather than performClick, so the preference must
	 * have one set or the call throws a NullPointerException.
	 */
	static void click(Preferences p, String key) {
		Preference preference = p.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	/**
	 * The event has down time 0, the current uptime as event time and no meta state; it goes
	 * through the view's normal touch dispatch, as a finger would.
	 */
	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/**
	 * Depth-first search that returns the first ColorWheelView in tree order, or null when the
	 * tree holds none; leaf views skip the loop because of the instanceof check.
	 */
	static ColorWheelView wheel(View view) {
		if (view instanceof ColorWheelView) {
			return (ColorWheelView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ColorWheelView found = wheel(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// job 15: text colour, hide passwords, changelog, EULA, push help with the device id, buy with Market and Paypal,
	// background (the list restarts, and the new list keeps its database when the old one is destroyed)
	@Test
	public void job15_settingsScreen() {
		store("Mail", "bob", "pw2", "", 0);
		// The controller is kept so this first list can be paused, stopped and destroyed later,
		// after its replacement is already open.
		ActivityController<PProtectorActivity> old = Robolectric.buildActivity(PProtectorActivity.class);
		PProtectorActivity a = openList(old);
		Preferences p = settings(a);
		click(p, "textC2");
		Dialog picker = ShadowDialog.getLatestDialog();
		ColorWheelView wheel = wheel(picker.getWindow().getDecorView());
		touch(wheel, MotionEvent.ACTION_DOWN, 100, 184); // the ring below the centre: magenta
		// A press and release at the centre of the wheel takes the colour chosen on the ring,
		// stores it and closes the picker.
		touch(wheel, MotionEvent.ACTION_DOWN, 100, 100);
		touch(wheel, MotionEvent.ACTION_UP, 100, 100);
		// The colour is stored as an opaque ARGB int under the preference's own key.
		assertEquals(0xFFFF00FF, prefs().getInt("textC2", 0));
		assertTrue(!picker.isShowing());

		((CheckBoxPreference) p.findPreference("hide_pwd")).setChecked(true);
		// Returning from settings with result code 0 and no data makes the list read the new
		// settings, so a rebuilt row shows the masked password and the chosen text colour.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 0, null);
		View row = a.adapter.getView(0, null, a.mainLv);
		assertEquals("********", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		assertEquals(0xFFFF00FF, ((TextView) row.findViewById(R.id.textView1)).getCurrentTextColor());

		// The changelog dialog shows its text in a TextView; only part of that text is checked.
		click(p, "m14");
		assertTrue(((TextView) shadowOf(dialog()).getView().findViewById(R.id.myWebView1)).getText().toString().contains("Backup and restore"));
		click(p, "m13");
		assertEquals(EULA.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		// The test device has no device id, so the push help entry shows the no_imei text as its
		// summary.
		assertEquals(text(R.string.no_imei), p.findPreference("m12").getSummary());
		// This entry has no click listener; performClick opens the help page through the
		// preference's intent.
		p.findPreference("m12").performClick(p.getPreferenceScreen());
		assertEquals("http://help.example/pp_demo/push_help.html", shadowOf(p).getNextStartedActivity().getDataString());
		assertEquals("PProtector", p.findPreference("m11").getTitle());
		click(p, "buy");
		assertEquals(text(R.string.buy_donation), shadowOf(dialog()).getTitle());
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("http://developer-site.example/index_pp.html", shadowOf(p).getNextStartedActivity().getDataString());
		click(p, "buy");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(p).getNextStartedActivity().getDataString().startsWith("market://"));

		((ListPreference) settings(a).findPreference("bg_type")).setValue("0");
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 0, null);
		assertTrue(a.isFinishing());
		// The restarted list is built from the intent that the finishing list started.
		PProtectorActivity list = openList(Robolectric.buildActivity(PProtectorActivity.class, shadowOf(a).getNextStartedActivity()));
		assertEquals(View.GONE, list.bgImage.getVisibility());
		// Only now is the first list torn down; the long press and confirm below then remove the
		// only record, and a count of 0 shows that the write went through after that teardown.
		old.pause().stop().destroy();
		ListTest.longPress(list, 0);
		shadowOf(dialog()).clickOnItem(0);
		reload(list, () -> press(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, list.adapter.getCount());
	}

	// job 16: backup copies the database to <sdcard>/ppbox/ppb_<date>.db; restore opens LocationSelect; a failure of either says so
	@Test
	public void job16_backupAndRestore() throws Exception {
		// Backup and restore only run with external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		store("Mail", "bob", "pw2", "", 0);
		Preferences p = settings(openList());
		File box = new File(Environment.getExternalStorageDirectory(), "ppbox");
		// Makes the storage root first, so the blocking file can be created.
		box.getParentFile().mkdirs();
		assertTrue(box.createNewFile()); // a file where the backup folder belongs: the backup fails and says so
		// Item 0 of the chooser is backup and item 1 is restore; the positive button starts the
		// chosen one.
		click(p, "m40");
		shadowOf(dialog()).clickOnItem(0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(text(R.string.backup_fail), shadowOf(dialog()).getTitle());
		// With the blocking file gone, the backup folder can be made on the next try.
		box.delete();
		click(p, "m40");
		shadowOf(dialog()).clickOnItem(0);
		press(DialogInterface.BUTTON_POSITIVE);
		// The expected name is built the same way from the current date, inside the ppbox folder.
		File backup = new File(Environment.getExternalStorageDirectory(), "ppbox/ppb_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".db");
		// Equal length shows that the whole database file was copied.
		assertEquals(new File(DB).length(), backup.length());
		assertEquals(backup.getAbsolutePath(), shadowOf(dialog()).getMessage());

		click(p, "m40");
		shadowOf(dialog()).clickOnItem(1);
		press(DialogInterface.BUTTON_POSITIVE);
		Intent select = shadowOf(p).getNextStartedActivity();
		assertEquals(LocationSelect.class.getName(), select.getComponent().getClassName());

		// the chosen backup can't be read any more: the database stays and the failure is shown
		LocationSelect restore = Robolectric.buildActivity(LocationSelect.class, select).setup().get();
		// LocationSelect listed the backup while it still existed; deleting it now makes the
		// restore read fail.
		backup.delete();
		restore.findViewById(R.id.Button01).performClick();
		assertEquals(text(R.string.restore_fail), shadowOf(dialog()).getTitle());
		// The failed restore leaves the existing database file in place.
		assertTrue(new File(DB).exists());
	}

	// job 17: change the master password: the old one is checked, the records are re-encrypted, the app restarts
	@Test
	public void job17_changePassword() {
		store("Mail", "bob", "pw2", "", 0);
		Preferences p = settings(openList());
		click(p, "m42");
		View form = shadowOf(dialog()).getView();
		// Each row gives old password, new password, confirmation and expected toast: a
		// five-character new password, a wrong old password, a mismatch and an underscore are
		// refused in turn. The valid last row has no toast and performs the change, so it must
		// stay last.
		Object[][] mistakes = { { PW, "short", "short", R.string.password_err2 }, { "wrong1", "newpass1", "newpass1", R.string.password_err5 },
				{ PW, "newpass1", "newpass2", R.string.password_err3 }, { PW, "new_pass", "new_pass", R.string.password_err1 },
				{ PW, "newpass1", "newpass1", null } };
		for (Object[] m : mistakes) {
			((EditText) form.findViewById(R.id.EditText01)).setText((String) m[0]);
			((EditText) form.findViewById(R.id.EditText02)).setText((String) m[1]);
			((EditText) form.findViewById(R.id.EditText03)).setText((String) m[2]);
			// The same form and button are used for every row, because a refused change leaves the
			// dialog open.
			form.findViewById(R.id.button1).performClick();
			if (m[3] != null) {
				assertEquals(text((Integer) m[3]), toast());
			}
		}
		// The change ends by killing its own process; waitFor allows the re-encryption to finish
		// before anything is checked.
		waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent restart = shadowOf(p).getNextStartedActivity();
		assertEquals(PProtectorActivity.class.getName(), restart.getComponent().getClassName());
		// Opens the database again from storage; checkKey returns 1 when the given key matches the
		// stored one.
		PasswordDatabase db = PProtectorActivity.openDatabase(p);
		assertEquals(1, db.checkKey("newpass1"));
		// Queries decrypt with unlockPassword, so reading the user back with the new password
		// proves the records were re-encrypted.
		PProtectorActivity.unlockPassword = "newpass1";
		assertEquals("bob", ((Record) db.queryRecords("", 0).get(0)).user);
	}
}
