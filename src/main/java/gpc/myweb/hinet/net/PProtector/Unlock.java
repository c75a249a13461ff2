/*
 * Password screen with two modes, chosen by the intent's mode extra. Mode 0 checks the entry
 * against the stored key; on success it puts the password in PProtectorActivity.unlockPassword and
 * finishes with result 1. Mode 1 saves a new key from two matching entries and finishes with
 * result 2. In check mode, input comes from an on-screen numpad or the soft keyboard, and the
 * choice is kept in the pin_panel preference. The static helpers take the activity as an argument,
 * and onCreate wires the listener objects to the buttons and fields.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

public class Unlock extends Activity {
	// A Context is a link to the Android system
	Context context = this;
	/**
	 * Reopened on each submit rather than held from onCreate.
	 */
	PasswordDatabase storage;
	// Verification variables
	int maxAttempts = 6;
	/**
	 * Counts failed checks in this activity instance; a new instance starts again at zero.
	 */
	int attempts = 0;
	/*
	 * 1: create new password, 0: verify password
	 */
	int mode = 0;
	/**
	 * Mirrors the pin_panel preference, which defaults to true.
	 */
	boolean pinPanelVisible;
	Button okButton, cancelButton, mailButton;
	/*
	 * 1: New password, 2: Confirm password
	 */
	EditText passwordInput, confirmInput;
	LinearLayout modePanel;
	TableLayout pinPanel;
	/**
	 * API level parsed in onCreate; it picks the theme and which settings intents are tried.
	 */
	int sdkVersion;
	/*
	 * Numpad variables
	 */
	Button digit1Button, digit2Button, digit3Button, digit4Button,
			digit5Button, digit6Button, digit7Button, digit8Button,
			digit9Button, digit0Button, backspaceButton, clearButton;

	/**
	 * Forces the soft keyboard hidden for this window, then hides it now for the focused view.
	 * With no focused view the call throws and is ignored, leaving only the window mode set.
	 */
	final void hideKeyboard() {
		try {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			InputMethodManager m = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Counterpart of hideKeyboard that asks for the keyboard to stay visible; failures such as no
	 * focused view are swallowed the same way.
	 */
	final void showKeyboard() {
		try {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			InputMethodManager m = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.showSoftInputFromInputMethod(getCurrentFocus().getWindowToken(),
					0);
		} catch (Exception e) {
		}
	}

	// Switches between the numpad and the soft keyboard and remembers the choice
	static void togglePinPanel(Unlock unlock) {
		// The panel's current visibility decides the direction, so each call flips between numpad
		// and keyboard.
		if (unlock.pinPanel.getVisibility() == View.GONE) {
			unlock.pinPanel.setVisibility(View.VISIBLE);
			unlock.hideKeyboard();
			unlock.pinPanelVisible = true;
		} else {
			unlock.pinPanel.setVisibility(View.GONE);
			unlock.showKeyboard();
			unlock.pinPanelVisible = false;
		}
		// Saved right away, so the next time this screen opens in check mode it uses the same
		// input method.
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(unlock.context).edit();
		editor.putBoolean("pin_panel", unlock.pinPanelVisible);
		editor.commit();
	}

	/**
	 * Processes the entered text for the current mode. In check mode an empty entry does nothing
	 * at all; in create mode both fields are required.
	 */
	static void submitPassword(Unlock unlock) {
		unlock.storage = PProtectorActivity.openDatabase(unlock.context);
		if (unlock.mode == 0) {
			String password = unlock.passwordInput.getText().toString();
			if (password != null && password.length() > 0) {
				// checkKey must return exactly 1 for a match; any other value counts as a failed
				// attempt.
				if (unlock.storage.checkKey(password) == 1) {
					// Kept in a static field; Viewer decrypts record fields with it.
					PProtectorActivity.unlockPassword = password;
					unlock.setResult(1);
					unlock.finish();
				} else {
					unlock.attempts++;
					// With maxAttempts at 6, failures 1 to 3 only clear the field and failures 4
					// and 5 show the password_err4 toast. The sixth failure leaves this screen for
					// the app's system details page.
					if (unlock.attempts != unlock.maxAttempts - 2
							&& unlock.attempts != unlock.maxAttempts - 1) {
						if (unlock.attempts == unlock.maxAttempts) {
							// Too many failed attempts: open the app's system details page
							Context ctx = unlock.context;
							int sdk = unlock.sdkVersion;
							String packageName = unlock.context.getPackageName();
							// API 9 and up first try the APPLICATION_DETAILS_SETTINGS action aimed
							// at the settings app's details screen; a failure to start it is
							// ignored.
							if (sdk >= 9) {
								try {
									Intent intent = new Intent(
											"android.settings.APPLICATION_DETAILS_SETTINGS");
									intent.setClassName("com.android.settings",
											"com.android.settings.applications.InstalledAppDetails");
									intent.putExtra("pkg", packageName);
									intent.putExtra(
											"com.android.settings.ApplicationPkgName",
											packageName);
									intent.setData(Uri.parse(packageName));
									ctx.startActivity(intent);
								} catch (Exception e) {
								}
							}
							// Runs on every API level, even after the first intent started, using
							// a VIEW intent to the older details activity name; failures are
							// ignored.
							try {
								Intent intent = new Intent("android.intent.action.VIEW");
								intent.setClassName("com.android.settings",
										"com.android.settings.InstalledAppDetails");
								intent.putExtra("pkg", packageName);
								intent.putExtra(
										"com.android.settings.ApplicationPkgName",
										packageName);
								ctx.startActivity(intent);
							} catch (Exception e) {
							}
							// Finishing without setResult leaves the caller the default canceled
							// result.
							unlock.finish();
						}
					} else {
						ProtectorUtils.showToastRes(unlock.context,
								R.string.password_err4, true);
					}
					// Every failed check clears the field, the sixth included.
					unlock.passwordInput.setText("");
				}
			}
		} else if (unlock.mode == 1) {
			String password = unlock.passwordInput.getText().toString();
			String confirm = unlock.confirmInput.getText().toString();
			// Both entries need at least 6 characters, then they must match exactly; each failing
			// rule shows its own toast.
			if (password != null && password.length() >= 6 && confirm != null
					&& confirm.length() >= 6) {
				if (password.equals(confirm)) {
					// An underscore anywhere is refused with password_err1 before anything is
					// saved.
					if (password.contains("_")) {
						ProtectorUtils.showToastRes(unlock.context,
								R.string.password_err1, false);
					} else {
						// saveKey receives the plain password text.
						unlock.storage.saveKey(password);
						unlock.setResult(2);
						unlock.finish();
					}
				} else {
					ProtectorUtils.showToastRes(unlock.context,
							R.string.password_err3, false);
				}
			} else {
				ProtectorUtils.showToastRes(unlock.context,
						R.string.password_err2, false);
			}
		}
	}

	/**
	 * Listener objects are field initializers, so each holds this activity before onCreate runs.
	 */
	private View.OnClickListener passwordClickListener = new UnlockOnClickListener(
			this);
	private View.OnKeyListener keyListener = new UnlockKeyListener(this);
	private View.OnClickListener numpadListener = new UnlockKeypadListener(this);
	View.OnClickListener modeClickListener = new UnlockActionListener(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Build.VERSION.SDK holds the level as a string, for example 8.
		sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		// The theme is set before super.onCreate and setContentView so the layout uses it. Levels
		// above 10 get the Holo dialog theme, 7 to 10 the plain dialog theme, and below 7 the
		// default.
		if (sdkVersion > 10) {
			this.setTheme(android.R.style.Theme_Holo_Dialog);
		} else if (sdkVersion >= 7) {
			this.setTheme(android.R.style.Theme_Dialog);
		}
		// get sent intent
		Intent queryIntent = getIntent();
		// A missing extra means check mode, 0.
		if (queryIntent != null) {
			mode = queryIntent.getIntExtra("mode", 0);
		}
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		pinPanelVisible = default_prefs.getBoolean("pin_panel", true);
		// Call the parent implementation
		super.onCreate(savedInstanceState);
		// Fill the view frame from XML
		setContentView(R.layout.unlock_screen);
		// get buttons
		okButton = (Button) findViewById(R.id.button1);
		cancelButton = (Button) findViewById(R.id.button2);
		mailButton = (Button) findViewById(R.id.Button_mail);
		modePanel = (LinearLayout) findViewById(R.id.mode_panel);
		// get EditText
		passwordInput = (EditText) findViewById(R.id.EditText01);
		confirmInput = (EditText) findViewById(R.id.EditText02);
		pinPanel = (TableLayout) findViewById(R.id.pin_panel);
		// set listeners
		okButton.setOnClickListener(modeClickListener);
		cancelButton.setOnClickListener(modeClickListener);
		mailButton.setOnClickListener(modeClickListener);
		passwordInput.setOnKeyListener(keyListener);
		confirmInput.setOnKeyListener(keyListener);
		passwordInput.setOnClickListener(passwordClickListener);
		// Create mode always hides the numpad and shows modePanel, whatever the pin_panel
		// preference says.
		if (mode == 1) {
			this.setTitle(R.string.new_password);
			pinPanel.setVisibility(View.GONE);
			modePanel.setVisibility(View.VISIBLE);
		} else { // for verify only
			modePanel.setVisibility(View.GONE);
			// Check mode restores the last input method from the preference.
			if (pinPanelVisible) {
				pinPanel.setVisibility(View.VISIBLE);
				hideKeyboard();
			} else {
				pinPanel.setVisibility(View.GONE);
				showKeyboard();
			}
		}
		digit1Button = (Button) findViewById(R.id.numberpad1);
		digit2Button = (Button) findViewById(R.id.numberpad2);
		digit3Button = (Button) findViewById(R.id.numberpad3);
		digit4Button = (Button) findViewById(R.id.numberpad4);
		digit5Button = (Button) findViewById(R.id.numberpad5);
		digit6Button = (Button) findViewById(R.id.numberpad6);
		digit7Button = (Button) findViewById(R.id.numberpad7);
		digit8Button = (Button) findViewById(R.id.numberpad8);
		digit9Button = (Button) findViewById(R.id.numberpad9);
		digit0Button = (Button) findViewById(R.id.numberpad0);
		backspaceButton = (Button) findViewById(R.id.numberpadB);
		clearButton = (Button) findViewById(R.id.numberpadC);
		// The backspace label is set in code.
		backspaceButton.setText("<");
		// One listener serves all twelve numpad buttons.
		digit1Button.setOnClickListener(numpadListener);
		digit2Button.setOnClickListener(numpadListener);
		digit3Button.setOnClickListener(numpadListener);
		digit4Button.setOnClickListener(numpadListener);
		digit5Button.setOnClickListener(numpadListener);
		digit6Button.setOnClickListener(numpadListener);
		digit7Button.setOnClickListener(numpadListener);
		digit8Button.setOnClickListener(numpadListener);
		digit9Button.setOnClickListener(numpadListener);
		digit0Button.setOnClickListener(numpadListener);
		backspaceButton.setOnClickListener(numpadListener);
		clearButton.setOnClickListener(numpadListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
