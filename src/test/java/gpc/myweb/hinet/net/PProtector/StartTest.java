/*
 * Follows the start-up choices of PProtectorActivity under Robolectric. Each launch either starts
 * another screen (EULA, LocationSelect, or Unlock for a result) or shows the list, and the tests
 * read that choice from the shadow's queue of started activities. Results from Unlock are handed
 * back by hand with receiveResult and the result code Unlock set. State that carries between steps
 * lives in preferences and in the static unlockPassword and database of PProtectorActivity, so
 * each test sets or clears them before it builds an activity. The exit and auto-lock tests move
 * the shadow clock forward or send the screen-off broadcast.
 */
package gpc.myweb.hinet.net.PProtector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4, 18 and 19: start, EULA, backup chooser, master password, unlock, exit, auto-lock. */
public class StartTest extends AppHost {

	/**
	 * Takes the next started activity off the queue and returns its class name; this throws a
	 * NullPointerException if nothing was started.
	 */
	static String started(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	// job 1: the first start shows the EULA; Accept stores eula_value 3 and opens the app, Decline uninstalls
	@Test
	public void job1_eulaAcceptOpensAppDeclineUninstalls() {
		// Clearing the preferences removes eula_value, so the launch takes the first-start path.
		prefs().edit().clear().commit();
		PProtectorActivity first = Robolectric.buildActivity(PProtectorActivity.class).setup().get();
		Intent intent = shadowOf(first).getNextStartedActivity();
		assertEquals(EULA.class.getName(), intent.getComponent().getClassName());
		// The list finishes itself once it has handed off to the EULA.
		assertTrue(first.isFinishing());
		EULA eula = Robolectric.buildActivity(EULA.class, intent).setup().get();
		// The EULA text is put into a WebView with loadDataWithBaseURL, so the shadow's last such
		// call holds it.
		assertTrue(shadowOf((android.webkit.WebView) eula.findViewById(R.id.TextView01)).getLastLoadDataWithBaseURL().data.contains("licence"));
		eula.findViewById(R.id.Button01).performClick();
		assertEquals(3, prefs().getInt("eula_value", 0));
		assertEquals(PProtectorActivity.class.getName(), started(eula));
		// With eula_value stored, a new launch skips the EULA and asks for the master password.
		PProtectorActivity app = Robolectric.buildActivity(PProtectorActivity.class).setup().get();
		assertEquals(Unlock.class.getName(), started(app));

		// Built without an intent; the Decline button needs none.
		EULA declined = Robolectric.buildActivity(EULA.class).setup().get();
		declined.findViewById(R.id.Button02).performClick();
		Intent uninstall = shadowOf(declined).getNextStartedActivity();
		// Decline asks the system to uninstall the app's own package.
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:gpc.myweb.hinet.net.PProtector", uninstall.getDataString());
		assertTrue(declined.isFinishing());
	}

	// job 2: no database but backups: LocationSelect restores the checked one, makes a new one, or exits
	@Test
	public void job2_backupChooserRestoresMakesNewOrExits() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		store("Kept", "ann", "pw1", "", 0);
		// Closing the shared database first lets its file be moved.
		PProtectorActivity.closeDatabase();
		File box = new File(Environment.getExternalStorageDirectory(), "ppbox");
		box.mkdirs();
		// The only database becomes the only backup, so the next launch finds backups but no
		// database and opens LocationSelect.
		Files.move(new File(DB).toPath(), new File(box, "ppb_2026-01-01.db").toPath());
		PProtectorActivity a = Robolectric.buildActivity(PProtectorActivity.class).setup().get();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(LocationSelect.class.getName(), intent.getComponent().getClassName());

		LocationSelect restore = Robolectric.buildActivity(LocationSelect.class, intent).setup().get();
		// Button01 restores the backup that is checked in the list, here the only one.
		restore.findViewById(R.id.Button01).performClick();
		assertEquals(PProtectorActivity.class.getName(), started(restore));
		// Queries decrypt with unlockPassword, which must be set before the restored records are
		// read.
		PProtectorActivity.unlockPassword = PW;
		Record kept = (Record) PProtectorActivity.openDatabase(restore).queryRecords("", 0).get(0);
		assertEquals("ann", kept.user);

		// The same intent is reused, so every chooser lists the same backup.
		LocationSelect fresh = Robolectric.buildActivity(LocationSelect.class, intent).setup().get();
		// Button02 first shows the new-database help dialog; only its positive button goes on to
		// the list.
		fresh.findViewById(R.id.Button02).performClick();
		assertEquals(text(R.string.new_db_help), shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(PProtectorActivity.class.getName(), started(fresh));
		// A checkKey of 0 means the master password of the moved database does not open the fresh
		// one.
		assertEquals(0, PProtectorActivity.openDatabase(fresh).checkKey(PW));

		LocationSelect exit = Robolectric.buildActivity(LocationSelect.class, intent).setup().get();
		// Button03 closes the chooser.
		exit.findViewById(R.id.Button03).performClick();
		assertTrue(exit.isFinishing());
	}

	// job 3: a new master password: at least 6 characters, both equal, no "_"; mail sends the key
	@Test
	public void job3_newPasswordRulesMailAndSave() {
		// With no database the list asks Unlock for a new password: mode 1 in the request.
		PProtectorActivity a = Robolectric.buildActivity(PProtectorActivity.class).setup().get();
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, request.intent.getIntExtra("mode", -1));
		Unlock unlock = Robolectric.buildActivity(Unlock.class, request.intent).setup().get();
		// The panel for setting a password is shown in mode 1 and hidden in mode 0.
		assertEquals(View.VISIBLE, unlock.findViewById(R.id.mode_panel).getVisibility());
		EditText first = unlock.findViewById(R.id.EditText01);
		EditText second = unlock.findViewById(R.id.EditText02);
		// Each row is first field, second field and expected toast: five characters is too short,
		// a mismatch is refused, and an underscore is refused.
		Object[][] mistakes = { { "abc12", "abc12", R.string.password_err2 }, { "abcdef", "abcdeg", R.string.password_err3 },
				{ "abc_def", "abc_def", R.string.password_err1 } };
		// The save button and the mail button apply the same checks, so every row is tried on
		// both.
		for (int button : new int[] { R.id.button1, R.id.Button_mail }) {
			for (Object[] m : mistakes) {
				first.setText((String) m[0]);
				second.setText((String) m[1]);
				unlock.findViewById(button).performClick();
				assertEquals(text((Integer) m[2]), toast());
			}
		}
		// No refused password closes the screen.
		assertFalse(unlock.isFinishing());

		first.setText("secret1");
		second.setText("secret1");
		unlock.findViewById(R.id.Button_mail).performClick();
		// The mail is wrapped in a chooser intent; the actual send intent is its EXTRA_INTENT.
		Intent mail = shadowOf(unlock).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("My KEY : secret1", mail.getStringExtra(Intent.EXTRA_TEXT));
		unlock.findViewById(R.id.button1).performClick();
		// Saving sets result code 2 and stores the key, which checkKey confirms with 1.
		assertEquals(2, shadowOf(unlock).getResultCode());
		assertEquals(1, PProtectorActivity.sharedDatabase.checkKey("secret1"));
		// Handing result 2 back makes the list start itself again.
		shadowOf(a).receiveResult(request.intent, 2, null);
		assertEquals(PProtectorActivity.class.getName(), started(a));
	}

