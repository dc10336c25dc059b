/*
 * Lists Message objects in row_message rows, showing each message's text and its date converted by
 * ConversionUtils.convertToDateTimeFormat. The adapter reads straight from the list it was given,
 * so the row count is always that list's current size.
 */
package com.drareren.sofcot2018.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.models.Message;
import com.drareren.sofcot2018.utils.ConversionUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder>{

    private List<Message> mMessages = new ArrayList<>();

    /**
     * The given list replaces the empty default, so the caller and the adapter share one list.
     */
    public MessageAdapter(List<Message> messages){
        mMessages = messages;
    }

    /**
     * Only swaps the list reference; no change notification is sent from this method.
     */
    public void setItems(List<Message> messages){
        mMessages = messages;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        Message message = mMessages.get(position);
        holder.mTextViewMessage.setText(message.getMessage());
        String date = ConversionUtils.convertToDateTimeFormat(message.getDate());
        holder.mTextViewDate.setText(date);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewMessage;
        private TextView mTextViewDate;

        MessageViewHolder(View itemView) {
            super(itemView);
            mTextViewMessage = itemView.findViewById(R.id.textview_message);
            mTextViewDate = itemView.findViewById(R.id.textView_date);
        }
    }
}
