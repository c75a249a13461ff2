package gpc.myweb.hinet.net.PProtector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 20-22 against the PC companion stand-in (stubs/PushServer.java) on this machine. */
public class PushTest extends AppHost {
	Process pc;
	final List<String> printed = new CopyOnWriteArrayList<>();

	/** starts the stand-in with the master password, a window title and the records it holds */
	void startPc(String windowTitle, String records) throws Exception {
		File file = File.createTempFile("pc-records", ".txt");
		Files.writeString(file.toPath(), records);
		pc = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/PushServer.java", "0", PW, windowTitle,
				file.getPath()).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(pc.getInputStream()));
		String first = out.readLine();
		System.setProperty("push.host", "localhost");
		System.setProperty("push.port", first.substring("listening on ".length()));
		new Thread(() -> out.lines().forEach(printed::add)).start();
	}

	@After
	public void stopPc() {
		if (pc != null) {
			pc.destroy();
		}
	}

	/** waits for the alert that the push or pull threads show through the list's handler, reads and closes it */
	static String alert() {
		AlertDialog[] shown = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				shown[0] = d.isShowing() && !(d instanceof ProgressDialog) ? (AlertDialog) d : shown[0];
			}
			return shown[0] != null;
		});
		shown[0].dismiss();
		return shadowOf(shown[0]).getMessage().toString();
	}

	// job 20: the row push icon: the first time the push help turns push on, then user and password go to the PC
	@Test
	public void job20_pushRecord() throws Exception {
		startPc("Desktop", "");
		store("Mail", "bob", "pw_2", "", 0);
		PProtectorActivity a = openList();
		a.adapter.getView(0, null, a.mainLv).findViewById(R.id.icon_push).performClick();
		assertEquals(text(R.string.push_help_title), shadowOf(dialog()).getTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, a.pushMode);
		a.adapter.getView(0, null, a.mainLv).findViewById(R.id.icon_push).performClick();
		assertEquals(text(R.string.push_ok), alert());
		waitFor(() -> printed.contains("user: bob password: pw_2"));
	}

	// job 21: the push button: the record whose title field matches the PC's window is sent; no match says so
	@Test
	public void job21_pushToWindow() throws Exception {
		startPc("Inbox - Mail", "");
		store("Bank", "ann", "pw1", "Online banking", 0);
		store("Mail", "bob", "pw2", "INBOX", 0);
		prefs().edit().putInt("pc_push", 1).commit();
		PProtectorActivity a = openList();
		a.findViewById(R.id.imagebutton4).performClick();
		assertEquals(text(R.string.push_ok), alert());
		waitFor(() -> printed.contains("user: bob password: pw2"));
		stopPc();

		startPc("Calendar", "");
		a.findViewById(R.id.imagebutton4).performClick();
		assertEquals("No record's PC window title matches calendar", alert());
		stopPc();
		pc.waitFor();
		a.findViewById(R.id.imagebutton4).performClick();
		assertEquals("Connection refused", alert());
	}

	// job 22: the pull button adds the PC's records and reloads the list; unpaid, their notes are left out
	@Test
	public void job22_pull() throws Exception {
		startPc("Desktop", "Forum\tcarl\tpw3\t\tnote3\nGame\t\tpw4\tGame window\t\n");
		prefs().edit().putInt("pc_push", 1).commit();
		PProtectorActivity a = openList();
		reload(a, () -> a.findViewById(R.id.imagebutton3).performClick());
		assertEquals(text(R.string.pull_ok) + "\n\nForum\nGame", alert());
		assertArrayEquals(new String[] { "Forum", "Game" }, titles(a));
		Record game = (Record) a.adapter.items.get(1);
		assertEquals("pw4 Game window 2", game.password + " " + game.tag + " " + game.type);
		assertEquals("", ((Record) a.adapter.items.get(0)).note);

		// a reply larger than one network segment is read whole
		stopPc();
		StringBuilder many = new StringBuilder();
		for (int i = 1; i <= 30; i++) {
			many.append("Site" + i + "\tuser\tpw\t\t" + "n".repeat(4000) + "\n");
		}
		startPc("Desktop", many.toString());
		reload(a, () -> a.findViewById(R.id.imagebutton3).performClick());
		assertTrue(alert().endsWith("\nSite29\nSite30"));
		assertEquals(32, a.adapter.getCount());
	}
}
