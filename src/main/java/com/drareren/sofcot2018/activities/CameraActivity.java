/*
 * Shows a live camera preview on a SurfaceView, takes a photo, saves it as a JPEG on external
 * storage and uploads it to a server with a multipart Volley request. The mIsCapture flag switches
 * between two modes: in capture mode the capture button takes a picture, and in review mode the
 * saved photo replaces the preview and the same button asks to upload it. The surface callbacks
 * open and release the camera, and openCamera asks for camera and storage permissions first, so
 * the grant result reopens the camera. Dialogs from CameraAlertFragment confirm an upload or an
 * exit, and startUploading is public so that the upload can be started from outside this class.
 */
package com.drareren.sofcot2018.activities;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.fragments.CameraAlertFragment;
import com.drareren.sofcot2018.network.ApiService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

/**
 * Activity for capturing selfie photo.
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG                       = "CameraActivity";
    /**
     * Request code used by openCamera and checked in onRequestPermissionsResult to recognise the
     * answer to that request.
     */
    private static final int    REQUEST_CAMERA_PERMISSION = 200;

    private Bitmap        mPrevBitmap;
    private byte[]        mPrevBitmapData;
    private String        mDeviceToken;
    /**
     * Most recently saved photo. It is set in takeImage, redrawn from disk in onResume and sent as
     * the upload body in startUploading; review mode is only entered after it is set.
     */
    private File          mImageFile;
    /**
     * Passed straight to Camera.open, and also compared with the facing constants, where back is 0
     * and front is 1. The code therefore treats camera index 0 as rear-facing and index 1 as
     * front-facing.
     */
    private int           mCameraId;
    /**
     * Holds the display rotation only briefly inside setUpCamera and then the computed clockwise
     * correction in degrees; takeImage rotates the saved bitmap by this value.
     */
    private int           mRotation;
    private ImageButton   mButtonCapture, mButtonFlipCamera, mButtonRetake;
    private ImageView     mCapturedPhoto;
    private ImageView     mImageUploadResult;
    private LinearLayout  mUploadIndicator;
    private TextView      mTextViewNoConnection;
    private Camera        mCamera;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView   mSurfaceView;
    /**
     * True while the live preview is shown; false from a successful save until a retake or a
     * successful upload.
     */
    private boolean       mIsCapture           = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        initCustomActionBar();

        //Set ScreenOn propertyto prevent inactive screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //initialize members
        mCameraId = 0;
        mCapturedPhoto = findViewById(R.id.captured);
        mButtonCapture = findViewById(R.id.button_capture);
        mButtonCapture.setOnClickListener(this);
        mButtonFlipCamera = findViewById(R.id.button_flip);
        mButtonFlipCamera.setOnClickListener(this);
        mButtonRetake = findViewById(R.id.button_retake);
        mButtonRetake.setOnClickListener(this);
        mImageUploadResult = findViewById(R.id.imageview_upload_result);
        mUploadIndicator = findViewById(R.id.linear_upload_progress);
        mTextViewNoConnection = findViewById(R.id.textview_no_connection);
        mSurfaceView = findViewById(R.id.camera_preview);
        mSurfaceHolder = mSurfaceView.getHolder();
        // Registering the callback means surfaceCreated, not onCreate, opens the camera once the
        // surface exists.
        mSurfaceHolder.addCallback(this);

        //If user device has a front facing camera, display the button for switching camera
        if (Camera.getNumberOfCameras() > 1) {
            mButtonFlipCamera.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //release camera hardware
        releaseCamera();
    }

    /**
     * Replaces the action bar with a custom view whose back/home image is routed to onClick and
     * whose search icon is hidden. Nothing is done when the theme provides no support action bar.
     */
    private void initCustomActionBar() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.actionbar_custom_title);

            View customView = getSupportActionBar().getCustomView();
            TextView title = customView.findViewById(R.id.textview_action_bar_title);
            title.setTypeface(Typeface.createFromAsset(getAssets(), "BebasNeue Book.otf"));
            title.setText(R.string.selfie);

            customView.findViewById(R.id.imageview_back_and_home).setOnClickListener(this);
            customView.findViewById(R.id.imageview_search).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Display previous photo if activity is being resumed
        if (!mIsCapture) {
            Bitmap b = BitmapFactory.decodeFile(mImageFile.toString());
            showCapturedPhoto(true);
            mCapturedPhoto.setImageBitmap(b);
        }
    }

    @Override
    public void onBackPressed() {

        // Capture mode leaves at once after flagging the transition in App; review mode asks for
        // confirmation first so the captured photo is not dropped silently.
        if (mIsCapture) {
            App.setIsOnTransition(true);
            super.onBackPressed();
        } else {
            showExitPopup();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        //Check if during failure of initializing back-facing camera
        if (mIsCapture && !openCamera(Camera.CameraInfo.CAMERA_FACING_BACK)) {
            Log.i(TAG, "Rear Camera not opened");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //Open the camera that could not be opened before the permissions were granted
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length == 2 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openCamera(mCameraId);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        //release camera hardware while the preview is not shown; surfaceCreated opens it again
        releaseCamera();
    }

    @Override
    public void onClick(View v) {

        // The capture button doubles as the upload button; mIsCapture decides which action a tap
        // performs.
        int id = v.getId();
        switch (id) {
            case R.id.button_capture:
                Log.i("Tester","Buttom capture A ");
                if (mIsCapture) {
                    Log.i("Tester","Buttom capture B ");
                    takeImage();
                    Log.i("Tester","Buttom capture C "+mIsCapture);
                } else {
                    Log.i("Tester","Buttom capture D ");
                    showUploadPopup();
                    Log.i("Tester","Buttom capture E "+mIsCapture);
                }

                break;

            case R.id.button_flip:
                flipCamera();
                break;

            // Retake shows the preview surface again, reopens the camera last used, restores the
            // capture icon and returns to capture mode.
            case R.id.button_retake:
                showCapturedPhoto(false);
                openCamera(mCameraId);
                setButtonStates(true);
                mIsCapture = true;
                break;

            // Same rule as onBackPressed, but it finishes the activity directly.
            case R.id.imageview_back_and_home:
                if (mIsCapture) {
                    App.setIsOnTransition(true);
                    finish();
                } else {
                    showExitPopup();
                }

                break;
        }
    }

    /**
     * Function called when user has agreed to share photo.
     */
    public void startUploading() {

        //check if user has internet connection
        if (ApiService.isOnline(this)) {
            // The progress indicator is shown with its caption and disables the buttons, and
            // retake is hidden so the photo cannot change during the upload.
            mTextViewNoConnection.setVisibility(View.GONE);
            showProgressIndicator(true, true);
            mButtonRetake.setVisibility(View.GONE);
            // The push token from shared preferences, or an empty string when none is stored, is
            // appended unencoded as the deviceID query parameter.
            mDeviceToken = App.getSharedPreference().getString("push_token", "");
            String url = "http://upload.example/ext/mobile/selfie.aspx?e=937&device=android&deviceID=" +
                         mDeviceToken;

            Log.i(TAG, "Upload photo to server: " + url);

            // The error listener shows the failure icon and keeps the photo for another try; the
            // success listener shows the success icon, which also returns the screen to capture
            // mode.
            MultipartRequest uploadImageRequest = new MultipartRequest(url,
                                                                       new Response.ErrorListener() {
                                                                           @Override
                                                                           public void onErrorResponse(VolleyError error) {
                                                                               error.printStackTrace();
                                                                               Log.i(TAG, "Upload error: " + error);
                                                                               showUploadResultImage(false);
                                                                           }
                                                                       },
                                                                       new Response.Listener<String>() {
                                                                           @Override
                                                                           public void onResponse(String response) {
                                                                               Log.i(TAG, "Upload response: " + response);
                                                                               showUploadResultImage(true);
                                                                           }
                                                                       },
                                                                       mImageFile);
            // Default timeout with zero retries, so a failed upload is reported once and not sent
            // again automatically.
            uploadImageRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getRequestQueue().add(uploadImageRequest);
        } else {
            // When offline only the message is shown and the mode is unchanged, so the user can
            // tap upload again later.
            mTextViewNoConnection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Function that will display the AlertDialog to give user the option of uploading or not uploading
     * selfie.
     */
    private void showUploadPopup() {
        // The same string is the dialog's mode argument and its fragment tag, so any earlier
        // dialog of this kind is removed before the new one is shown.
        CameraAlertFragment.newInstance("permit_upload").show(removePreviousDialog("permit_upload"), "permit_upload");
    }

    /**
     * Function that will display the AlertDialog to ask user if he really wants to exit the activity.
     */
    private void showExitPopup() {

        // A visible progress indicator means a capture or upload is still running, so a different
        // exit dialog is shown.
        if (mUploadIndicator.getVisibility() == View.VISIBLE) {
            CameraAlertFragment.newInstance("exit_uploading").show(removePreviousDialog("exit_uploading"), "exit_uploading");
        } else {
            CameraAlertFragment.newInstance("exit").show(removePreviousDialog("exit"), "exit");
        }
    }

    /**
     * Function that will open the camera and display camera feed based on given camera Id.
     *
     * @param cam camera Id
     * @return true if camera can be opened and displayed.
     */
    private boolean openCamera(int cam) {

        //Set camera Id to the new id of the camera to open
        mCameraId = cam;
        // The id is stored before the permission check so that onRequestPermissionsResult can
        // reopen the same camera. Any held camera is released first because only one Camera handle
        // is kept.
        releaseCamera();

        //Check if app has valid permissions to display camera feed and save images
        int hasCameraPermission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Storage permission is required as well because takeImage writes the photo to external
        // storage. The method returns false here and the outcome arrives later through
        // onRequestPermissionsResult.
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED ||
            hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                                              new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                              REQUEST_CAMERA_PERMISSION);

            //No permissions
            return false;
        } else {

            //Camera Permission is already given, proceed to display camera feed.
            try {
                // Camera.open throws when the camera is busy or the id is invalid; mCamera then
                // stays null because releaseCamera cleared it.
                mCamera = Camera.open(mCameraId);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Error: " + e.getMessage());
            }

            //Camera open success
            if (mCamera != null) {
                try {
                    //Set orientation of display
                    setUpCamera(mCamera);
                    mCamera.setErrorCallback(new Camera.ErrorCallback() {
                        @Override
                        public void onError(int error, Camera camera) {
                            Log.i(TAG, "Error occur while opening camera");
                        }
                    });

                    //Start displaying camera feed
                    mCamera.setPreviewDisplay(mSurfaceHolder);
                    mCamera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                    releaseCamera();
                    return false;
                }

                //Camera success in displaying feed
                return true;
            } else {

                //Camera failed to display feed
                return false;
            }
        }
    }

    /**
     * Function called in case user have agreed to change camera.
     */
    private void flipCamera() {

        int cameraToOpen;
        // Toggles between id 0 and id 1, for example a current id of 0 opens camera 1; any other
        // id falls back to the rear camera.
        cameraToOpen = (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK)
                       ? Camera.CameraInfo.CAMERA_FACING_FRONT
                       : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (!openCamera(cameraToOpen)) {
            Log.i(TAG, "Flip not possible");
        }
    }

    /**
     * Function for unbinding camera hardware from app.
     */
    private void releaseCamera() {
        // Callbacks are cleared before stopping the preview. On any exception the handle is still
        // set to null so that openCamera never reuses a broken camera.
        try {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.setErrorCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", e.toString());
            mCamera = null;
        }
    }

    /**
     * Function called when setting up camera display.
     * @param camera Camera to display
     */
    private void setUpCamera(Camera camera) {

        // Reads the sensor mounting angle of the current camera and combines it with the display
        // rotation to get the clockwise correction for the preview.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        mRotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        //Determine for appropriate rotation angle based on the camera
        switch (mRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // Front camera: the sum is negated to undo the mirrored preview, for example orientation
        // 270 with display rotation 90 gives (270+90)%360=0, then (360-0)%360=0. Rear camera:
        // orientation 90 with rotation 0 gives (90-0+360)%360=90, and with rotation 270 gives
        // (90-270+360)%360=180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mRotation = (info.orientation + degrees) % 360;
            mRotation = (360 - mRotation) % 360;
        } else {
            mRotation = (info.orientation - degrees + 360) % 360;
        }

        // This orientation only affects the on-screen preview; the saved image is rotated
        // separately in takeImage using mRotation.
        camera.setDisplayOrientation(mRotation);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFlashModes();

        if (focusModes != null && focusModes.contains("continuous-picture")) {
            parameters.setFlashMode("continuous-picture");
        }

        parameters.setRotation(mRotation);
    }

    /**
     * Function where camera has to take processes picture before storing it locally.
     */
    private void takeImage() {

        //No camera to take the picture with, for example when its permission was denied
        if (mCamera == null) {
            return;
        }

        // The indicator is shown without a caption and the buttons are disabled, so a second tap
        // cannot call takePicture while the first picture is being processed.
        showProgressIndicator(true, false);
        Log.i("Tester","Camera takeImage A ");

        // Only the JPEG callback is supplied, so data holds the compressed image as delivered by
        // the camera.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

                try {
                    mPrevBitmapData = data;
                    Bitmap loadedImage = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Log.i("Tester","Bitmap loadedImage B "+loadedImage);
                    Matrix rotateMatrix = new Matrix();
                    Log.i("Tester","Matrix rotateMatrix C "+rotateMatrix);
                    //If current camera used is front facing camera, mirror image.
                    if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                        Log.i("Tester","Matrix rotateMatrix C "+mCameraId);
                        Matrix mirror = new Matrix();
                        // The matrix scales x by -1 to mirror the front-camera image. It is
                        // applied before the rotation because postRotate is concatenated after it.
                        mirror.setValues(new float[]{-1, 0, 0, 0, 1, 0, 0, 0, 1});
                        rotateMatrix.postConcat(mirror);
                    }

                    rotateMatrix.postRotate(mRotation);
                    // createBitmap applies the matrix and sizes the result to the transformed
                    // bounds, so a 90 degree rotation turns a 640x480 frame into 480x640.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(loadedImage,
                                                               0,
                                                               0,
                                                               loadedImage.getWidth(),
                                                               loadedImage.getHeight(),
                                                               rotateMatrix,
                                                               false);
                    Log.i("Tester","Bitmap rotatedBitmap D "+rotatedBitmap);
                    File folder;

                    //Create folder for saving image
                    if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {
                        folder = new File(Environment.getExternalStorageDirectory() + "/SOFCOT2017 SELFIE");
                        Log.i("Tester","folder E "+folder);
                    } else {
                        folder = new File(Environment.getExternalStorageDirectory() + "/SOFCOT2017 SELFIE");
                        Log.i("Tester","folder F "+folder);
                    }

                    boolean success = true;
                    // The folder is created only when it is missing. If creation fails, the
                    // indicator is hidden and the activity stays in capture mode.
                    if (!folder.exists()) {
                        success = folder.mkdirs();
                        Log.i("Tester","boolean success G "+success);
                    }

                    //Failed to create directory for storage
                    if (!success) {
                        Log.i(TAG, "Image Not saved");
                        showProgressIndicator(false, false);
                        return;
                    }

                    //name of image
                    Date date = new Date();
                    // The name is Timestamp.toString text, in the form yyyy-mm-dd
                    // hh:mm:ss.fffffffff, followed by Selfie.jpg.
                    mImageFile = new File(folder.getAbsolutePath() + File.separator +
                                          new Timestamp(date.getTime()).toString() + "Selfie.jpg");
                    // The createNewFile result is only logged; the FileOutputStream below writes
                    // the file either way.
                    Log.i(TAG, "Image file created: " + mImageFile.createNewFile());


                    /*
                    Store image file locally
                    */
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Re-encoding at quality 100 bakes the mirror and rotation into the saved
                    // JPEG, so uploads and gallery views need no further orientation handling.
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    mPrevBitmap = rotatedBitmap;

                    //show image to user as reminder
                    mCapturedPhoto.setImageBitmap(rotatedBitmap);
                    FileOutputStream fos = new FileOutputStream(mImageFile);
                    fos.write(out.toByteArray());
                    fos.close();

                    //Notify android to proceed in saving image file
                    MediaScannerConnection.scanFile(CameraActivity.this, new String[]{mImageFile.getAbsolutePath()},
                                                    new String[]{"image/jpeg"}, null);

                    //show UI for uploading image
                    showProgressIndicator(false, false);
                    // Switches to review mode: the flip button is hidden and the capture button
                    // shows the upload icon.
                    mIsCapture = false;
                    setButtonStates(false);
                    Log.i(TAG, "Image file: " + mImageFile.toString());
                    // The photo is decoded back from disk so that the view shows exactly the bytes
                    // that were saved and will be uploaded.
                    Bitmap b = BitmapFactory.decodeFile(mImageFile.toString());
                    mCapturedPhoto.setImageBitmap(b);
                    showCapturedPhoto(true);
                } catch (Exception e) {

                    showProgressIndicator(false, false);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set visibility of buttons depending on current activity state.
     * @param isCapture Current activity state
     */
    private void setButtonStates(boolean isCapture)
    {
        // True restores capture mode with the flip button and camera icon; false hides flip and
        // turns the capture button into the upload button.
        if(isCapture)
        {
            mButtonFlipCamera.setVisibility(View.VISIBLE);
            mButtonCapture.setImageResource(R.drawable.ic_camera);
        }
        else
        {
            mButtonFlipCamera.setVisibility(View.GONE);
            mButtonCapture.setImageResource(R.drawable.ic_upload_photo);
        }
    }

    /**
     * Function for displaying icon depending on uploading state
     * @param showSuccess True if it needs to show the success image instead
     */
    private void showUploadResultImage(boolean showSuccess)
    {
        // Retake, hidden when the upload started, is shown again whatever the result.
        mButtonRetake.setVisibility(View.VISIBLE);

        //hide progress indicator animation if visible
        if(mUploadIndicator.getVisibility() == View.VISIBLE)
        {
            showProgressIndicator(false, true);
        }

        // Success resets the screen the same way a retake does; failure keeps the photo and review
        // mode so the user can tap upload again.
        if(showSuccess)
        {
            showCapturedPhoto(false);
            openCamera(mCameraId);
            setButtonStates(true);
            mIsCapture = true;
            mImageUploadResult.setImageResource(R.drawable.ic_upload_success);
        }
        else
        {
            mImageUploadResult.setImageResource(R.drawable.ic_upload_failed);
        }

        mImageUploadResult.setVisibility(View.VISIBLE);

        //Hide displayed icon for image upload state one second after displaying it
        CountDownTimer timer = new CountDownTimer(1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                if(mImageUploadResult.getVisibility() == View.VISIBLE)
                {
                    mImageUploadResult.setVisibility(View.GONE);
                }
            }
        };

        timer.start();
    }

    /**
     * Show/Hide uploading/capture progress image and caption (UPLOADING).
     * Buttons are disabled while the indicator is shown.
     * @param willShow True if show
     * @param showCaption True if the caption should be shown.
     */
    private void showProgressIndicator(boolean willShow, boolean showCaption)
    {
        //display progress
        if(willShow)
        {
            // Capture calls this with the caption hidden and uploads with it shown, so the caption
            // only appears while an upload is running.
            mUploadIndicator.setVisibility(View.VISIBLE);
            if(showCaption)
            {
                mUploadIndicator.findViewById(R.id.textview_indicator_text).setVisibility(View.VISIBLE);
            }
            else
            {
                mUploadIndicator.findViewById(R.id.textview_indicator_text).setVisibility(View.GONE);
            }
        }
        else
            mUploadIndicator.setVisibility(View.GONE);

        // Buttons are enabled exactly when the indicator is hidden.
        enableButtons(!willShow);
    }

    /*
    Button will not be clickable while uploading image
    */
    private void enableButtons(boolean enable)
    {
        mButtonCapture.setEnabled(enable);
        mButtonFlipCamera.setEnabled(enable);
        mButtonRetake.setEnabled(enable);
    }

    private void showCapturedPhoto(boolean show)
    {
        // Swaps the still photo and the live preview. When the SurfaceView is gone its surface is
        // destroyed, so surfaceDestroyed releases the camera while the photo is shown.
        if(show)
        {
            mCapturedPhoto.setVisibility(View.VISIBLE);
            mSurfaceView.setVisibility(View.GONE);
        }
        else
        {
            mCapturedPhoto.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    private FragmentTransaction removePreviousDialog(String tag)
    {
        // Returns a transaction that is not yet committed; DialogFragment.show adds the dialog to
        // it and commits it. Adding it to the back stack lets the back key dismiss the dialog and
        // undo the removal.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment previousDialog = getSupportFragmentManager().findFragmentByTag(tag);
        if(previousDialog != null)
            ft.remove(previousDialog);
        ft.addToBackStack(null);

        return ft;
    }
}
