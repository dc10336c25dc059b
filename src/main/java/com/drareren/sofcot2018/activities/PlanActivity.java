/*
 * Shows a floor plan image that can be panned and zoomed. If the launching intent carries both an
 * x and a y coordinate, it also pins a marker at that point on the plan. The plan bitmap is
 * downloaded with Glide and passed to a SubsamplingScaleImageView. The marker is then placed by
 * locateRoom, which runs when the image becomes ready and again on every change of centre or
 * scale. That keeps the marker on the same plan point while the user moves the map.
 */
package com.drareren.sofcot2018.activities;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;

public class PlanActivity extends MainActivity {

    private SubsamplingScaleImageView mImageViewMap;
    private ImageView mViewLocator;
    private ProgressBar mProgressBarMap;
    private TextView mTextViewError;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);

        // The marker path is enabled only when both coordinate extras are present. With
        // coordinates, the title comes from the "exhibitor" extra.
        boolean hasCoordinates = false;

        if(getIntent().hasExtra("key_x_coordinate") && getIntent().hasExtra("key_y_coordinate")) {
            hasCoordinates = true;
        }

        if(hasCoordinates) {
            configureActionBar(1, getIntent().getStringExtra("exhibitor"));
        } else {
            configureActionBar(1, getString(R.string.exposition));
        }

        setupViews();

        mImageViewMap = findViewById(R.id.imageViewMap);
        mViewLocator = findViewById(R.id.view_location);
        mProgressBarMap = findViewById(R.id.progressBarMap);
        mTextViewError = findViewById(R.id.textViewError);

        // The back button first closes the end drawer if it is open. Only a second press marks a
        // transition and finishes the activity.
        imageBack.setOnClickListener(view -> {
            if(drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            }
            else {
                App.setIsOnTransition(true);
                finish();
            }
        });

        // An effectively final copy is needed so the anonymous listeners below can capture the
        // flag.
        boolean finalHasCoordinates = hasCoordinates;
        // Panning and zooming both move the plan under the marker, so each change of centre or
        // scale re-places it.
        mImageViewMap.setOnStateChangedListener(new SubsamplingScaleImageView.DefaultOnStateChangedListener() {
            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
                locateRoom(finalHasCoordinates);
            }

            @Override
            public void onScaleChanged(float newScale, int origin) {
                locateRoom(finalHasCoordinates);
            }
        });

        loadImage(finalHasCoordinates);

    }

    private void loadImage(boolean hasCoordinates) {

        // The listener is registered before the load starts, so the first onReady after setImage
        // places the marker.
        mImageViewMap.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                locateRoom(hasCoordinates);
            }
        });

        Glide.with(this).load("https://plans.example/register/ext/mobile/?e=937&file=plan").asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                mImageViewMap.setImage(ImageSource.bitmap(bitmap));
                mProgressBarMap.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // On failure the spinner is swapped for the error text, and the map view receives
                // no image.
                mProgressBarMap.setVisibility(View.GONE);
                mTextViewError.setVisibility(View.VISIBLE);
            }
        });
    }

    private void locateRoom(boolean hasCoordinates) {

        if(hasCoordinates) {

            String x;
            String y;

            // Commas are stripped, not read as decimal separators. For example, "1,234.5" becomes
            // "1234.5", which parses to 1234.5f.
            if(getIntent().getStringExtra("key_x_coordinate").contains(",")) {
                x = getIntent().getStringExtra("key_x_coordinate").replace(",", "");
            } else {
                x = getIntent().getStringExtra("key_x_coordinate");
            }

            if(getIntent().getStringExtra("key_y_coordinate").contains(",")) {
                y = getIntent().getStringExtra("key_y_coordinate").replace(",", "");
            } else {
                y = getIntent().getStringExtra("key_y_coordinate");
            }

            // The values are image source coordinates; sourceToViewCoord maps them to screen
            // pixels later.
            Float x_coordinate = Float.parseFloat(x);
            Float y_coordinate = Float.parseFloat(y);

            mViewLocator.setVisibility(View.VISIBLE);

            // Positioning waits for the next pre-draw pass, so the marker has been measured after
            // being made visible and its width and height are real.
            ViewTreeObserver observer = mViewLocator.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // This returns null while the image is not ready, in which case the marker is
                    // hidden instead.
                    PointF sCoord = mImageViewMap.sourceToViewCoord(x_coordinate, y_coordinate);

                    if(sCoord != null) {
                        // Places the marker's bottom center on the map point
                        final float x_center = mViewLocator.getWidth() / 2f;
                        // Example: a 48 px tall marker with dpToPx(2) = 4 px and a map scale of
                        // 1.5 gives y_center = 48 − 6 = 42. The marker's bottom then sits 6 px
                        // below the point, an overlap that grows with zoom.
                        final float y_center = mViewLocator.getHeight() - (dpToPx(2) * mImageViewMap.getScale());

                        mViewLocator.setX(sCoord.x - x_center);
                        mViewLocator.setY(sCoord.y - y_center);

                    } else {
                        mViewLocator.setVisibility(View.GONE);
                    }

                    // The listener is one-shot and removes itself after a single placement. If the
                    // captured observer is no longer alive, it is removed from the view's current
                    // observer.
                    if (observer.isAlive()) {
                        observer.removeOnPreDrawListener(this);
                    } else {
                        mViewLocator.getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    }

    /**
     * This converts density-independent pixels using the display's density. For example, at
     * density 2.0, 2 dp becomes 4 px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
