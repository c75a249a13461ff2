/*
 * Runs the main screen of a password store: it opens the shared database, decides whether to show
 * the EULA, storage selection or unlock screen first, then lists records with category, sort and
 * search filters. Static state (the open database, category names, unlock password, donation flag
 * and last exit time) outlives single activity instances and is shared with the listener and
 * thread classes. Loading preferences, opening the database and checking the unlock key must
 * happen before the layout is built. Child screens report back through onActivityResult by request
 * code, which triggers a record reload, a view refresh or a full restart.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;

public class PProtectorActivity extends Activity
{

	// variables
	public static PasswordDatabase sharedDatabase = null;
	/**
	 * Indexed by category id as stored in the way table, filled by loadCategories; it is replaced
	 * with an empty array before every load.
	 */
	public static String[] categoryNames;
	/**
	 * Set by checkLicense and by the key app's result (request 5), and read by Preferences to
	 * disable the buy entry.
	 */
	public static boolean donationPaid = false;
	/**
	 * An empty string means locked: reloadRecords does nothing and onCreate asks for the password
	 * again.
	 */
	public static String unlockPassword = "";

	int textColor;
	int eulaValue;
	boolean hidePassword;
	boolean clipboardDelay, autoLock;
	String verifyMode, bgType, exitAction;
	/**
	 * Alias of this, handed to listeners and used wherever a Context or Activity is needed.
	 */
	Activity hostActivity = this;
	RecordListAdapter adapter;
	ClipboardClearTimer clipboardTimer;

	Button categoryButton;
	ListView mainLv;
	TextView emptyLv;
	ImageView bgImage;
	ImageButton addButton, sortButton, pullButton, pushButton, menuButton;
	/**
	 * conditionMode is the checked row of the category dialog, where 0 is the "all categories"
	 * entry; sortOrder indexes the list_order_text array; all three are saved under the
	 * condition1, pc_push and list_order keys.
	 */
	int conditionMode = 0, pushMode = 0, sortOrder = 0;
	/**
	 * Non-null while a search filter is active; showSearchDialog toggles between clearing it and
	 * asking for new text.
	 */
	String searchText = null;
	public int sdkVersion;
	boolean loadRequested = false, exitRequested = false;
	boolean pushing = false, syncing = false, ignoreWayFilter = false;
	ProgressDialog progressDialog, pd;

	// database
	public static PasswordDatabase openDatabase(Context context)
	{
		// Reopen only when there is no shared instance or its connection is no longer open, so
		// repeated calls reuse one connection.
		boolean isClose = true;
		if (sharedDatabase != null)
		{
			isClose = !(sharedDatabase.database != null && sharedDatabase.database.isOpen());
		}
		if (isClose)
		{
			if (sharedDatabase != null)
			{
				sharedDatabase.close();
			}
			sharedDatabase = null;
			sharedDatabase = new PasswordDatabase(context);
		}
		// Categories are re-read on every call, even when the existing connection is kept.
		loadCategories();
		return sharedDatabase;
	}

	public static void closeDatabase()
	{
		if (sharedDatabase != null)
		{
			sharedDatabase.close();
		}
		sharedDatabase = null;
	}

	/**
	 * Expects sharedDatabase to be non-null, as openDatabase guarantees. Category names go into
	 * the array slot equal to each row's id in column 0, with "????" for a null name. An id
	 * outside 0..count-1 throws, the catch ends the loop, and the remaining slots stay null. An
	 * empty table or a closed database leaves an empty array.
	 */
	public static void loadCategories()
	{
		Cursor c = null;
		categoryNames = new String[0];
		if ((sharedDatabase.database != null) && sharedDatabase.database.isOpen())
		{
			String sortedField = "way";
			String order = "";
			if (sortedField.equals("records"))
			{
				order = " ORDER BY data_way ASC";
			}
			else if (sortedField.equals("way"))
			{
				order = " ORDER BY way_idx ASC";
			}
			String sql = "SELECT * FROM way " + order;
			Cursor c2 = sharedDatabase.database.rawQuery(sql, null);
			// An empty result is closed at once, so c stays null and the array stays empty.
			if (c2.getCount() > 0)
			{
				c = c2;
			}
			else
			{
				c2.close();
			}
		}
		if (c != null)
		{
			try
			{
				categoryNames = new String[c.getCount()];
				while (c.moveToNext())
				{
					String nowCategoryName = c.getString(1);
					int nowCategoryId = (int) c.getLong(0);
					if (nowCategoryName != null)
					{
						categoryNames[nowCategoryId] = nowCategoryName;
					}
					else
					{
						categoryNames[nowCategoryId] = "????";
					}
				}
			}
			catch (Exception e)
			{}
			c.close();
		}
	}

	// dialogs and screens opened by the listener classes
	static void openViewer(PProtectorActivity activity, long recordIndex)
	{
		Intent intent1 = new Intent(activity, Viewer.class);
		intent1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		Bundle bundle = new Bundle();
		bundle.putLong("recindex", recordIndex);
		intent1.putExtras(bundle);
		activity.hostActivity.startActivityForResult(intent1, 3);
	}

	static void showDeleteDialog(PProtectorActivity activity, long recordIndex, String recordName)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.hostActivity);
		builder.setTitle(activity.getString(R.string.del_title));
		builder.setMessage(activity.getString(R.string.del_msg) + "\n" + recordName);
		builder.setPositiveButton(R.string.ok, new DeleteRecordListener(activity, recordIndex));
		builder.setNegativeButton(R.string.cancel, new IgnoreClickListener(activity));
		builder.show();
	}

	// restarts the timer with the given text
	static void startClipboardTimer(PProtectorActivity activity, String text)
	{
		// Cancelling the old timer first keeps only one pending clear, tied to the newest copied
		// text.
		if (activity.clipboardTimer != null)
		{
			activity.clipboardTimer.cancel();
		}
		activity.clipboardTimer = new ClipboardClearTimer(activity);
		activity.clipboardTimer.expectedText = text;
		activity.clipboardTimer.start();
	}

	static void showCategoryDialog(PProtectorActivity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.hostActivity);
		builder.setTitle(activity.getString(R.string.choose_category));
		int length;
		if (categoryNames != null)
		{
			length = categoryNames.length;
		}
		else
		{
			length = 0;
		}
		// first entry stands for all categories
		String[] items = new String[length + 1];
		items[0] = activity.hostActivity.getString(R.string.all_category);
		System.arraycopy(categoryNames, 0, items, 1, categoryNames.length);
		for (int i = 0; i < items.length; i++)
		{
			// Slots left null by loadCategories get a generic label built from the category string
			// and a number.
			if (items[i] == null)
			{
				items[i] = activity.hostActivity.getString(R.string.category) + " " + (i + 1);
			}
		}
		CategoryFilterClickListener choiceListener = new CategoryFilterClickListener(activity);
		CategoryEditorClickListener editorListener = new CategoryEditorClickListener(activity);
		CategoryDialogDismissListener cancelListener = new CategoryDialogDismissListener(activity);
		// The current conditionMode is pre-checked.
		builder.setSingleChoiceItems(items, activity.conditionMode, choiceListener);
		builder.setPositiveButton(R.string.category_editor, editorListener);
		builder.setNeutralButton(R.string.cancel, cancelListener);
		builder.show();
	}

	static void showPushHelp(PProtectorActivity activity)
	{
		try
		{
			View view = LayoutInflater.from(activity.hostActivity).inflate(R.layout.webview2, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.hostActivity);
			builder.setView(view);
			builder.setTitle(activity.hostActivity.getString(R.string.push_help_title));
			((WebView) view.findViewById(R.id.myWebView1)).loadUrl("http://help.example/pp_demo/push_help.html");
			builder.setCancelable(false);
			PcPushConfirmListener okListener = new PcPushConfirmListener(activity);
			builder.setPositiveButton(activity.hostActivity.getString(R.string.ok), okListener);
			builder.setNegativeButton(activity.hostActivity.getString(R.string.cancel), null);
			builder.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	static void showDeleteAllDialog(PProtectorActivity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.del_title));
		builder.setMessage(activity.getString(R.string.delall_msg));
		builder.setCancelable(false);
		DeleteAllListener okListener = new DeleteAllListener(activity);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok, okListener);
		builder.show();
	}

	// functions
	private static boolean checkLicense(Context con)
	{
		// Returns true only when it has launched the donation key activity, whose answer arrives
		// as request 5 in onActivityResult. Example: donation state 2 with getPM returning 2 and
		// no connected network sets donationPaid to true, launches nothing and returns false. Any
		// other getPM value except 1 launches the check. Exceptions are swallowed and give false.
		try
		{
			int int1 = ProtectorUtils.getDonationState(con);
			// Reset first, so every path that does not set it ends up unpaid.
			donationPaid = false;

			if (int1 == 2)
			{
				int int2 = SmartDialTW.getPM(con);
				boolean b = true;
				if (int2 != 1)
				{
					if (int2 == 2)
					{
						ConnectivityManager connectivity = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo[] allNetworkInfo = null;
						if (connectivity != null)
						{
							allNetworkInfo = connectivity.getAllNetworkInfo();
						}
						boolean connected = false;
						if (allNetworkInfo != null)
						{
							// Any single connected network is enough for the online check to be
							// tried.
							for (int i = 0; i < allNetworkInfo.length; i++)
							{
								if (allNetworkInfo[i].isConnected())
								{
									connected = true;
								}
							}
						}
						b = connected;
					}
				}
				else
				{
					b = false;
				}
				if (!b)
				{
					// paid version, or no network to verify the license
					donationPaid = true;
				}
				else
				{
					SmartDialTW.setupDonation(null);
					Intent intent1 = new Intent("gpc.myweb.hinet.net.PProtector.LVL");
					intent1.setClassName("gpc.myweb.hinet.net.PProtectorDonationKey", "gpc.myweb.hinet.net.PProtectorDonationKey.PProtectorDonationKey");
					intent1.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					((Activity) con).startActivityForResult(intent1, 5);
					return true;
				}
			}
			else
			{
				SmartDialTW.setupDonation(null);
			}
		}
		catch (Exception e)
		{}
		return false;
	}

	// listener
	View.OnClickListener navClickListener = new MainButtonListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	Handler mainHandler = new UiHandler(this);

	// methods

	final void openPreferences()
	{
		Intent intent1 = new Intent(this, Preferences.class);
		intent1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		hostActivity.startActivityForResult(intent1, 4);
	}

	/**
	 * Copies the default shared preferences into fields; savePreferences writes the same keys
	 * back, so the two must be changed together.
	 */
	final void loadPreferences()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);

		bgType = prefs.getString("bg_type", "1");
		verifyMode = prefs.getString("verify", "0");
		textColor = prefs.getInt("textC2", Color.WHITE);
		eulaValue = prefs.getInt("eula_value", 0);
		conditionMode = prefs.getInt("condition1", 0);
		pushMode = prefs.getInt("pc_push", 0);
		sortOrder = prefs.getInt("list_order", 0);
		hidePassword = prefs.getBoolean("hide_pwd", false);
		clipboardDelay = prefs.getBoolean("clipboard_delay", false);
		exitAction = prefs.getString("exit_action", "0");
		autoLock = prefs.getBoolean("auto_lock", false);
	}

	final void savePreferences()
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(hostActivity).edit();
		editor.putString("exit_action", exitAction);
		editor.putString("bg_type", bgType);
		editor.putString("verify", verifyMode);
		editor.putInt("textC2", textColor);
		editor.putInt("eula_value", eulaValue);
		editor.putInt("condition1", conditionMode);
		editor.putInt("pc_push", pushMode);
		editor.putInt("list_order", sortOrder);
		editor.putBoolean("clipboard_delay", clipboardDelay);
		editor.putBoolean("hide_pwd", hidePassword);
		editor.putBoolean("auto_lock", autoLock);

		// commit writes synchronously, so the values are stored before onDestroy goes on to close
		// the database.
		editor.commit();
	}

	private void toggleTaskService()
	{
		// Auto lock on starts TaskService and off stops it; called again after unlocking and after
		// returning from settings.
		Intent intent = new Intent(hostActivity, TaskService.class);
		if (autoLock)
		{
			hostActivity.startService(intent);
		}
		else
		{
			hostActivity.stopService(intent);
		}
	}

	private void applyBackground()
	{
		// bgType must parse as an integer; for example "2" selects the drawable named bg2.
		String bgName = "bg" + Integer.valueOf(bgType);
		int i = hostActivity.getResources().getIdentifier(bgName, "drawable", hostActivity.getPackageName());
		if (Integer.valueOf(bgType) == 0)
		{
			// Below API 5 the wallpaper is drawn into the image view; from API 5 the image is
			// hidden so the wallpaper theme set in onCreate shows through.
			if (sdkVersion < 5)
			{
				Drawable wall = this.getWallpaper();
				bgImage.setImageDrawable(wall);
			}
			else
			{
				bgImage.setVisibility(View.GONE);
			}
		}
		else
		{
			bgImage.setImageResource(i);
		}
		emptyLv.setTextColor(textColor);
		categoryButton.setTextColor(textColor);
	}

	/**
	 * Works only when unlocked; the blocking progress dialog is kept in a field so that
	 * QueryThread can reach it.
	 */
	final void reloadRecords()
	{
		if (PProtectorActivity.unlockPassword.length() != 0)
		{
			progressDialog = ProgressDialog.show(hostActivity, hostActivity.getString(R.string.load_db), hostActivity.getString(R.string.please_wait),
					false);
			progressDialog.setCancelable(false);
			progressDialog.show();

			QueryThread thread1 = new QueryThread(this);
			thread1.start();
		}
	}

	final void showSortDialog()
	{
		AlertDialog.Builder builder1 = new AlertDialog.Builder(hostActivity);
		String[] items1 = hostActivity.getResources().getStringArray(R.array.list_order_text);
		builder1.setTitle(getString(R.string.list_order));
		SortOrderClickListener listener1 = new SortOrderClickListener(this);
		builder1.setSingleChoiceItems(items1, sortOrder, listener1);
		builder1.show();
	}

	final void showSearchDialog()
	{
		// When a search is active, this action clears it and reloads the full list instead of
		// opening the dialog.
		if (searchText != null)
		{
			searchText = null;
			reloadRecords();
		}
		else
		{
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.popup6, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
			builder.setView(textEntryView);
			builder.setTitle(getString(R.string.search));
			final EditText etb = (EditText) textEntryView.findViewById(R.id.EditText10);
			etb.setText(searchText);
			builder.setPositiveButton(R.string.search, new TextInputListener(this, etb));
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	}

	// Override functions
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 1 comes from Unlock: result 2 restarts the app, result 1 loads the records and
		// starts or stops the lock service, and anything else (such as backing out) finishes the
		// activity.
		if (requestCode == 1)
		{
			if (resultCode == 2)
			{
				ProtectorUtils.restartProtector(hostActivity, false, false);
			}
			else if (resultCode == 1)
			{
				reloadRecords();
				toggleTaskService();
			}
			else
			{
				finish();
			}
		}
		else if (requestCode == 2)
		{
			if (resultCode == 1)
			{
				mainLv.invalidateViews();
			}
		}
		else if (requestCode == 3)
		{
			if (resultCode == 1)
			{
				reloadRecords();
			}
		}
		else if (requestCode == 4)
		{
			// The background theme is applied only in onCreate, so a changed background type needs
			// a restart; other settings are applied in place.
			String oldBgType = bgType;
			loadPreferences();
			if (!oldBgType.equals(bgType))
			{
				ProtectorUtils.restartProtector(hostActivity, false, false);
			}
			else
			{
				toggleTaskService();
				applyBackground();
				mainLv.invalidateViews();
			}
		}
		else if (requestCode == 5)
		{
			if (resultCode == 1)
			{
				donationPaid = true;
				SmartDialTW.setupDonation(hostActivity);
			}
			else
			{
				donationPaid = false;
				SmartDialTW.setupDonation(null);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Build.VERSION.SDK is a string, parsed here to compare API levels.
		sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		loadPreferences();
		File f1 = new File("/data/data/" + hostActivity.getPackageName() + "/files");
		if (!f1.exists())
		{
			f1.mkdir();
		}
		ProtectorUtils.isVerified(hostActivity);
		// A stored EULA version other than the current one sends the user to the EULA screen and
		// ends this activity before any database work.
		if (eulaValue != LATEST_EULA_VERSION)
		{
			super.onCreate(savedInstanceState);
			Intent intent1 = new Intent(hostActivity, EULA.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			finish();
		}
		else if (!(new File(internal_db)).exists() && (ProtectorUtils.listPpboxFiles().size() > 0))
		{
			super.onCreate(savedInstanceState);
			Intent intent1 = new Intent(hostActivity, LocationSelect.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			finish();
		}
		else
		{
			openDatabase(hostActivity);
			checkLicense(hostActivity);
			// The password is kept only if the last exit was recorded within 3 minutes (180000 ms)
			// of elapsed time; otherwise the user must unlock again.
			if ((SystemClock.elapsedRealtime() - lastExitTime) > (3 * 60 * 1000))
			{
				PProtectorActivity.unlockPassword = "";
			}
			// checkKey result 0 opens Unlock in mode 1 and -1 opens it in mode 0; both report back
			// as request 1. Any other result skips the unlock screen.
			if (PProtectorActivity.sharedDatabase.checkKey(PProtectorActivity.unlockPassword) == 0)
			{
				Intent intent1 = new Intent(this, Unlock.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent1.putExtra("mode", 1);
				startActivityForResult(intent1, 1);
			}
			else if (PProtectorActivity.sharedDatabase.checkKey(PProtectorActivity.unlockPassword) == -1)
			{
				Intent intent1 = new Intent(this, Unlock.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent1.putExtra("mode", 0);
				startActivityForResult(intent1, 1);
			}
			// The theme has to be set before super.onCreate and setContentView to take effect.
			if (bgType.equals("0"))
			{
				if (sdkVersion > 10)
				{
					setTheme(android.R.style.Theme_Holo_Wallpaper);
				}
				else if (sdkVersion >= 5)
				{
					setTheme(android.R.style.Theme_Wallpaper);
				}
			}
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);

			bgImage = (ImageView) findViewById(R.id.my_bg);
			categoryButton = (Button) findViewById(R.id.button1);
			addButton = (ImageButton) findViewById(R.id.imagebutton1);
			sortButton = (ImageButton) findViewById(R.id.imagebutton2);
			pullButton = (ImageButton) findViewById(R.id.imagebutton3);
			pushButton = (ImageButton) findViewById(R.id.imagebutton4);
			menuButton = (ImageButton) findViewById(R.id.imagebutton5);
			mainLv = (ListView) findViewById(R.id.ListView01);
			emptyLv = (TextView) findViewById(R.id.ListView01_no_item);

			addButton.setOnClickListener(navClickListener);
			sortButton.setOnClickListener(navClickListener);
			pullButton.setOnClickListener(navClickListener);
			pushButton.setOnClickListener(navClickListener);
			menuButton.setOnClickListener(navClickListener);
			categoryButton.setOnClickListener(navClickListener);

			mainLv.setOnItemClickListener(itemClickListener);
			mainLv.setOnItemLongClickListener(itemLongClickListener);

			applyBackground();
			// RefreshThread starts before the first reload; the list itself fills only after
			// QueryThread runs, and only if unlocked.
			RefreshThread thread = new RefreshThread(this);
			thread.start();

			reloadRecords();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu2, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		// Preferences are saved before the shared database is closed.
		savePreferences();
		closeDatabase();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			showSearchDialog();
		}
		else if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_ESCAPE))
		{

			// Exit action "1" forgets the password at once; "2" records the exit time so that
			// reopening within 3 minutes skips unlocking; any other value asks, with one listener
			// for both the reset and keep buttons.
			if (exitAction.equals("1"))
			{
				PProtectorActivity.unlockPassword = "";
				finish();
			}
			else if (exitAction.equals("2"))
			{
				lastExitTime = SystemClock.elapsedRealtime();
				finish();
			}
			else
			{
				try
				{
					AlertDialog.Builder builder1 = new AlertDialog.Builder(hostActivity);
					builder1.setTitle(R.string.app_name2);
					builder1.setMessage(R.string.exit_help);
					builder1.setCancelable(false);
					ExitConfirmListener listener1 = new ExitConfirmListener(this);
					builder1.setPositiveButton(hostActivity.getString(R.string.exit_reset), listener1);
					builder1.setNeutralButton(hostActivity.getString(R.string.exit_keep), listener1);

					builder1.setNegativeButton(hostActivity.getString(R.string.cancel), null);
					builder1.show();
				}
				catch (Exception e)
				{}
			}
			// Back is always consumed, so the activity closes only through the paths above.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent1;
		switch (item.getItemId())
		{

			case R.id.item01:
				showSortDialog();
				break;
			case R.id.item02:
				showSearchDialog();
				break;

			case R.id.item03:
				intent1 = new Intent(this, MethodName.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				// Request code 2; a result of 1 only redraws the list rows.
				hostActivity.startActivityForResult(intent1, 2);
				break;

			case R.id.item04:
				openPreferences();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Saving on pause stores current values before another screen, such as Preferences, can
		// change them.
		savePreferences();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-reads values that other screens may have written while this one was paused.
		loadPreferences();
	}

	/*
	 * constants
	 */
	private static final String internal_db = "/data/data/gpc.myweb.hinet.net.PProtector/ppb.db";

	/**
	 * Compared with the stored eula_value in onCreate; any different stored value, including the
	 * default 0, shows the EULA.
	 */
	private static final int LATEST_EULA_VERSION = 3;
	/**
	 * Static so it survives between activity instances in the same process; 0 means no timed exit
	 * yet.
	 */
	static long lastExitTime = 0;
}
