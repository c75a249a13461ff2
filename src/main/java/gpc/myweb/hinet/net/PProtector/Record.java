package gpc.myweb.hinet.net.PProtector;

/**
 * One row of the records table. A new record's uid is its creation time in milliseconds, one
 * later than the last when several are made in the same millisecond.
 */
public final class Record {
	private static long lastUid = 0;

	long uid; // data_uid
	String title = ""; // data_name
	String user = ""; // data_usr
	String password = ""; // data_pwd
	String tag = ""; // data_title, the PC window title
	int category; // data_way
	int type; // data_more1
	String note = ""; // data_more2
	boolean showCategory; // the row starts a category

	Record() {
		synchronized (Record.class) {
			lastUid = Math.max(System.currentTimeMillis(), lastUid + 1);
			uid = lastUid;
		}
	}
}
