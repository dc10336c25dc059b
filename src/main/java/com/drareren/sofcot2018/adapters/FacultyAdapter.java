/*
 * A RecyclerView adapter that lists faculty members with a round photo and full name. Photos load
 * through Glide into a circle, with the same faculty drawable as placeholder and on error. Each
 * row is tagged with its bind position, and a tap opens FacultyDetailsActivity with the member's
 * number. When the host is MyVisitsActivity the details are opened for a result, and the parent
 * name and row position are added to the intent.
 */
package com.drareren.sofcot2018.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.CircleTransform;
import com.drareren.sofcot2018.activities.FacultyDetailsActivity;
import com.drareren.sofcot2018.activities.MyVisitsActivity;
import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.utils.ConstantUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FacultyAdapter extends RecyclerView.Adapter<FacultyAdapter.FacultyViewHolder> implements View.OnClickListener{

    private List<Chairman> mChairmen = new ArrayList<>();
    private final Context mContext;

    public FacultyAdapter(Context context, List<Chairman> chairmen) {
        this.mContext = context;
        this.mChairmen = chairmen;
    }

    public void setItems(List<Chairman> chairmen) {
        // Only swaps the list reference; the caller must notify the adapter for the rows to
        // update.
        this.mChairmen = chairmen;
    }

    @Override
    public FacultyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_faculty, parent, false);

        return new FacultyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FacultyViewHolder holder, int position) {
        
        Chairman chairman = mChairmen.get(position);

        // The photo is loaded at 200 by 200 and cut into a circle by CircleTransform; while it
        // loads, or if it fails, the faculty drawable shows instead.
        Glide.with(mContext)
                .load(chairman.getLogoUrl())
                .override(200,200)
                .fitCenter()
                .centerCrop()
                .placeholder(R.drawable.ic_faculty_details)
                .error(R.drawable.ic_faculty_details)
                .transform(new CircleTransform(mContext))
                .into(holder.mImageViewFaculty);
        
        holder.mTextViewName.setText(chairman.getFullName());
        // The position is stored on the row itself, which is also the view the click listener is
        // attached to.
        holder.mViewRow.setTag(position);
        holder.mViewRow.setOnClickListener(this);
    }

    private void showLoadedImage(final FacultyViewHolder holder, boolean visible) {

        if (visible) {

            holder.mCircleImageViewFaculty.setVisibility(View.VISIBLE);
            holder.mCircleImageViewFaculty.setBorderColor(ContextCompat.getColor(mContext,
                    R.color.primary_light));

            holder.mImageViewFaculty.setVisibility(View.INVISIBLE);

        } else {

            holder.mCircleImageViewFaculty.setVisibility(View.INVISIBLE);
            holder.mImageViewFaculty.setVisibility(View.VISIBLE);
            holder.mImageViewFaculty.setImageResource(R.drawable.ic_faculty_details);
        }
    }

    @Override
    public int getItemCount() {

        // A null list, which can be passed through the constructor or setItems, is reported as
        // zero rows.
        if (mChairmen != null) {

            return mChairmen.size();
        }

        return 0;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        Chairman chairman = mChairmen.get(position);
        Intent intent = new Intent(mContext, FacultyDetailsActivity.class);
        // The extra named "speaker" holds the member's number, whether that member is a chairman
        // or a speaker.
        intent.putExtra("speaker", chairman.getNumber());
        App.setIsOnTransition(true);
        // Only here is the position added, together with the parent name, so MyVisitsActivity can
        // tell which row to update when REQUEST_CODE_FACULTY returns.
        if (mContext instanceof MyVisitsActivity) {

            intent.putExtra("parent",
                    MyVisitsActivity.class.getSimpleName());

            intent.putExtra("position", position);

            MyVisitsActivity myVisitsActivity = (MyVisitsActivity) mContext;

            myVisitsActivity.startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_FACULTY);

        } else {

            mContext.startActivity(intent);
        }
    }

    class FacultyViewHolder extends RecyclerView.ViewHolder {
        
        private final ImageView mImageViewFaculty;
        private final CircleImageView mCircleImageViewFaculty;
        private final TextView mTextViewName;
        private final View mViewRow;

        FacultyViewHolder(View itemView) {
            super(itemView);

            mImageViewFaculty = itemView.findViewById(R.id.imageView_faculty);
            mCircleImageViewFaculty = itemView.findViewById(R.id.circleImageView_faculty);
            mTextViewName = itemView.findViewById(R.id.textView_title);
            mViewRow = itemView;
        }
        
    }

}
