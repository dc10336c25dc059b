/*
 * Checks the selfie camera against the stub server. Both tests register a back-facing camera at
 * index 0 in ShadowCamera, and they deliver surfaceCreated by hand because Robolectric gives no
 * real surface. The first test answers the runtime permission request. The second grants
 * permissions up front, takes a picture from Home and shares it, then compares the saved file with
 * the upload the server received.
 */
package com.drareren.sofcot2018;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.drareren.sofcot2018.activities.CameraActivity;
import com.drareren.sofcot2018.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelfieTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void theCameraOpensWhenThePermissionsAreGrantedSoAPictureCanBeTaken() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.camera_preview)).getHolder());
        // The last permission request made during setup or the surfaceCreated call.
        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The shadow application is granted the permissions first, so later checks agree. The
        // result array then holds two GRANTED entries, one for each permission the request is
        // expected to hold.
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        camera.findViewById(R.id.button_capture).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.captured).getVisibility());
    }

    @Test
    public void aPictureIsTakenSavedAndUploadedAsMultipart() throws Exception {
        // Granted before Home opens, so this test has no request to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        HomeActivity home = Synced.home();
        home.findViewById(R.id.buttonHomeSelfie).performClick();
        CameraActivity camera = Synced.next(home, CameraActivity.class);
        SurfaceView preview = camera.findViewById(R.id.camera_preview);
        // Each callback registered on the preview's fake holder gets surfaceCreated, as a real
        // surface would trigger it.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }

        camera.findViewById(R.id.button_capture).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.captured).getVisibility());
        // After the second press on capture, the main looper is idled so the dialog can be shown
        // before the latest one is taken as the share prompt.
        camera.findViewById(R.id.button_capture).performClick();
        ShadowLooper.idleMainLooper();
        Dialog share = ShadowDialog.getLatestDialog();
        // Uploads are counted before sharing, so the checks below look only at the one this test
        // adds.
        int uploads = SERVER.uploads().size();
        ((AlertDialog) share).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> camera.findViewById(R.id.imageview_upload_result).getVisibility() == View.VISIBLE);

        assertEquals(uploads + 1, SERVER.uploads().size());
        // The picture is looked up in the first folder in external storage whose name ends with "
        // SELFIE", and that folder must hold exactly one file.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(" SELFIE"))[0].listFiles();
        assertEquals(1, saved.length);
        assertEquals(Collections.singleton(saved[0].getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
        // The upload at the index counted earlier must carry the same bytes as the saved file.
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), Files.readAllBytes(SERVER.uploads().get(uploads)));
        // The preview must be visible again once the upload is done.
        assertEquals(View.VISIBLE, preview.getVisibility());
    }
}
