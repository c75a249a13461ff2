/*
 * Edits one password record and saves it back to the database. The recindex intent extra gives the
 * record's uid, with -1 meaning a new record. For an existing record, onCreate reads the row,
 * decrypts user, password and note with PProtectorActivity.unlockPassword, and fills the fields.
 * saveRecord copies the fields back, updates or inserts, and finishes with result 1. Background,
 * theme and label color come from the default shared preferences.
 */
package gpc.myweb.hinet.net.PProtector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

public class Viewer extends Activity {
	/**
	 * This activity itself, used wherever a Context or Activity is needed.
	 */
	Activity activity = this;
	// Database access object
	PasswordDatabase recordDb;
	/**
	 * Uid taken from the intent; -1 marks a new record and keeps the delete button disabled.
	 */
	long recordId = -1;
	/**
	 * textColor colors the six labels; themeRes is read from the theme in onCreate.
	 */
	int sdkVersion, textColor, themeRes;
	// for transparent layout
	String bgType;
	/**
	 * backgroundView shows a bg drawable or the wallpaper; typeIcon shows typeIcons[record.type].
	 */
	ImageView backgroundView, typeIcon;
	/**
	 * Single-choice list of category names; the checked row index is the record's category.
	 */
	ListView categoryList;
	ImageButton cancelButton, saveButton, deleteButton;
	EditText titleInput, accountInput, windowTitleInput, passwordInput, noteInput;
	Spinner typeSpinner;
	/**
	 * Record being edited; after onCreate it is never null, and it is blank when nothing was
	 * loaded.
	 */
	Record record;
	/**
	 * Set in onCreate; only when true does saving replace the stored note.
	 */
	boolean unlocked = false;
	// Icons for each record type
	Integer[] typeIcons = { R.drawable.type0, R.drawable.type1,
			R.drawable.type2, R.drawable.type3, R.drawable.type4,
			R.drawable.type5, R.drawable.type6, R.drawable.type7,
			R.drawable.type8 };
	/**
	 * Listener objects are field initializers, so each holds this activity before onCreate runs.
	 */
	private View.OnClickListener buttonListener = new ViewerClickListener(this);
	private AdapterView.OnItemSelectedListener spinnerListener = new ViewerItemSelectedListener(
			this);
	private View.OnTouchListener touchListener = new ViewerTouchListener(this);

	/**
	 * Asks for confirmation with OK and Cancel, handled by ViewerConfirmListener and
	 * ViewerCancelListener.
	 */
	static void confirmDelete(Viewer viewer) {
		AlertDialog.Builder builder = new AlertDialog.Builder(viewer.activity);
		builder.setTitle(viewer.getString(R.string.del_title));
		builder.setMessage(viewer.getString(R.string.del_msg));
		builder.setPositiveButton(R.string.ok, new ViewerConfirmListener(viewer));
		builder.setNegativeButton(R.string.cancel,
				new ViewerCancelListener(viewer));
		builder.show();
	}

	static void saveRecord(Viewer viewer) {
		String title = viewer.titleInput.getText().toString();
		// An empty title stops the save with a save_fail toast and keeps the screen open.
		if (title != null && title.length() != 0) {
			// When not unlocked, the note already on the record is kept and the edited field is
			// ignored.
			if (viewer.unlocked) {
				viewer.record.note = viewer.noteInput.getText().toString();
			}
			viewer.record.user = viewer.accountInput.getText().toString();
			viewer.record.title = title;
			viewer.record.password = viewer.passwordInput.getText().toString();
			viewer.record.tag = viewer.windowTitleInput.getText().toString();
			// The category is the index of the checked row in categoryList.
			viewer.record.category = viewer.categoryList.getCheckedItemPosition();
			// Any uid other than -1 updates the row with that uid; -1 inserts a new row.
			if (viewer.recordId != -1) {
				viewer.recordDb.updateRecord(viewer.record);
			} else {
				viewer.recordDb.insertRecord(viewer.record);
			}
			// Result 1 is set only after a write.
			viewer.setResult(1);
			viewer.finish();
		} else {
			ProtectorUtils.showToastRes(viewer.activity, R.string.save_fail, false);
		}
	}

