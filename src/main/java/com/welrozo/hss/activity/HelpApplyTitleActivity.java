/*
 * Lets the user pick a purpose for a help application from a grouped checkbox list, then hands the
 * picked texts to the next form. Rows come from one string array, and the adapter draws header
 * rows as titles and the rest as checkboxes. Its change listener keeps list, the selected
 * positions, within the one group tracked by index. refresh() repaints the rows and greys the
 * submit button until three options are picked. Submit turns positions into texts and opens
 * HelpApplyActivity for a result, and an OK result from it is passed back up and closes this
 * screen.
 */
package com.welrozo.hss.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.view.AutoSizeListView;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

/**
 * 申请帮扶-标题页面
 */
public class HelpApplyTitleActivity extends BaseActivity {

        AutoSizeListView listView;
        TextView tv_submit;

        private MyAdapter adapter;
        /**
         * Rows come from R.array.help_apply_items. Rows 0, 6, 12 and 18 are group headers, so
         * groups 0 to 3 each hold one header and five options.
         */
        private String[] items;
        /**
         * Selected row positions, in the order they were checked; all belong to group index,
         * because picking in another group clears the list first.
         */
        private ArrayList<Integer> list = new ArrayList<>();
        /**
         * Option texts rebuilt from list on each submit and sent as the items extra.
         */
        private ArrayList<String> select = new ArrayList<>();
        private int index = 0;//当前选择的标题分组，对应 groupTitles 的下标

        /**
         * Indexed by p / 6, so entry k is the title for rows 6k to 6k+5, and its order must match
         * the groups in the array.
         */
        private String[] groupTitles = {"课题班宣讲", "课题班成果汇报会", "新校开业教师培训", "走访帮扶"};

