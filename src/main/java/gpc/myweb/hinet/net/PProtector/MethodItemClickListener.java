package gpc.myweb.hinet.net.PProtector;

import android.view.View;
import android.widget.AdapterView;

final class MethodItemClickListener implements AdapterView.OnItemClickListener {
    final MethodName methodName;

    MethodItemClickListener(final MethodName methodName) {
        this.methodName = methodName;
    }

    @Override
    public final void onItemClick(final AdapterView arg0, final View arg1, final int arg2, final long arg3) {
        if (arg2 >= 0) {
            String str = methodName.appNames[arg2];
            methodName.searchField.setText(str);
        }
    }
}
