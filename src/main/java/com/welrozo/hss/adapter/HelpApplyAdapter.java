/*
 * Lists help applications, one row per item, showing the title, a start-to-end date range and a
 * status text. A tap opens HelpApplyDetailActivity with the whole item. Views are cached in a
 * ViewHolder kept in the row's tag, so getView inflates only when it is given no recycled row.
 * Server dates in seconds are turned into milliseconds before they are formatted as month and day.
 */
package com.welrozo.hss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.activity.BaseActivity;
import com.welrozo.hss.activity.HelpApplyDetailActivity;
import com.welrozo.hss.entity.HelpApplyItem;
import com.welrozo.hss.util.Utility;

import java.util.List;

/**
 * 帮扶申请列表: title, dates and status of each application; a tap opens its detail.
 */
public class HelpApplyAdapter extends BaseAdapter {

    private List<HelpApplyItem> list;
    private Context context;

    public HelpApplyAdapter(Context context, List<HelpApplyItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The other methods still index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every recycled row must have been inflated by this adapter, since its holder is read
        // back from the tag set at inflation.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_help_apply, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HelpApplyItem item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        // Dates are in seconds.
        holder.tvDate.setText(context.getString(R.string.text_help_apply_date,
                Utility.getFormatDate(item.getStart_date() * 1000L, "MM月dd日"),
                Utility.getFormatDate(item.getEnd_date() * 1000L, "MM月dd日")));
        // 1 awaiting confirmation, 2 awaiting a rating, 3 rated, as the detail screen reads them.
        switch (item.getStatus()) {
            case 1:
                holder.tvStatus.setText(R.string.text_help_apply_status_1);
                break;
            case 2:
                holder.tvStatus.setText(R.string.text_help_apply_status_2);
                break;
            case 3:
                holder.tvStatus.setText(R.string.text_help_apply_status_3);
                break;
            // A status outside 1 to 3 clears the text, so a recycled row never keeps the status of
            // the item it showed before.
            default:
                holder.tvStatus.setText("");
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpApplyDetailActivity.class);
                // The item goes in as a Serializable extra, so the detail screen works on a copy,
                // and its changes do not reach this list.
                intent.putExtra(BaseActivity.EXTRA_HELP_APPLY_ENTITY, item);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. The three lookups run once per inflated
     * row.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvDate;
        TextView tvStatus;

        ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
