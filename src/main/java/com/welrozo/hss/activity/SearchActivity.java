/*
 * Lets the user pick a search keyword by typing it, tapping a saved history entry, or tapping a
 * hot word fetched from the server. Every path ends in search, which moves the word to the front
 * of the history and saves the history as JSON in preferences. It then either starts
 * SearchResultActivity or, when opened from it, hands the word back as a result, and finishes in
 * both cases. History is read from preferences in onChildCreate before the first refreshHistory,
 * and hot words are drawn only after their request returns.
 */
package com.welrozo.hss.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrozo.hss.R;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.AutoSizeListView;
import com.welrozo.hss.view.WordWrapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Caps only the rows the history list shows; historyList and the saved JSON keep every
     * distinct keyword.
     */
    private static final int MAX_HISTORY_COUNT = 5;

    RelativeLayout rl_back;
    EditText etSearch;
    TextView tvClear;
    TextView tv_search;
    LinearLayout llTitle;
    WordWrapView wwvHotWords;
    LinearLayout llHot;
    TextView tvDeleteHistory;
    AutoSizeListView lvHistory;
    LinearLayout llHistory;
    /**
     * Most recent keyword first, since addKeyWord inserts at index 0; this order is both saved and
     * shown.
     */
    private List<String> historyList = new ArrayList<>();
    private List<String> hotWordsList = new ArrayList<>();
    private HistoryListAdapter adapter;
    /**
     * True when SearchResultActivity opened this screen for a result; search uses it to choose
     * between returning the keyword and starting a new results screen.
     */
    private boolean isFromSearchResult = false;

    @Override
    protected void onChildCreate(Bundle extras) {
        if (extras != null) {
            isFromSearchResult = extras.getBoolean(EXTRA_FROM_SEARCH_RESULT);
        }

        // The saved value is a JSON string array under the same key that addKeyWord writes and the
        // clear dialog removes; the empty default skips parsing.
        String json = Utility.get(this, "sp_search_history_list", "");
        if (!TextUtils.isEmpty(json)) {
            List<String> history = Utility.getListFromJSON(json, String[].class);
            if (history != null && history.size() > 0)
                historyList.addAll(history);
        }
        // Runs after loading, so a saved history is visible at once; with none the history section
        // is hidden.
        refreshHistory();
        loadHotWords();
    }

    /**
     * 加载热搜词
     */
    private void loadHotWords() {
        HashMap<String, String> data = new HashMap<>();
        // The request sends an empty parameter map. On success each returned word is appended to
        // hotWordsList and bindHotWords draws them; on failure only the base listener's handling
        // runs and bindHotWords is not called.
        ApiManager.getInstance().requestGet(this, true,
                "v1/article/hotword", String[].class,
                data, new SubscriberListener<String[]>() {
                    @Override
                    public void onNext(String[] wordsList) {
                        if (wordsList != null && wordsList.length > 0) {
                            hotWordsList.addAll(Arrays.asList(wordsList));
                        }
                        bindHotWords();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                }
        );
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_search;
    }

    private void search(String keyWord) {
        // An empty keyword, or an all-blank one after onClick's trim, only shows a toast and the
        // screen stays open.
        if (TextUtils.isEmpty(keyWord)) {
            shortToast(R.string.text_message_search_empty);
        } else {
            addKeyWord(keyWord);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SEARCH_WORD, keyWord);
            // The keyword goes back as RESULT_OK data, under EXTRA_SEARCH_WORD, to
            // SearchResultActivity's onActivityResult; otherwise a new results screen is started
            // with the same extra.
            if (isFromSearchResult) {
                setResult(RESULT_OK, intent);
            } else {
                intent.setClass(this, SearchResultActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * 添加关键字
     */
    private void addKeyWord(String keyWord) {
        if (historyList != null) {
            // Removing an existing copy first keeps entries unique and moves a repeated word to
            // the front: with [a, b, c], searching b gives [a, c] and then [b, a, c].
            if (historyList.contains(keyWord)) {
                historyList.remove(keyWord);
            }
        }
        historyList.add(0, keyWord);

        String json = new Gson().toJson(historyList);
        Utility.put(this, "sp_search_history_list", json);
    }

    /**
     * 刷新搜索记录
     */
    private void refreshHistory() {
        if (historyList != null && historyList.size() > 0) {
            // The adapter is created and attached only once; later calls just notify it, because
            // it reads historyList directly.
            if (adapter == null) {
                adapter = new HistoryListAdapter();
                lvHistory.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            llHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 展示热搜词
     */
    public void bindHotWords() {
        if (hotWordsList != null && hotWordsList.size() > 0) {
            llHot.setVisibility(View.VISIBLE);
            // Each call appends one inflated chip per word to wwvHotWords without removing earlier
            // ones.
            for (int i = 0; i < hotWordsList.size(); i++) {
                View container = LayoutInflater.from(this).inflate(R.layout.item_search_hot_word, null);
                TextView tv_hot_word = (TextView) container.findViewById(R.id.tv_hot_word);
                // Copied into a final local so that each chip's listener searches its own word.
                final String hotWord = hotWordsList.get(i);
                tv_hot_word.setText(hotWord);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        search(hotWord);
                    }
                });
                wwvHotWords.addView(container);
            }
        } else {
            llHot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(this);
        super.onBackPressed();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tv_clear:
                etSearch.setText("");
                break;
            case R.id.tv_search:
                // Leading and trailing spaces are dropped before the empty check and before the
                // word is saved.
                String keyWord = etSearch.getText().toString().trim();
                search(keyWord);
                break;
            case R.id.tv_delete_history:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.text_message_clear_history);
                // Only the positive button clears: it empties the in-memory list and removes the
                // stored key, and refreshHistory then hides the section because the list is empty.
                builder.setPositiveButton(R.string.text_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        historyList.clear();
                        Utility.remove(SearchActivity.this, "sp_search_history_list");
                        refreshHistory();
                    }
                });
                builder.setNegativeButton(R.string.text_cancel, null);
                builder.setCancelable(true);
                builder.create().show();
                break;
        }
    }

    private class HistoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns the smaller of the list size and MAX_HISTORY_COUNT: 3 entries give 3 rows
            // and 8 entries give 5, which are the five most recent.
            if (historyList == null || historyList.size() == 0)
                return 0;
            if (historyList.size() <= MAX_HISTORY_COUNT)
                return historyList.size();
            return MAX_HISTORY_COUNT;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated and its views cached in a ViewHolder tag only when no recycled
            // view is offered.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(SearchActivity.this, R.layout.item_history_record, null);

                viewHolder.ll_history = (LinearLayout) convertView.findViewById(R.id.ll_history);
                viewHolder.tv_record = (TextView) convertView.findViewById(R.id.tv_record);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_record.setText(historyList.get(position));
            // The listener is set again on every bind, so a recycled row searches the word now at
            // its position and not the one it showed before.
            viewHolder.ll_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    search(historyList.get(position));
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_record;
            LinearLayout ll_history;
        }
    }
}