        @Override
        protected void onChildCreate(Bundle extras) {
                initTitleBar(LEFT_BACK, "申请目的", RIGHT_NONE);

                // Loaded before the adapter is set, because getCount() reads items.length.
                items = getResources().getStringArray(R.array.help_apply_items);
                adapter = new MyAdapter(this);
                listView.setAdapter(adapter);

                tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Needs at least three picked options; with fewer, the tap does
                                // nothing, which matches the grey button drawn by refresh().
                                if (list != null && list.size() > 2) {
                                        // Cleared first so that submitting again after returning
                                        // does not append to the previous list.
                                        select.clear();
                                        for (int i : list) {
                                                select.add(items[i]);
                                        }
                                        Intent intent = new Intent(HelpApplyTitleActivity.this, HelpApplyActivity.class);
                                        // Example: picks at rows 13, 14 and 16 give index 2, so
                                        // the title extra is groupTitles[2] and the items extra
                                        // holds items[13], items[14] and items[16].
                                        intent.putExtra(EXTRA_HELP_APPLY_TITLE, groupTitles[index]);
                                        intent.putStringArrayListExtra(EXTRA_HELP_APPLY_ITEMS, select);
                                        startActivityForResult(intent,1001);
                                }
                        }
                });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only a successful result from the form started above closes this screen and
                // passes RESULT_OK to this screen's own caller; any other result leaves the picks
                // in place.
                if (requestCode == 1001 && resultCode == RESULT_OK){
                        setResult(RESULT_OK);
                        finish();
                }
        }

        /**
         * Called after each checkbox change; notifyDataSetChanged redraws every row, so the
         * checkboxes of a group just left show as cleared.
         */
        private void refresh(){
                adapter.notifyDataSetChanged();
                if (list != null && list.size() > 2){
                        tv_submit.setBackgroundColor(getResources().getColor(R.color.theme_color));
                }else{
                        tv_submit.setBackgroundColor(getResources().getColor(R.color.btn_color_unable));
                }
        }

        @Override
        protected int getContentLayout() {
                return R.layout.activity_help_apply_title;
        }

        public class MyAdapter extends BaseAdapter {
                private static final int TYPE_HEADER = 0;
                private static final int TYPE_ITEM = 1;

                private LayoutInflater inflater;

                public MyAdapter(Context context) {
                        this.inflater = LayoutInflater.from(context);
                }

                @Override
                public int getCount() {
                        // One row per array entry, headers included.
                        return items.length;
                }

                @Override
                public Object getItem(int p) {
                        // Returns the position itself; rows read their text from items by
                        // position, not through this method.
                        return p;
                }

                @Override
                public long getItemId(int p) {
                        return p;
                }

                @Override
                public int getViewTypeCount() {
                        // Two types let the list recycle header rows and option rows separately,
                        // although both inflate the same layout.
                        return 2;
                }

                @Override
                public int getItemViewType(int p) {
                        // Header rows. Changing the array layout means changing these positions,
                        // the p / 6 grouping and groupTitles together.
                        if (p == 0 || p == 6 || p == 12 || p == 18) {
                                return TYPE_HEADER;
                        }
                        return TYPE_ITEM;
                }

                @Override
                public View getView(final int p, View convertView, ViewGroup parent) {
                        ViewHolder holder;
                        // Views are looked up once per inflated row and cached in its tag.
                        if (convertView == null) {
                                holder = new ViewHolder();
                                convertView = inflater.inflate(R.layout.item_help_apply_item, parent, false);
                                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                                holder.view_line = convertView.findViewById(R.id.view_line);
                                holder.view_gap = convertView.findViewById(R.id.view_gap);
                                holder.cb_item = (CheckBox) convertView.findViewById(R.id.cb_item);
                                convertView.setTag(holder);
                        } else {
                                holder = (ViewHolder) convertView.getTag();
                        }

                        // Both row types share one layout, so each branch sets all four
                        // visibilities, because a recycled row may come from the other type.
                        if (getItemViewType(p) == TYPE_HEADER){
                                holder.cb_item.setVisibility(View.GONE);
                                holder.tv_title.setVisibility(View.VISIBLE);
                                holder.view_line.setVisibility(View.VISIBLE);
                                // The gap above a header separates it from the previous group, so
                                // the first header has none.
                                if (p == 0) {
                                        holder.view_gap.setVisibility(View.GONE);
                                } else {
                                        holder.view_gap.setVisibility(View.VISIBLE);
                                }
                                holder.tv_title.setText(items[p]);
                        }else{
                                holder.cb_item.setVisibility(View.VISIBLE);
                                holder.tv_title.setVisibility(View.GONE);
                                holder.view_line.setVisibility(View.GONE);
                                holder.view_gap.setVisibility(View.GONE);
                                holder.cb_item.setText(items[p]);
                        }

                        // Detached before setChecked so that a recycled row's old listener, which
                        // captured another position, does not fire and change list.
                        holder.cb_item.setOnCheckedChangeListener(null);
                        holder.cb_item.setChecked(list.contains(p));
                        holder.cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        // p / 6 maps a row to its group: rows 1 to 5 give 0, and
                                        // row 13 gives 2.
                                        if (p / 6 == index) {//当前选择的一种
                                                if (b) {
                                                        list.add(p);
                                                } else {
                                                        // The Integer cast selects remove(Object);
                                                        // remove(int) would treat p as an index, so
                                                        // unchecking row 8 would drop the ninth entry
                                                        // instead of the value 8.
                                                        list.remove((Integer) p);
                                                }
                                        } else {//切换另一种
                                                // Example: with list [1, 2, 3] in group 0, checking
                                                // row 9 sets index to 1 and list to [9], and
                                                // refresh() greys the submit button again.
                                                index = p / 6;
                                                list.clear();
                                                list.add(p);
                                        }
                                        refresh();
                                }
                        });
                        return convertView;
                }

                class ViewHolder {
                        TextView tv_title;
                        CheckBox cb_item;
                        View view_line;
                        View view_gap;
                }
        }
}
