/*
 * Launches PProtectorActivity once under Robolectric and prints which screen it opens, with no
 * assertions.
 */
package gpc.myweb.hinet.net.PProtector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start (README): the host makes the app's data folder, then launches PProtectorActivity. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		// The app's data folder must exist before the activity is built.
		new File("/data/data/gpc.myweb.hinet.net.PProtector").mkdirs();
		Activity activity = Robolectric.buildActivity(PProtectorActivity.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Prints the short class name of the started activity, or the list's own title when
		// nothing else was started.
		System.out.println("Opens: " + (next == null ? activity.getTitle() : next.getComponent().getShortClassName()));
	}
}