	// job 4: unlock by numpad or keyboard; the 4th and 5th wrong try warn, the 6th closes; the right one loads the list
	@Test
	public void job4_unlockWarnsClosesOrLoadsList() {
		store("Mail", "bob", "pw2", "", 0);
		// An empty unlockPassword means the app is locked, so the launch requests Unlock in mode
		// 0.
		PProtectorActivity.unlockPassword = "";
		PProtectorActivity a = Robolectric.buildActivity(PProtectorActivity.class).setup().get();
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(0, request.intent.getIntExtra("mode", -1));

		Unlock unlock = Robolectric.buildActivity(Unlock.class, request.intent).setup().get();
		assertEquals(View.GONE, unlock.findViewById(R.id.mode_panel).getVisibility());
		EditText field = unlock.findViewById(R.id.EditText01);
		// Pressing 4, 2 and 7 gives "427"; the B key removes the last digit, leaving "42".
		for (int key : new int[] { R.id.numberpad4, R.id.numberpad2, R.id.numberpad7, R.id.numberpadB }) {
			unlock.findViewById(key).performClick();
		}
		assertEquals("42", field.getText().toString());
		// Tries 1 to 3 show no toast; min(attempt - 3, 2) gives 1 toast after the 4th, 2 after the
		// 5th, and still 2 after the 6th, which closes the screen instead. The field is emptied
		// after every try.
		for (int attempt = 1; attempt <= 6; attempt++) {
			unlock.findViewById(R.id.button1).performClick();
			assertEquals(attempt < 4 ? 0 : Math.min(attempt - 3, 2), ShadowToast.shownToastCount());
			assertEquals("", field.getText().toString());
			assertEquals(attempt == 6, unlock.isFinishing());
			// The next try's text is set only after the checks, so the first try uses "42".
			field.setText("wrong" + attempt);
		}
		assertEquals(text(R.string.password_err4), toast());
		// Handing Unlock's result from the sixth try back makes the list finish too.
		shadowOf(a).receiveResult(request.intent, shadowOf(unlock).getResultCode(), null);
		assertTrue(a.isFinishing());

		PProtectorActivity b = Robolectric.buildActivity(PProtectorActivity.class).setup().get();
		Intent again = shadowOf(b).getNextStartedActivityForResult().intent;
		unlock = Robolectric.buildActivity(Unlock.class, again).setup().get();
		field = unlock.findViewById(R.id.EditText01);
		field.setText(PW);
		// Enter in the password field submits just as button1 does.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Result code 1 means unlocked; Unlock has also set the static unlockPassword.
		assertEquals(1, shadowOf(unlock).getResultCode());
		assertEquals(PW, PProtectorActivity.unlockPassword);
		// Once it gets result 1 the list loads the records, decrypted with the password just set.
		reload(b, () -> shadowOf(b).receiveResult(again, 1, null));
		assertEquals("bob/pw2", ((Record) b.adapter.items.get(0)).user + "/" + ((Record) b.adapter.items.get(0)).password);
	}

