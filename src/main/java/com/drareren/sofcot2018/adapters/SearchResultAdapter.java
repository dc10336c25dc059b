/*
 * Lists search term names in row_search_terms rows; tapping one opens ProgramListActivity to show
 * programs for that term. Each row keeps its position in its tag and shares the adapter as click
 * listener, and every row passes the same search type given to the constructor. Before starting,
 * the app-wide transition flag is set; afterwards a hosting SearchResultActivity is closed.
 */
package com.drareren.sofcot2018.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.ProgramListActivity;
import com.drareren.sofcot2018.activities.SearchResultActivity;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> implements View.OnClickListener {

    private final ArrayList<String> mNameList ;
    private final int mSearchType;
    private final Context mContext;

    public SearchResultAdapter(Context context, ArrayList<String> nameList, int searchType){
        mNameList = nameList;
        mSearchType = searchType;
        mContext = context;

    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_terms, parent, false);
        return new SearchResultViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        holder.textView.setText(mNameList.get(position));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mNameList.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();

        Intent programIntent = new Intent(mContext, ProgramListActivity.class);
        // The tapped name goes out twice, as the search term and under "session", alongside the
        // search type.
        programIntent.putExtra("key_search_term",mNameList.get(position));
        programIntent.putExtra("key_search_type", mSearchType);
        programIntent.putExtra("session", mNameList.get(position));
        App.setIsOnTransition(true);
        mContext.startActivity(programIntent);
        // Closing the search screen means back navigation from the program list skips it; other
        // hosts stay open.
        if(mContext instanceof SearchResultActivity)
            ((SearchResultActivity)mContext).finish();



    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        SearchResultViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.textview_term);


        }

    }
}
