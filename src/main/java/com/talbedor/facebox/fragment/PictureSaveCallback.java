/*
 * Handles the JPEG data of a capture. It decodes the bytes, saves that bitmap under a timestamped
 * name through BitmapFileIo and asks the media scanner to index it. It then rotates a copy to
 * match the camera and device rotation and writes it as latest_mug.jpg in a SimpleSelfCam folder
 * under the public Pictures directory. On success the path goes to FaceboxApp.picturePath and to a
 * new FaceCropFragment's picPath argument, and the activity switches to that fragment.
 */
package com.talbedor.facebox.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.talbedor.facebox.PhotoActivity;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapFileIo;
import com.talbedor.facebox.utils.BitmapUtils;
import com.talbedor.facebox.utils.StoragePaths;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class PictureSaveCallback implements Camera.PictureCallback {
	final CameraFragment fragment;

	PictureSaveCallback(CameraFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			// Preview stops after takePicture, so it is restarted first: a picture that fails to
			// decode, save or rotate still leaves the camera ready for the next shot.
			camera.stopPreview();
			camera.startPreview();
			Bitmap bitmap;
			bitmap = BitmapUtils.decodeBitmap(data);
			String fileName = String
					.valueOf(System.currentTimeMillis() + ".png");
			// savedPath joins StoragePaths.CAMERA_DIR with the same millisecond-timestamp name
			// passed to saveToCameraDir, and only that path is sent to the media scanner.
			String savedPath = String.valueOf(StoragePaths.CAMERA_DIR) + fileName;
			this.fragment.getActivity();
			BitmapFileIo.saveToCameraDir(bitmap, fileName);
			Intent scanIntent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			Uri fileUri = Uri.fromFile(new File(savedPath));
			scanIntent.setData(fileUri);
			this.fragment.activity.sendBroadcast(scanIntent);
			Matrix matrix = new Matrix();
			matrix.reset();
			// The angle depends on the camera in use and the device rotation: the back camera
			// turns by (rotation + 90) mod 360 and the front camera by (270 - rotation) mod 360.
			// For example, the back camera at rotation 90 turns 180, and the front camera at 0
			// turns 270. Any other cameraFacing or rotation leaves the matrix at identity.
			if (this.fragment.cameraFacing == 0) {
				if (this.fragment.rotation == 0) {
					matrix.postRotate(270.0f);
				} else if (this.fragment.rotation == 90) {
					matrix.postRotate(180.0f);
				} else if (this.fragment.rotation == 180) {
					matrix.postRotate(90.0f);
				} else if (this.fragment.rotation == 270) {
					matrix.postRotate(0.0f);
				}
			} else if (this.fragment.cameraFacing == 1) {
				if (this.fragment.rotation == 0) {
					matrix.postRotate(90.0f);
				} else if (this.fragment.rotation == 90) {
					matrix.postRotate(180.0f);
				} else if (this.fragment.rotation == 180) {
					matrix.postRotate(270.0f);
				} else if (this.fragment.rotation == 270) {
					matrix.postRotate(0.0f);
				}
			}

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
			File picDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"SimpleSelfCam");
			// If the folder is missing and cannot be made, a toast is shown and nothing is written
			// or switched; the finally block still re-enables the take button.
			if (!picDir.exists() && !picDir.mkdirs()) {
				Toast.makeText(this.fragment.getActivity(),
						"Can\'t make path to save pic.", Toast.LENGTH_LONG).show();
				return;
			}

			String filePath = String.valueOf(picDir.getPath())
					+ File.separator
					+ "latest_mug.jpg";
			// Every capture overwrites the same latest_mug.jpg, at JPEG quality 100.
			File mediaFile = new File(filePath);
			BufferedOutputStream output = new BufferedOutputStream(
					new FileOutputStream(mediaFile));
			Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
			int jpegQuality = 100;
			rotatedBitmap.compress(format, jpegQuality, output);
			output.flush();
			output.close();
			rotatedBitmap.recycle();
			FaceboxApp.photoCounter++;
			FaceboxApp.picturePath = filePath;
			// The crop fragment gets the path both as its picPath argument and through
			// FaceboxApp.picturePath, which is set just above.
			this.fragment.activity.cropFragment = new FaceCropFragment();
			Bundle arguments = new Bundle();
			String key="picPath";
			arguments.putString(key,filePath);
			this.fragment.takeButton.setEnabled(true);
			this.fragment.activity.cropFragment.setArguments(arguments);
			PhotoActivity activity = this.fragment.activity;
			 activity.switchFragment(this.fragment, this.fragment.activity.cropFragment);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Saved or not, the user can take another picture.
			this.fragment.takeButton.setEnabled(true);
		}

	}
}