	// job 18: the back key asks, clears the password, or keeps it for 3 minutes, as exit_action says
	@Test
	public void job18_exitAsksClearsOrKeeps() {
		// With exit_action unset, Back asks first; the positive answer clears the password and
		// closes the list.
		PProtectorActivity ask = openList();
		ask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(text(R.string.exit_help), shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", PProtectorActivity.unlockPassword);
		assertTrue(ask.isFinishing());

		// exit_action 1 clears the password and closes without asking.
		prefs().edit().putString("exit_action", "1").commit();
		PProtectorActivity clear = openList();
		clear.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("", PProtectorActivity.unlockPassword);
		assertTrue(clear.isFinishing());

		// exit_action 2 keeps the password; after 2 minutes a new launch starts no other screen,
		// and after 4 minutes in all it asks for the password again in mode 0.
		prefs().edit().putString("exit_action", "2").commit();
		PProtectorActivity keep = openList();
		keep.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(keep.isFinishing());
		ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
		PProtectorActivity again = Robolectric.buildActivity(PProtectorActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
		ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
		PProtectorActivity late = Robolectric.buildActivity(PProtectorActivity.class).setup().get();
		assertEquals(0, shadowOf(late).getNextStartedActivityForResult().intent.getIntExtra("mode", -1));
	}

	// job 19: with auto_lock on, unlocking starts TaskService; the screen turning off clears the password
	@Test
	public void job19_autoLockOnScreenOff() {
		Application app = RuntimeEnvironment.getApplication();
		store("Mail", "bob", "pw2", "", 0);
		PProtectorActivity.unlockPassword = "";
		// With auto_lock on, a successful unlock also starts TaskService.
		prefs().edit().putBoolean("auto_lock", true).commit();
		PProtectorActivity a = Robolectric.buildActivity(PProtectorActivity.class).setup().get();
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		Unlock unlock = Robolectric.buildActivity(Unlock.class, request.intent).setup().get();
		((EditText) unlock.findViewById(R.id.EditText01)).setText(PW);
		unlock.findViewById(R.id.button1).performClick();
		// Unlock's result goes to the list inside reload, which lets the list load before the
		// service check.
		reload(a, () -> shadowOf(a).receiveResult(request.intent, shadowOf(unlock).getResultCode(), null));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(TaskService.class.getName(), service.getComponent().getClassName());
		// Only the service's onCreate is run; after it, a screen-off broadcast clears the
		// password.
		Robolectric.buildService(TaskService.class, service).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Clearing may come after the broadcast returns, so the test waits for it.
		waitFor(() -> PProtectorActivity.unlockPassword.isEmpty());
		PProtectorActivity next = Robolectric.buildActivity(PProtectorActivity.class).setup().get();
		assertEquals(0, shadowOf(next).getNextStartedActivityForResult().intent.getIntExtra("mode", -1));

		// With auto_lock off, coming back from settings makes the list stop TaskService.
		prefs().edit().putBoolean("auto_lock", false).commit();
		shadowOf(a).clickMenuItem(R.id.item04);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 0, null);
		assertEquals(TaskService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
