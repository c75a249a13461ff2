/*
 * Shows the settings screen, where entries open dialogs for changing the password, backup or
 * restore, the changelog, the EULA and the text color through small listener classes that receive
 * this instance. The about title and the buy entry reflect the verification and donation state,
 * including the donationPaid flag set by the main activity. A picked text color is written
 * straight to the "textC2" key that the main activity reads when it reloads its preferences.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Preferences extends PreferenceActivity implements ColorPickedListener
{

	// variables
	int textColor;
	AlertDialog dialog;
	ProgressDialog progressDialog;
	Activity hostActivity = this;
	/**
	 * Index of the backup or restore option, pre-checked when the dialog opens and updated through
	 * BackupChoiceListener.
	 */
	int backupChoice = 0;

	// methods
	static void showChangePasswordDialog(Preferences preferences)
	{
		// The built dialog is stored on the instance so other code working with this Preferences
		// object can reach it; it is cleared first so it never refers to an older dialog.
		preferences.dialog = null;
		View view = LayoutInflater.from(preferences.hostActivity).inflate(R.layout.change_pwd, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(preferences.hostActivity);
		builder.setView(view);
		builder.setTitle(preferences.hostActivity.getString(R.string.m42));
		EditText editText1 = (EditText) view.findViewById(R.id.EditText01);
		EditText editText2 = (EditText) view.findViewById(R.id.EditText02);
		EditText editText3 = (EditText) view.findViewById(R.id.EditText03);
		Button button1 = (Button) view.findViewById(R.id.button1);
		Button button2 = (Button) view.findViewById(R.id.button2);
		// One listener serves both buttons and gets all three text fields, so it can tell which
		// button was pressed and read every input.
		PasswordChangeListener listener = new PasswordChangeListener(preferences, button1, editText1, editText2, editText3, button2);
		button1.setOnClickListener(listener);
		button2.setOnClickListener(listener);
		preferences.dialog = builder.show();
	}

	static void showBackupRestoreDialog(Preferences preferences)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(preferences.hostActivity);
		builder.setTitle(R.string.m40);
		builder.setCancelable(true);
		String[] items = { preferences.hostActivity.getString(R.string.m41), preferences.hostActivity.getString(R.string.m43) };
		BackupChoiceListener choiceListener = new BackupChoiceListener(preferences);
		BackupDialogListener confirmListener = new BackupDialogListener(preferences);
		builder.setSingleChoiceItems(items, preferences.backupChoice, choiceListener);
		builder.setPositiveButton(preferences.hostActivity.getString(R.string.ok), confirmListener);
		builder.setNegativeButton(preferences.hostActivity.getString(R.string.cancel), null);
		builder.show();
	}

	@Override
	public final void onColorPicked(int color, int mode)
	{
		// Saved at once with commit, because the main activity re-reads textC2 when this screen
		// returns.
		textColor = color;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("textC2", textColor);
		editor.commit();

	}

	// override methods
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		textColor = prefs.getInt("textC2", Color.WHITE);
		addPreferencesFromResource(R.xml.preferences);

		Preference textColorPref = findPreference("textC2");
		Preference eulaPref = findPreference("m13");
		Preference changelogPref = findPreference("m14");
		Preference backupRestorePref = findPreference("m40");

		Preference aboutPref = findPreference("m11");
		Preference pushHelpPref = findPreference("m12");
		Preference buyPref = findPreference("buy");
		Preference changePasswordPref = findPreference("m42");
		changePasswordPref.setOnPreferenceClickListener(new ChangePasswordPreferenceClickListener(this));

		backupRestorePref.setOnPreferenceClickListener(new BackupRestorePreferenceClickListener(this));

		changelogPref.setOnPreferenceClickListener(new ChangelogPreferenceClickListener(this));

		eulaPref.setOnPreferenceClickListener(new EulaPreferenceClickListener(this));

		textColorPref.setOnPreferenceClickListener(new TextColorPreferenceClickListener(this));

		// Verified installs show the full title and disable buying. Otherwise donation state 1
		// asks for a key update, and a higher state disables buying if donationPaid is set or
		// shows the license check note if it is not. Zero or below shows the plain app name.
		int donationState = ProtectorUtils.getDonationState(hostActivity);
		if (ProtectorUtils.isVerified(hostActivity))
		{
			aboutPref.setTitle(getString(R.string.app_name2) + " " + getString(R.string.v_full));
			buyPref.setEnabled(false);
		}
		else
		{
			if (donationState > 0)
			{
				aboutPref.setTitle(getString(R.string.app_name2) + " " + getString(R.string.v_donation));
				if (donationState == 1)
				{
					buyPref.setSummary(getString(R.string.version_update_key));
				}
				else
				{
					if (PProtectorActivity.donationPaid)
					{
						// paid
						buyPref.setEnabled(false);
					}
					else
					{
						buyPref.setSummary(getString(R.string.version_LVL));
					}
				}
			}
			else
			{
				aboutPref.setTitle(getString(R.string.app_name2));
			}
		}
		buyPref.setOnPreferenceClickListener(new BuyPreferenceClickListener(this));

		Uri pushHelpUri = Uri.parse("http://help.example/pp_demo/push_help.html");
		pushHelpPref.setIntent(new Intent(Intent.ACTION_VIEW, pushHelpUri));

		Uri publisherUri = Uri.parse("market://search?q=pub:ExamplePublisher");
		aboutPref.setIntent(new Intent(Intent.ACTION_VIEW, publisherUri));

		TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String imei = telMgr.getDeviceId();
		// A null ID or one shorter than 10 characters shows the no-IMEI text instead.
		if ((imei == null) || (imei.length() < 10))
		{
			pushHelpPref.setSummary(getString(R.string.no_imei));
		}
		else
		{
			pushHelpPref.setSummary("IMEI: " + imei);
		}
	}

}
