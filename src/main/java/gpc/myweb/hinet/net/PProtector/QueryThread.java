package gpc.myweb.hinet.net.PProtector;

import android.os.Message;

final class QueryThread extends Thread {
	final PProtectorActivity activity;

	QueryThread(final PProtectorActivity act) {
		activity = act;
	}

	@Override
	public final void run() {
		String selection = "";
		// Filter 0 means all records; other values map to data_way one lower, e.g. filter 2
		// selects data_way = 1.
		if (activity.conditionMode > 0)
			selection = "WHERE data_way = " + (activity.conditionMode - 1);
		if (null != activity.searchText && activity.searchText.length() > 0) {
			// single quotes are doubled so the keyword stays inside the SQL literal
			final String keyword = activity.searchText.replace("'", "''");
			// Without an active way filter there is no WHERE yet, so the keyword clause has to
			// start its own.
			if (!activity.ignoreWayFilter && activity.conditionMode != 0)
				selection = selection + " AND ( data_name LIKE '%" + keyword + "%' OR data_title LIKE '%" + keyword + "%' ) ";
			else
				selection = "WHERE ( data_name LIKE '%" + keyword + "%' OR data_title LIKE '%" + keyword + "%' ) ";
		}
		activity.adapter = new RecordListAdapter(activity, activity.hostActivity);
		activity.adapter.items = PProtectorActivity.openDatabase(activity.hostActivity).queryRecords(selection, activity.sortOrder);
		// Errors while dismissing are ignored so the message below is still sent.
		try {
			if (null != activity.progressDialog)
				activity.progressDialog.dismiss();
		} catch (final Exception e) {
		}
		// Message 2 tells the handler that the new adapter and its items are ready.
		final Message msg = activity.mainHandler.obtainMessage(2);
		activity.mainHandler.sendMessage(msg);
	}
}
