package gpc.myweb.hinet.net.PProtector;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The device's part for the tests: the app's data folder, a stored master password and records,
 * and waiting for the app's own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	static final String DB = "/data/data/gpc.myweb.hinet.net.PProtector/ppb.db";
	static final String PW = "secret1";

	@Before
	public void freshDevice() {
		new File(DB).getParentFile().mkdirs();
		PProtectorActivity.closeDatabase();
		new File(DB).delete();
		PProtectorActivity.unlockPassword = "";
		PProtectorActivity.donationPaid = false;
		PProtectorActivity.lastExitTime = 0;
		prefs().edit().putInt("eula_value", 3).commit();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** stores a record under the master password PW, as the app does */
	static Record store(String title, String user, String password, String tag, int category) {
		PasswordDatabase db = PProtectorActivity.openDatabase(RuntimeEnvironment.getApplication());
		if (db.checkKey(PW) == 0) {
			db.saveKey(PW);
		}
		PProtectorActivity.unlockPassword = PW;
		Record r = new Record();
		r.title = title;
		r.user = user;
		r.password = password;
		r.tag = tag;
		r.category = category;
		assertTrue(db.insertRecord(r));
		return r;
	}

	/** the list, unlocked with PW kept from an earlier unlock */
	static PProtectorActivity openList() {
		return openList(Robolectric.buildActivity(PProtectorActivity.class));
	}

	static PProtectorActivity openList(ActivityController<PProtectorActivity> list) {
		PProtectorActivity.openDatabase(RuntimeEnvironment.getApplication()).saveKey(PW);
		PProtectorActivity.unlockPassword = PW;
		PProtectorActivity a = list.setup().get();
		waitFor(() -> a.adapter != null && a.mainLv.getAdapter() == a.adapter);
		return a;
	}

	/** runs an action that reloads the list and waits for the new list */
	static void reload(PProtectorActivity a, Runnable action) {
		RecordListAdapter before = a.adapter;
		action.run();
		waitFor(() -> a.adapter != before && a.mainLv.getAdapter() == a.adapter);
	}

	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static String[] titles(PProtectorActivity a) {
		String[] t = new String[a.adapter.getCount()];
		for (int i = 0; i < t.length; i++) {
			t[i] = ((Record) a.adapter.items.get(i)).title;
		}
		return t;
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** presses a button of the latest dialog; the dialog calls its listener through the main looper */
	static void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
