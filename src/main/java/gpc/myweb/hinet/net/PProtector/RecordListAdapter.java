/*
 * Binds the activity's record list to list rows. items holds Record objects. getView fills a row,
 * whose views are cached in a ViewHolder, with the title, a detail line built from user, password
 * and note, an optional category header and a type icon. When the record has a password, getView
 * also attaches a copy listener and a push listener bound to the row's position. getItem returns
 * the position rather than the record, so listeners read records from items directly.
 */
package gpc.myweb.hinet.net.PProtector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class RecordListAdapter extends BaseAdapter {
    final PProtectorActivity activity;
    /**
     * A raw list of Record objects. getCount treats null as empty.
     */
    List items = new ArrayList();
    private LayoutInflater inflater;

    public RecordListAdapter(PProtectorActivity activity1, Context context) {
        activity = activity1;
        inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Returns the boxed position, not a Record.
     */
    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated once, and its child views are cached in a ViewHolder stored as the
        // row's tag. Recycled rows reuse that holder, so every text, color and visibility below is
        // set again on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.listitemview, null);
            holder = new ViewHolder(this);
            holder.head = (TextView) view.findViewById(R.id.head);
            holder.name = (TextView) view.findViewById(R.id.textView1);
            holder.detail = (TextView) view.findViewById(R.id.textView2);
            holder.clipboardIcon = (ImageView) view.findViewById(R.id.icon_clipboard);
            holder.pushIcon = (ImageView) view.findViewById(R.id.icon_push);
            holder.typeIcon = (ImageView) view.findViewById(R.id.icon_type);
            holder.titleIcon = (ImageView) view.findViewById(R.id.icon_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Record record = (Record) this.items.get(position);
        holder.head.setTextColor(activity.textColor);
        holder.name.setTextColor(activity.textColor);
        holder.detail.setTextColor(activity.textColor);
        holder.name.setText(record.title);
        String pwd = record.password;
        String combinedDetail = record.user;
        // A value of just a carriage return in user or password is shown as empty.
        if (pwd != null && pwd.equals("\r")) {
            pwd = "";
        }
        if (combinedDetail != null && combinedDetail.equals("\r")) {
            combinedDetail = "";
        }
        // The detail is user/password, or whichever one is present, plus the note in parentheses.
        // For example, user "bob", password "pw1" and note "home" give "bob/pw1 (home)".
        if (combinedDetail == null || combinedDetail.length() == 0) {
            combinedDetail = pwd;
        } else if (pwd != null && pwd.length() != 0) {
            combinedDetail = combinedDetail + "/" + pwd;
        }
        if (!(record.note == null || record.note.length() <= 0 || record.note.equals("\r"))) {
            combinedDetail = combinedDetail + " (" + record.note + ")";
        }
        // An empty detail shows the no_detail text even when passwords are hidden. Otherwise
        // hidePassword masks the whole line, user and note included, as eight asterisks.
        if (combinedDetail.length() == 0) {
            combinedDetail = activity.hostActivity.getString(R.string.no_detail);
        } else if (activity.hidePassword) {
            combinedDetail = "********";
        }
        holder.detail.setText(combinedDetail);
        // This test uses the raw password, so a password of just "\r" still shows the copy and
        // push icons.
        if (record.password == null || record.password.length() == 0) {
            holder.clipboardIcon.setVisibility(View.GONE);
            holder.pushIcon.setVisibility(View.GONE);
        } else {
            holder.clipboardIcon.setVisibility(View.VISIBLE);
            holder.pushIcon.setVisibility(View.VISIBLE);
            // New listeners are made on each bind, so a recycled row acts on its current position.
            holder.clipboardIcon.setOnClickListener(new CopyClickListener(this, position));
            holder.pushIcon.setOnClickListener(new PushClickListener(this, position));
        }
        if (!record.showCategory) {
            holder.head.setVisibility(View.GONE);
        } else {
            // Falls back to the category text plus a number counted from 1 when names are missing
            // or the index is past the last name. For example, category 4 with three names shows
            // the category text followed by 5.
            if (PProtectorActivity.categoryNames == null || record.category > PProtectorActivity.categoryNames.length - 1) {
                holder.head.setText(activity.hostActivity.getString(R.string.category) + " " + (record.category + 1));
            } else {
                holder.head.setText(PProtectorActivity.categoryNames[record.category]);
            }
            holder.head.setVisibility(View.VISIBLE);
        }
        // Looks the drawable up by the name type followed by the type number. An unknown type
        // resolves to 0 and falls back to type0.
        int iconId = activity.hostActivity.getResources().getIdentifier("type" + record.type, "drawable", activity.hostActivity.getPackageName());
        if (iconId != 0) {
            holder.typeIcon.setImageResource(iconId);
        } else {
            holder.typeIcon.setImageResource(R.drawable.type0);
        }
        holder.titleIcon.setVisibility(View.GONE);
        // These checks come after the password check, so they override it. Type 1 hides the push
        // icon, and type 2 hides the copy icon but keeps its space.
        if (record.type == 1) {
            holder.pushIcon.setVisibility(View.GONE);
        }
        if (record.type == 2) {
            holder.clipboardIcon.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
