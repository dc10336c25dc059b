/*
 * A RecyclerView adapter that lists exhibitors with firm name, stand name and logo. Logos load
 * through Glide at 300 by 300 with a fallback drawable and full disk caching. A second partner
 * image is shown only on the row of one named firm. Each row is tagged with its bind position,
 * which the click handler uses to open ExhibitorDetailsActivity. When hosted by MyVisitsActivity
 * the detail screen is started for a result, so that activity can react to changes made there.
 */
package com.drareren.sofcot2018.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.ExhibitorDetailsActivity;
import com.drareren.sofcot2018.activities.MyVisitsActivity;
import com.drareren.sofcot2018.models.Exhibitor;
import com.drareren.sofcot2018.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorAdapter extends RecyclerView.Adapter<ExhibitorAdapter.ExhibitorViewHolder>
implements View.OnClickListener {

    private List<Exhibitor> mExhibitors = new ArrayList<>();
    private final  Context mContext;

    public ExhibitorAdapter(Context context, List<Exhibitor> exhibitors) {
        this.mContext = context;
        this.mExhibitors = exhibitors;
    }

    public void setItems(List<Exhibitor> exhibitors) {
        // Only swaps the list reference; no notify is sent, so the caller must refresh the
        // adapter.
        this.mExhibitors = exhibitors;
    }

    @Override
    public ExhibitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_exhibitor, parent, false);
        return new ExhibitorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExhibitorViewHolder holder, int position) {
        Exhibitor exhibitor = mExhibitors.get(position);

        holder.mTextViewFirm.setText(exhibitor.getFirm());

        // A stand name made only of spaces counts as empty; the room text is then cleared and made
        // INVISIBLE, which keeps its space in the row so layouts stay aligned.
        if (!exhibitor.getStandName().trim().isEmpty()) {

            holder.mTextViewRoom.setText(exhibitor.getStandName());
            holder.mTextViewRoom.setVisibility(View.VISIBLE);

        } else {

            holder.mTextViewRoom.setText("");
            holder.mTextViewRoom.setVisibility(View.INVISIBLE);
        }

        // If the logo fails to load, the sponsor drawable is shown; DiskCacheStrategy.ALL keeps
        // both the source and the resized image for later binds.
        Glide.with(mContext)
                .load(exhibitor.getLogoUrl())
                .override(300,300)
                .fitCenter()
                .error(R.drawable.ic_sponsor_details)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mImageViewExhibitorLogo);

        // The name is compared without case, so "Perfulor" also matches; every other row hides the
        // partner image with GONE, which takes it out of the layout.
        if (exhibitor.getFirm().equalsIgnoreCase("PERFULOR")) {

            Glide.with(mContext)
                 .load("")
                 .override(300, 300)
                 .fitCenter()
                 .error(R.drawable.ic_ensavoir)
                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                 .into(holder.mImageViewPartnerLogo);

            holder.mImageViewPartnerLogo.setVisibility(View.VISIBLE);

        } else {
            holder.mImageViewPartnerLogo.setVisibility(View.GONE);
        }

        // The tag holds the position at bind time, so it stays correct only until the list changes
        // and the row is rebound.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {

        // A null list, which can be passed through the constructor or setItems, is reported as
        // zero rows.
        if (mExhibitors != null) {

            return mExhibitors.size();
        }

        return 0;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(mContext, ExhibitorDetailsActivity.class);
        int position = (int) view.getTag();
        Exhibitor currentExhibitor = mExhibitors.get(position);
        // Only the exhibitor id is passed, not the object; the position is sent as well for any
        // screen that wants it.
        intent.putExtra("exhibitor", currentExhibitor.getExhibitorId());

        intent.putExtra("position", position);
        App.setIsOnTransition(true);
        // Opened from MyVisitsActivity, the details screen is started for a result with
        // REQUEST_CODE_EXHIBITOR and is told its parent by simple class name; any other context
        // starts it plainly.
        if (mContext instanceof MyVisitsActivity) {

            MyVisitsActivity myVisitsActivity = (MyVisitsActivity) mContext;

            intent.putExtra("parent",
                    MyVisitsActivity.class.getSimpleName());

            myVisitsActivity.startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_EXHIBITOR);

        } else {
            mContext.startActivity(intent);
        }
    }

    class ExhibitorViewHolder extends RecyclerView.ViewHolder  {

        private ImageView mImageViewExhibitorLogo;
        private ImageView mImageViewPartnerLogo;
        private TextView mTextViewFirm;
        private TextView mTextViewRoom;
        private LinearLayout mLinearLayoutExhibitor;
        private View mBottomShadow;
        private RelativeLayout mExhibitorRow;

        ExhibitorViewHolder(View itemView) {
            super(itemView);
            mImageViewPartnerLogo = itemView.findViewById(R.id.imageView_exhibitor);
            mImageViewExhibitorLogo = itemView.findViewById(R.id.imageView_exhibitor_logo);
            mTextViewFirm = itemView.findViewById(R.id.textview_title);
            mTextViewRoom = itemView.findViewById(R.id.textview_programme_room);
            mExhibitorRow = itemView
                    .findViewById(R.id.relative_row_programme_container);
            mBottomShadow = itemView.findViewById(R.id.bottom_shadow);
            mLinearLayoutExhibitor = itemView.findViewById(R.id.linearLayout_exhibitor);
        }

    }
}
