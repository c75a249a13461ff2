/*
 * Reads the bundled changelog.txt asset as UTF-8 and shows it in a dialog that cannot be cancelled
 * when the changelog preference is clicked.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class ChangelogPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    ChangelogPreferenceClickListener(Preferences preferences2) {
        preferences = preferences2;
    }

    public final boolean onPreferenceClick(Preference preference) {
        Context context = preferences.hostActivity;
        String render = ProtectorUtils.readAssetText("changelog.txt", "utf-8", context);
        View view = LayoutInflater.from(context).inflate(R.layout.webview, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(view);
        dialog.setTitle(context.getString(R.string.news0));
        ((TextView) view.findViewById(R.id.myWebView1)).setText(render);
        // Since the dialog cannot be cancelled, only the OK button closes it. Its listener is
        // null, so the button just dismisses the dialog.
        dialog.setCancelable(false);
        dialog.setNegativeButton(context.getString(R.string.ok), null);
        dialog.show();
        return true;
    }
}
