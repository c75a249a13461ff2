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
	int lockModeIndex = 0;

	// methods
	static void showChangePasswordDialog(Preferences preferences)
	{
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
		PasswordChangeListener listener = new PasswordChangeListener(preferences, button1, editText1, editText2, editText3, button2);
		button1.setOnClickListener(listener);
		button2.setOnClickListener(listener);
		preferences.dialog = builder.show();
	}

	static void showLockModeDialog(Preferences preferences)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(preferences.hostActivity);
		builder.setTitle(R.string.m40);
		builder.setCancelable(true);
		String[] items = { preferences.hostActivity.getString(R.string.m41), preferences.hostActivity.getString(R.string.m43) };
		ChoiceSelectListener choiceListener = new ChoiceSelectListener(preferences);
		BackupDialogListener confirmListener = new BackupDialogListener(preferences);
		builder.setSingleChoiceItems(items, preferences.lockModeIndex, choiceListener);
		builder.setPositiveButton(preferences.hostActivity.getString(R.string.ok), confirmListener);
		builder.setNegativeButton(preferences.hostActivity.getString(R.string.cancel), null);
		builder.show();
	}

	@Override
	public final void onColorPicked(int color, int index1)
	{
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

		Preference link1 = findPreference("textC2");
		Preference about1 = findPreference("m13");
		Preference about2 = findPreference("m14");
		Preference about4 = findPreference("m40");

		Preference about3 = findPreference("m11");
		Preference push_help = findPreference("m12");
		Preference berfore_buy = findPreference("buy");
		Preference backup_export = findPreference("m42");
		backup_export.setOnPreferenceClickListener(new BackupPreferenceClickListener(this));

		about4.setOnPreferenceClickListener(new RestorePreferenceClickListener(this));

		about2.setOnPreferenceClickListener(new ChangelogPreferenceClickListener(this));

		about1.setOnPreferenceClickListener(new EulaPreferenceClickListener(this));

		link1.setOnPreferenceClickListener(new ChoiceDialogPreferenceClickListener(this));

		int donationState = ProtectorUtils.getDonationState(hostActivity);
		if (ProtectorUtils.isVerified(hostActivity))
		{
			about3.setTitle(getString(R.string.app_name2) + " " + getString(R.string.v_full));
			berfore_buy.setEnabled(false);
		}
		else
		{
			if (donationState > 0)
			{
				about3.setTitle(getString(R.string.app_name2) + " " + getString(R.string.v_donation));
				if (donationState == 1)
				{
					berfore_buy.setSummary(getString(R.string.version_update_key));
				}
				else
				{
					if (PProtectorActivity.donationPaid)
					{
						// paid
						berfore_buy.setEnabled(false);
					}
					else
					{
						berfore_buy.setSummary(getString(R.string.version_LVL));
					}
				}
			}
			else
			{
				about3.setTitle(getString(R.string.app_name2));
			}
		}
		berfore_buy.setOnPreferenceClickListener(new AboutPreferenceClickListener(this));

		Uri VersionUri = Uri.parse("http://help.example/pp_demo/push_help.html");
		push_help.setIntent(new Intent(Intent.ACTION_VIEW, VersionUri));

		Uri VersionUri2 = Uri.parse("market://search?q=pub:ExamplePublisher");
		about3.setIntent(new Intent(Intent.ACTION_VIEW, VersionUri2));

		TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String imei = telMgr.getDeviceId();
		if ((imei == null) || (imei.length() < 10))
		{
			push_help.setSummary(getString(R.string.no_imei));
		}
		else
		{
			push_help.setSummary("IMEI: " + imei);
		}
	}

}
