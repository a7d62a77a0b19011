/*
 * Renders a chat transcript in a RecyclerView with three row layouts: sent text, received text,
 * and received lists of questions. The row type comes from each entry's category and type. Each
 * row shows its time label only when it is more than a minute apart from the following entry. The
 * mutating methods change the one backing list in place and redraw every row with
 * notifyDataSetChanged, and click callbacks attached during binding report the row's current
 * layout position.
 */
package com.welrozo.hss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrozo.hss.R;
import com.welrozo.hss.activity.BaseActivity;
import com.welrozo.hss.activity.CommonWebViewActivity;
import com.welrozo.hss.entity.ChatEntity;
import com.welrozo.hss.entity.Question;
import com.welrozo.hss.util.HssUtil;
import com.welrozo.hss.util.ImageUtil;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.LinkedCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天记录 Adapter
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * This is read at bind time, so a listener set after rows are bound reaches them only when
     * they are bound again.
     */
    private OnItemClickListener onItemClickListener;

    private static final int MAX_SHOW_TIME_GAP = 60 * 1000; // 最大显示气泡中的信息的保存时间之间的间隔(单位:ms)

    /**
     * Set in the constructor and never set to null in the shown methods. getList hands out this
     * same instance, so changes made through it skip notifyDataSetChanged.
     */
    private List<ChatEntity> list;
    private Context context;

    private static final int TYPE_SEND = 0;
    private static final int TYPE_RECEIVED = 1;
    private static final int TYPE_RECEIVED_LIST = 2;

    public void add(ChatEntity chatEntity) {
        if (list == null)
            list = new ArrayList<>();
        list.add(chatEntity);
        notifyDataSetChanged();
    }

    public void add(int index, ChatEntity chatEntity) {
        if (list == null)
            list = new ArrayList<>();
        // ArrayList rejects an index below 0 or above the current size with
        // IndexOutOfBoundsException.
        list.add(index, chatEntity);
        notifyDataSetChanged();
    }

    /**
     * Clears the existing list in place before copying data into it. data must therefore not be
     * the instance returned by getList, because that list would already be empty by the time it is
     * copied.
     */
    public void refreshAll(List<ChatEntity> data) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        addAll(data);
    }

    public void addAll(List<ChatEntity> items) {
        if (list != null) {
            // A null items list throws NullPointerException from ArrayList.addAll.
            list.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addAll(int index, List<ChatEntity> items) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(index, items);
        notifyDataSetChanged();
    }

    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 是否需要加载题目
     */
    public boolean needLoadQuestion() {
        // True when there are no entries yet, when the first entry has type 2, or when the first
        // entry is a received list (category 2, type 3). For example, a first entry with category
        // 1 and type 1 gives false.
        if (list == null || list.size() <= 0 || list.get(0).getType() == 2 || (list.get(0).getCategory() == 2 && list.get(0).getType() == 3)) {
            return true;
        } else {
            return false;
        }
    }

    public ChatAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<ChatEntity> getList() {
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        ChatEntity chatEntity = list.get(position);
        // Category 1 is a sent message. Category 2 is a received list for type 3 and plain
        // received text otherwise. Category 3 is always a received list, and any other category
        // falls back to the sent layout.
        switch (chatEntity.getCategory()) {
            case 1:
                return TYPE_SEND;
            case 2:
                if (chatEntity.getType() == 3) {   //显示列表类型
                    return TYPE_RECEIVED_LIST;
                } else {                    //普通文本类型
                    return TYPE_RECEIVED;
                }
            case 3:
                return TYPE_RECEIVED_LIST;
        }

        return TYPE_SEND;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEND) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_send, parent, false);
            return new SendViewHolder(view);
        }

        if (viewType == TYPE_RECEIVED) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_received, parent, false);
            return new ReceivedViewHolder(view);
        }

        if (viewType == TYPE_RECEIVED_LIST) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_received_list, parent, false);
            return new ReceivedListViewHolder(view);
        }

        // getItemViewType returns only these three types, so this null is never reached.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ChatEntity chatEntity = list.get(position);
        final long beforeTime;
        final long nextTime;

        // created_at is in seconds, and multiplying by the long literal 1000L gives milliseconds
        // in long arithmetic.
        beforeTime = chatEntity.getCreated_at() * 1000L;

        // The last row has no following entry, so nextTime is 0 and the gap equals the row's own
        // timestamp; its date is shown for any time after the first minute of the epoch.
        if (position < list.size() - 1) {
            nextTime = list.get(position + 1).getCreated_at() * 1000L;
        } else {
            nextTime = 0;
        }

        if (holder instanceof SendViewHolder) {

            String avatar = Utility.getAvatar(context);
            ImageUtil.loadCircleImage(context, avatar, ((SendViewHolder) holder).ivIcon);
            ((SendViewHolder) holder).tvContent.setText(chatEntity.getContent());
            ((SendViewHolder) holder).tvDate.setText(HssUtil.getSmartChatTime(new Date(beforeTime)));

            // The label shows only when this entry is more than 60 000 ms later than the next one.
            // For example, 1000 s against 900 s gives 100 000 ms and shows it, while a next entry
            // that is later gives a negative gap and hides it. Both states are set because holders
            // are reused.
            if (beforeTime - nextTime > MAX_SHOW_TIME_GAP) {
                ((SendViewHolder) holder).tvDate.setVisibility(View.VISIBLE);
            } else {
                ((SendViewHolder) holder).tvDate.setVisibility(View.GONE);
            }

            ((SendViewHolder) holder).tvContent.interceptHyperLink(new LinkedCallBack() {
                @Override
                public void onClick(String url) {
                    // A link tapped in the bubble opens in CommonWebViewActivity with the
                    // show-receive-title flag set to true.
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_URL, url);
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_SHOW_RECEIVE_TITLE, true);
                    context.startActivity(intent);
                }
            });


        } else if (holder instanceof ReceivedViewHolder) {

            ((ReceivedViewHolder) holder).tvContent.setText(chatEntity.getContent());
            ((ReceivedViewHolder) holder).tvDate.setText(HssUtil.getSmartChatTime(new Date(beforeTime)));

            if (beforeTime - nextTime > MAX_SHOW_TIME_GAP) {
                ((ReceivedViewHolder) holder).tvDate.setVisibility(View.VISIBLE);
            } else {
                ((ReceivedViewHolder) holder).tvDate.setVisibility(View.GONE);
            }

            ((ReceivedViewHolder) holder).tvContent.interceptHyperLink(new LinkedCallBack() {
                @Override
                public void onClick(String url) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_URL, url);
                    intent.putExtra(BaseActivity.EXTRA_WEBVIEW_SHOW_RECEIVE_TITLE, true);
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof ReceivedListViewHolder) {

            // A new CommonQuestionAdapter is built on each bind for this entry's questions.
            List<Question> questions = chatEntity.getQuestion();
            ((ReceivedListViewHolder) holder).listView.setAdapter(new CommonQuestionAdapter(context, questions));
            ((ReceivedListViewHolder) holder).tvDate.setText(HssUtil.getSmartChatTime(new Date(beforeTime)));

            if (beforeTime - nextTime > MAX_SHOW_TIME_GAP) {
                ((ReceivedListViewHolder) holder).tvDate.setVisibility(View.VISIBLE);
            } else {
                ((ReceivedListViewHolder) holder).tvDate.setVisibility(View.GONE);
            }

            // An empty content string falls back to the default questions title.
            if (!TextUtils.isEmpty(chatEntity.getContent())) {
                ((ReceivedListViewHolder) holder).tvQuestionsTitle.setText(chatEntity.getContent());
            } else {
                ((ReceivedListViewHolder) holder).tvQuestionsTitle.setText(R.string.text_chat_questions_title);
            }
        }


        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time, so the
                    // index stays current after inserts that did not rebind this row.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so on release the
                    // framework also delivers a normal click and onItemClick runs as well.
                    return false;
                }
            });
        }
    }
}
