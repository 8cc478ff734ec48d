/*
 * Takes the picture when autofocus finishes, whether or not focus succeeded. It first sets picture
 * format 256, then calls takePicture with no shutter or raw callbacks and with CameraFragment's
 * pictureCallback for the JPEG data.
 */
package com.talbedor.facebox.fragment;

import android.hardware.Camera;

//对焦触发
final class TakePictureAfterFocus implements Camera.AutoFocusCallback {
    final CameraFragment fragment;

    TakePictureAfterFocus(CameraFragment fragment) {
        this.fragment = fragment;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(256);
        camera.setParameters(parameters);
        camera.takePicture(null, null, this.fragment.pictureCallback);
    }
}