	/**
	 * Copies the spinner's position into record.type and swaps the icon to match.
	 */
	static void updateTypeIcon(Viewer viewer) {
		// A negative position means nothing is selected, and the record is left unchanged.
		if (viewer.typeSpinner.getSelectedItemPosition() >= 0) {
			viewer.record.type = viewer.typeSpinner.getSelectedItemPosition();
			// The position indexes typeIcons directly, so spinner entries map to icons in order.
			viewer.typeIcon.setImageResource(viewer.typeIcons[viewer.record.type]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// This method is called at startup
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// API level parsed from Build.VERSION.SDK, as in Unlock.
		sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// bg_type defaults to 1 and textC2 defaults to white.
		bgType = default_prefs.getString("bg_type", "1");
		textColor = default_prefs.getInt("textC2", Color.WHITE);
		// get sent intent
		Intent queryIntent = activity.getIntent();
		if (queryIntent != null) {
			// Without the extra the uid stays -1, a new record.
			recordId = queryIntent.getLongExtra("recindex", -1);
		}
		// Database handle used by the load below and by saveRecord.
		recordDb = PProtectorActivity.openDatabase(activity);
		// bg_type 0 selects a wallpaper theme, set before super.onCreate so the layout uses it.
		// Levels above 10 get Holo wallpaper and 5 to 10 plain wallpaper. Below 5 no theme is set,
		// and the wallpaper image is drawn into backgroundView later.
		if (bgType.equals("0")) {
			if (sdkVersion > 10) {
				this.setTheme(android.R.style.Theme_Holo_Wallpaper);
			} else if (sdkVersion >= 5) {
				this.setTheme(android.R.style.Theme_Wallpaper);
			}
		}
		// Only verified or registered users can change the note field on save.
		unlocked = ProtectorUtils.isVerified(activity)
				|| PProtectorActivity.donationPaid;
		super.onCreate(savedInstanceState);
		activity.setContentView(R.layout.viewer);
		backgroundView = (ImageView) activity.findViewById(R.id.my_bg);
		typeIcon = (ImageView) activity.findViewById(R.id.Button04);
		categoryList = (ListView) activity.findViewById(R.id.ListView01);
		cancelButton = (ImageButton) activity.findViewById(R.id.Button01);
		deleteButton = (ImageButton) activity.findViewById(R.id.Button02);
		saveButton = (ImageButton) activity.findViewById(R.id.Button03);
		titleInput = (EditText) activity.findViewById(R.id.editText1);
		accountInput = (EditText) activity.findViewById(R.id.editText2);
		passwordInput = (EditText) activity.findViewById(R.id.editText3);
		windowTitleInput = (EditText) activity.findViewById(R.id.editText4);
		noteInput = (EditText) activity.findViewById(R.id.editText5);
		typeSpinner = (Spinner) activity.findViewById(R.id.spinner1);
		TextView tv1 = (TextView) activity.findViewById(R.id.tv1);
		TextView tv2 = (TextView) activity.findViewById(R.id.tv2);
		TextView tv3 = (TextView) activity.findViewById(R.id.tv3);
		TextView tv4 = (TextView) activity.findViewById(R.id.tv4);
		TextView tv5 = (TextView) activity.findViewById(R.id.tv5);
		TextView tv6 = (TextView) activity.findViewById(R.id.tv6);
		// All six labels take the textC2 color.
		tv1.setTextColor(textColor);
		tv2.setTextColor(textColor);
		tv3.setTextColor(textColor);
		tv4.setTextColor(textColor);
		tv5.setTextColor(textColor);
		tv6.setTextColor(textColor);
		// Reads the first attribute of AttrIds.attrs from this activity's theme, 0 if the theme
		// does not set it; the TypedArray is recycled right after.
		TypedArray a = this.obtainStyledAttributes(AttrIds.attrs);
		themeRes = a.getResourceId(0, 0);
		a.recycle();
		// set the listeners
		cancelButton.setOnClickListener(buttonListener);
		deleteButton.setOnClickListener(buttonListener);
		saveButton.setOnClickListener(buttonListener);
		// Only the note field gets a touch listener.
		noteInput.setOnTouchListener(touchListener);
		// create an array adapter with the type names for the spinner
		String mStrings[] = activity.getResources().getStringArray(
				R.array.type_name);
		// Spinner entries come from the type_name array, and their positions are the record types.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mStrings);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(dataAdapter);
		typeSpinner.setOnItemSelectedListener(spinnerListener);
		// fill ListView
		try {
			// Category names come from PProtectorActivity.categoryNames. Any failure while
			// building the adapter is swallowed, and the list is left without entries.
			ArrayAdapter<String> viewerList = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_checked,
					PProtectorActivity.categoryNames);
			categoryList.setAdapter(viewerList);
			categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} catch (Exception e) {
		}
		// An id other than -1 enables delete and tries to load the row.
		if (recordId != -1) {
			deleteButton.setEnabled(true);
			Record loaded;
			// A negative id other than -1, or a closed database, loads nothing. The record then
			// becomes blank but recordId is kept, so saving takes the update path.
			if (recordId >= 0 && recordDb.database != null && recordDb.database.isOpen()) {
				// Only the first row is read, which is the one with the highest data_way when
				// several rows share the uid.
				String sql = "SELECT * FROM records WHERE data_uid = "
						+ recordId + " ORDER BY data_way DESC";
				String password = PProtectorActivity.unlockPassword;
				Cursor cursor = recordDb.database.rawQuery(sql, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					loaded = new Record();
					// Columns are read by position: 0 uid, 1 title, 2 user, 3 password, 4 window
					// title, 5 category, 6 type, 7 note.
					loaded.uid = cursor.getLong(0);
					loaded.title = cursor.getString(1);
					// User, password and note are stored encrypted with the current password; title
					// and window title are read as stored.
					loaded.user = ProtectorUtils.decryptString(cursor.getString(2), password);
					loaded.password = ProtectorUtils.decryptString(cursor.getString(3), password);
					loaded.tag = cursor.getString(4);
					loaded.category = cursor.getInt(5);
					loaded.type = cursor.getInt(6);
					loaded.note = ProtectorUtils.decryptString(cursor.getString(7), password);
				} else {
					loaded = null;
				}
				if (cursor != null) {
					cursor.close();
				}
			} else {
				loaded = null;
			}
			record = loaded;
		} else {
			deleteButton.setEnabled(false);
		}
		// Covers a new record and a load that found nothing alike.
		if (record == null) {
			record = new Record();
		}
		titleInput.setText(record.title);
		accountInput.setText(record.user);
		passwordInput.setText(record.password);
		windowTitleInput.setText(record.tag);
		noteInput.setText(record.note);
		// The spinner is set before type is clamped, so the clamp only guards the icon lookup;
		// type 12 shows the last icon, index 8.
		typeSpinner.setSelection(record.type);
		if (record.type >= typeIcons.length) {
			record.type = (typeIcons.length - 1);
		}
		typeIcon.setImageResource(typeIcons[record.type]);
		// A category past the last list row falls back to 0, so with 3 categories a category of 5
		// becomes 0.
		if (record.category > categoryList.getCount() - 1) {
			record.category = 0;
		}
		categoryList.setSelection(record.category);
		categoryList.setItemChecked(record.category, true);
		// bg_type must parse as a number; it names the drawable bg plus that number, so 3 looks up
		// bg3, and getIdentifier gives 0 when no such drawable exists.
		int tempNum = Integer.valueOf(bgType);
		int imageId = activity.getResources().getIdentifier(
				"bg" + tempNum, "drawable", activity.getPackageName());
		// Type 0 means wallpaper. Below API 5 the wallpaper image is drawn here; otherwise the
		// view is hidden and the wallpaper theme shows through.
		if (tempNum == 0) {
			if (sdkVersion < 5) {
				backgroundView.setImageDrawable(getWallpaper());
			} else {
				backgroundView.setVisibility(View.GONE);
			}
		} else {
			backgroundView.setImageResource(imageId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Keeps the soft keyboard hidden on each resume. With no focused view the hide call
			// throws and is ignored, after the window mode is already set.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			InputMethodManager m = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
}
