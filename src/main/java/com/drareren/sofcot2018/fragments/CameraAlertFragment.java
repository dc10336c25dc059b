/*
 * Builds a confirmation dialog for the camera screen whose title, message and buttons all depend
 * on a type string passed to newInstance. onCreateDialog reads that type back from the arguments
 * and hands it to three parallel switches for the title, message and buttons, each recognising the
 * same three type constants. Button handlers dismiss the dialog and may ask the hosting
 * CameraActivity to upload or finish; they do nothing extra when the host is some other activity.
 */
package com.drareren.sofcot2018.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.CameraActivity;

public class CameraAlertFragment extends DialogFragment {
    private static final String TAG = CameraAlertFragment.class.getSimpleName();

    /**
     * Type values accepted by newInstance; each one selects a title, a message and a button set in
     * the switches below.
     */
    public static final String TAG_EXIT_WHILE_UPLOADING = "exit_uploading";
    public static final String TAG_EXIT = "exit";
    public static final String TAG_UPLOAD_PERMISSION = "permit_upload";
    /**
     * Argument key under which newInstance stores the type for onCreateDialog to read.
     */
    private static final String KEY_TYPE = "type";

    /**
     * Stores the type in the fragment arguments rather than in a field, so it is still available
     * when the framework recreates the dialog.
     */
    public static CameraAlertFragment newInstance(String type) {

        CameraAlertFragment cameraAlertFragment = new CameraAlertFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        cameraAlertFragment.setArguments(args);
        return cameraAlertFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing or null type becomes an empty string, which matches no case, so the dialog
        // gets an empty title and message and no buttons; switching on a null String would throw
        // instead.
        String type = getArguments().getString(KEY_TYPE, "");

        String title = initTitle(type);
        String message = initMessage(type);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        initButtons(builder, type);
        return builder.create();
    }

    private String initMessage(String type) {
        String message = "";
        switch (type) {
            case TAG_EXIT:
                message = getString(R.string.camera_exit_unuploaded);
                break;
            case TAG_EXIT_WHILE_UPLOADING:
                message = getString(R.string.camera_exit_uploading);
                break;
            case TAG_UPLOAD_PERMISSION:
                message = getString(R.string.camera_upload_permission);
                break;
        }
        return message;
    }

    private String initTitle(String type) {
        String title = "";
        switch (type) {
            case TAG_EXIT:
            case TAG_EXIT_WHILE_UPLOADING:
                title = getString(R.string.alert_title_exit);
                break;
            case TAG_UPLOAD_PERMISSION:
                title = getString(R.string.alert_title_upload);
                break;
        }
        return title;
    }

    /**
     * TAG_EXIT offers exit, upload and cancel, TAG_EXIT_WHILE_UPLOADING offers only a close
     * button, and TAG_UPLOAD_PERMISSION offers yes and no.
     */
    private void initButtons(AlertDialog.Builder builder, String type) {
        switch (type) {
            case TAG_EXIT:
                createExitButtonUpload(builder);
                break;
            case TAG_EXIT_WHILE_UPLOADING:
                createExitButtonUploading(builder);
                break;
            case TAG_UPLOAD_PERMISSION:
                createButtonShare(builder);
                break;
        }
    }

    private void createExitButtonUpload(AlertDialog.Builder builder) {
        builder.setPositiveButton(getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        exit();
                    }
                });

        builder.setNeutralButton(getString(R.string.upload),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Upload is requested first, then the dialog closes, and the camera screen
                        // stays open.
                        startUploading();
                        dismiss();
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
    }

    private void createExitButtonUploading(AlertDialog.Builder builder) {
        builder.setPositiveButton(getString(R.string.button_close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
    }

    private void createButtonShare(AlertDialog.Builder builder) {
        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startUploading();
                        dismiss();
                    }
                });

        builder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
    }

    /**
     * Acts only when the host is a CameraActivity; with any other host, or when getContext returns
     * null after detaching, the instanceof check fails and nothing happens.
     */
    private void startUploading() {
        if (getContext() instanceof CameraActivity) {
            ((CameraActivity) getContext()).startUploading();
        }
    }

    /**
     * Finishes the host only when it is a CameraActivity and leaves any other host open.
     */
    private void exit() {
        if (getContext() instanceof CameraActivity) {
            ((CameraActivity) getContext()).finish();
        }
    }
}
