package gpc.myweb.hinet.net.PProtector;

import android.content.DialogInterface;
import android.content.Intent;

final class CategoryEditorClickListener implements
		DialogInterface.OnClickListener {
	final PProtectorActivity activity;

	CategoryEditorClickListener(final PProtectorActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
		final Intent i = new Intent(activity, MethodName.class);
		i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// Started through hostActivity with request code 2, so the result is delivered to the
		// host's onActivityResult, not to this activity.
		activity.hostActivity.startActivityForResult(i, 2);
	}
}
