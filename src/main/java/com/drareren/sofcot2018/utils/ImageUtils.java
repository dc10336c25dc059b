/*
 * Writes a bitmap as a PNG file named SecondSplash.png in a JNI2018 folder under the external
 * storage root, then registers it with the media store so galleries can list it. The folder is
 * created on demand, and if creating it fails nothing is written. The file name never changes, so
 * each call replaces the previous image rather than adding another. Errors from creating or
 * writing the file propagate as IOException.
 */
package com.drareren.sofcot2018.utils;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.drareren.sofcot2018.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class is responsible for some image stuff, save bitmap image to external storage.
 *
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Save the given Bitmap image to external storage.
     */
    public void saveImage(Bitmap bitmap) throws IOException {
        // Starts as true so an existing directory counts as ready. Only a failed mkdirs turns it
        // false, which leaves file null and skips the write.
        boolean isFileCreated = true;
        File imageDirectory = null;

        if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {
            imageDirectory = new File(Environment.getExternalStorageDirectory() + "/JNI2018");
        } else {
            imageDirectory = new File(Environment.getExternalStorageDirectory() + "/JNI2018");
        }

        if (!imageDirectory.exists()) {
            isFileCreated = imageDirectory.mkdirs();
        }

        File file = null;

        if (isFileCreated) {
            file = new File(imageDirectory.getAbsolutePath() + File.separator + "SecondSplash.png");
            // Returns false when the file already exists. That result is only logged, and the
            // write below still happens.
            boolean isImageCreated = file.createNewFile();
            Log.i(TAG, "Image file created: " + isImageCreated);
        } else {
            Log.i(TAG, "Image Not saved");
        }

        if (file != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // The media row records the absolute path in the DATA column, the PNG MIME type and
            // the current time as DATE_TAKEN. The insert goes through the static context of the
            // App class.
            App.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Log.i(TAG, "Second Splash Image saved to external storage");
        }
    }
}
