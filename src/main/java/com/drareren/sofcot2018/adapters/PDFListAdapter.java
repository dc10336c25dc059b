/*
 * Lists PDFFile titles in row_document rows and opens DocumentActivity when a row is tapped. The
 * adapter itself is the click listener for every row: binding stores the row position in the
 * view's tag, and onClick reads it back to pick the file, which is passed to the activity as a
 * JSON string under the "PDFFile" extra using Gson.
 */
package com.drareren.sofcot2018.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.DocumentActivity;
import com.drareren.sofcot2018.models.PDFFile;

import java.util.ArrayList;

public class PDFListAdapter extends RecyclerView.Adapter<PDFListAdapter.PDFFileViewHolder> implements View.OnClickListener {

    private static final String TAG = "PDFListAdapter";
    private final ArrayList<PDFFile> mPDFFiles;
    /**
     * Used both to build the Intent and to start the activity.
     */
    private final Context mContext;

    public PDFListAdapter(Context context, ArrayList<PDFFile> pdfFileArrayList){
        mContext = context;
        mPDFFiles = pdfFileArrayList;
    }

    @Override
    public PDFFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_document, parent, false);
        return new PDFFileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PDFFileViewHolder holder, int position) {
        PDFFile pdfFile = mPDFFiles.get(position);
        Log.i(TAG,"PDF: "+ pdfFile.getFileTitle());
        // The tag holds the position from this bind; onClick relies on it matching the list, so
        // list changes need a rebind to keep tags current.
        holder.itemView.setTag(position);
        holder.mTextViewPDFTitle.setText(pdfFile.getFileTitle());
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mPDFFiles.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        PDFFile selectedFile = mPDFFiles.get(position);
        Intent pdfIntent = new Intent(mContext, DocumentActivity.class);
        pdfIntent.putExtra("PDFFile", new Gson().toJson(selectedFile));
        mContext.startActivity(pdfIntent);
    }

    public class PDFFileViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextViewPDFTitle;

        public PDFFileViewHolder(View itemView) {
            super(itemView);
            mTextViewPDFTitle = itemView.findViewById(R.id.textView_pdf_title);
        }
    }
}
