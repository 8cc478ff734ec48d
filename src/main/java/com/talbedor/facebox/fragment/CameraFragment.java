/*
 * Runs the camera screen: a SurfaceView sized to 3:4 shows the preview, the camera is opened in
 * surfaceCreated and released in surfaceDestroyed or onDestroy, and button clicks close the
 * activity, switch cameras, toggle a panel, pick from the gallery or take a picture. A capture
 * goes from autoFocus to TakePictureAfterFocus to the shared PictureSaveCallback, which reads
 * cameraFacing and rotation from this fragment. RotationListener writes rotation while the
 * fragment is resumed and shown. A picture saved by PictureSaveCallback and a gallery pick both
 * end with FaceboxApp.picturePath set and the activity switched to a new FaceCropFragment.
 */
package com.talbedor.facebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talbedor.facebox.PhotoActivity;
import com.talbedor.facebox.R;
import com.talbedor.facebox.app.AppConfig;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.CameraSizeUtils;
import com.talbedor.facebox.utils.ViewUtils;

import java.io.IOException;
import java.util.List;
import com.umeng.analytics.MobclickAgent;

//拍照
public final class CameraFragment extends Fragment implements SurfaceHolder.Callback,
		View.OnClickListener {
	/**
	 * Open camera, or null before surfaceCreated succeeds and after the surface or the fragment is
	 * destroyed; the take and switch buttons check it for null before using it.
	 */
	private Camera camera;
	// 1: back camera in use, 0: front camera in use
	int cameraFacing = 1;
	ImageView closeButton;
	ImageView galleryButton;
	/**
	 * One callback instance is reused for every capture; TakePictureAfterFocus passes it to
	 * takePicture.
	 */
	PictureSaveCallback pictureCallback = new PictureSaveCallback(this);
	/**
	 * Device rotation in degrees, one of 0, 90, 180 or 270, written by RotationListener and read
	 * by PictureSaveCallback to choose how far to rotate the saved picture.
	 */
	int rotation = 0;
	private OrientationEventListener orientationListener;
	/**
	 * Guards startOrientationListener so that onResume and onHiddenChanged(false) together create
	 * and enable only one listener; it is cleared whenever the listener is disabled.
	 */
	private boolean orientationListening;
	ImageView panelImageView;
	private SurfaceHolder surfaceHolder;
	SurfaceView surfaceView;
	private ImageView toggleImageView;
	/**
	 * Set in onAttach and cleared in onDetach; the click handlers, onActivityResult and the
	 * callbacks read it, so they rely on the fragment being attached.
	 */
	PhotoActivity activity;
	ImageView switchCameraButton;
	ImageView takeButton;

	public CameraFragment() {
		super();
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (PhotoActivity) activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Orientation is tracked only while the fragment is resumed and visible; hiding it also resets
	 * rotation to 0.
	 */
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			this.startOrientationListener();
		} else {
			this.orientationListener.disable();
			this.orientationListening = false;
			this.rotation = 0;
		}
	}

	public void onDetach() {
		super.onDetach();
		this.activity = null;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		boolean attachToRoot = false;
		View view = inflater.inflate(R.layout.fragment_photo, container, attachToRoot);
		this.surfaceView = (SurfaceView) view.findViewById(R.id.sv_show_view);
		this.surfaceHolder = this.surfaceView.getHolder();
		this.surfaceHolder.setType(3);
		this.surfaceHolder.addCallback(this);
		// Fits a 3:4 width-to-height box to the screen, using full width first and full height if
		// that is too tall. For example, 1080 wide gives 1440 high; with a screen height of 1280
		// that becomes 1280 high and 960 wide.
		int width = AppConfig.screenWidth;
		int height = ((int) (((float) AppConfig.screenWidth) * (4.0f / 3.0f)));
		if (height > AppConfig.screenHeight) {
			height = AppConfig.screenHeight;
			width = ((int) (((float) height) * 3.0f / 4.0f));
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.surfaceView
				.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		this.surfaceView.setLayoutParams(layoutParams);
		this.toggleImageView = (ImageView) view.findViewById(R.id.imageView3);
		this.switchCameraButton = (ImageView) view
				.findViewById(R.id.iv_switcher_camera);
		ViewUtils.applyPressEffect(this.switchCameraButton);
		this.closeButton = (ImageView) view.findViewById(R.id.iv_close);
		ViewUtils.applyPressEffect(this.closeButton);
		this.galleryButton = (ImageView) view.findViewById(R.id.iv_gallery);
		this.takeButton = (ImageView) view.findViewById(R.id.iv_take);
		this.panelImageView = (ImageView) view.findViewById(R.id.imageView4);
		this.toggleImageView.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
		this.switchCameraButton.setOnClickListener(this);
		this.galleryButton.setOnClickListener(this);
		this.takeButton.setOnClickListener(this);
		// The panel image hides itself on click, so the toggle button is not the only way to close
		// it.
		this.panelImageView.setOnClickListener(new HidePanelClickListener(this));
		return view;
	}

	public void onResume() {
		super.onResume();
		this.startOrientationListener();
		MobclickAgent.onPageStart("PhotoFragment");
	}

	private void startOrientationListener() {
		if (!this.orientationListening) {
			this.orientationListener = new RotationListener(this,
					this.activity);
			this.orientationListener.enable();
			this.orientationListening = true;
		}

	}

	public void onPause() {
		super.onPause();
		// onResume starts a new listener.
		this.orientationListener.disable();
		this.orientationListening = false;
		MobclickAgent.onPageEnd("PhotoFragment");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close: {
			this.activity.finish();
			break;
		}
		case R.id.iv_switcher_camera: {
			if (this.camera == null) {
				Toast.makeText(this.getActivity(), R.string.no_camera, Toast.LENGTH_SHORT).show();
			} else if (Camera.getNumberOfCameras() == 1) {
				Toast.makeText(this.getActivity(), R.string.no_front_camera, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Scans camera indices for the first camera facing the other way from
				// cameraFacing. The current camera is stopped and released only when such a camera
				// is found, so if none is found the preview keeps running unchanged.
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				int cameraCount = Camera.getNumberOfCameras();
				int camIdx = 0;
				while (camIdx < cameraCount) {
					Camera.getCameraInfo(camIdx, cameraInfo);
					if (this.cameraFacing == 1) {
						// Facing value 1 is the branch that records CAMERA_FACING_FRONT, so this
						// switches from back to front.
						if (cameraInfo.facing == 1) {
							FaceboxApp.cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
							this.camera.stopPreview();
							this.camera.release();
							this.camera = null;
							// Repeats the preview setup: preview display, 90-degree display
							// orientation, and preview and picture sizes chosen from the supported
							// lists by CameraSizeUtils.chooseSize with the screen height. An
							// IOException is only printed, and the preview is still started.
							this.camera = Camera.open(camIdx);
							try {
								this.camera.setPreviewDisplay(this.surfaceHolder);
								this.camera.setDisplayOrientation(90);
								android.hardware.Camera.Parameters camParams = this.camera.getParameters();
								int i1 = AppConfig.screenWidth;
								android.hardware.Camera.Size size = CameraSizeUtils.chooseSize(
										camParams.getSupportedPreviewSizes(),
										AppConfig.screenHeight, true);
								int i2 = AppConfig.screenWidth;
								camParams.setPreviewSize(size.width, size.height);
								size = CameraSizeUtils.chooseSize(
										camParams.getSupportedPictureSizes(),
										AppConfig.screenHeight, false);
								camParams.setPictureSize(size.width, size.height);
								this.camera.setParameters(camParams);
							} catch (IOException e) {
								e.printStackTrace();
							}
							this.camera.startPreview();
							// cameraFacing changes only after the new camera runs, and the return
							// ends the scan so no later index is checked.
							this.cameraFacing = 0;
							return;
						}
					} else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						FaceboxApp.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
						this.camera.stopPreview();
						this.camera.release();
						this.camera = null;
						this.camera = Camera.open(camIdx);
						try {
							this.camera.setPreviewDisplay(this.surfaceHolder);
							this.camera.setDisplayOrientation(90);
							Camera.Parameters camParams = this.camera.getParameters();
							int i1 = AppConfig.screenWidth;
							android.hardware.Camera.Size size = CameraSizeUtils.chooseSize(
									camParams.getSupportedPreviewSizes(),
									AppConfig.screenHeight, true);
							int i2 = AppConfig.screenWidth;
							camParams.setPreviewSize(size.width, size.height);
							size = CameraSizeUtils.chooseSize(
									camParams.getSupportedPictureSizes(),
									AppConfig.screenHeight, false);
							camParams.setPictureSize(size.width, size.height);
							this.camera.setParameters(camParams);
						} catch (IOException e) {
							e.printStackTrace();
						}
						this.camera.startPreview();
						this.cameraFacing = 1;
						return;
					}
					camIdx += 1;
				}
			}
			break;
		}
		case R.id.imageView3: {
			// Toggles the panel: visibility 8 becomes 0 and any other value becomes 8, the same
			// value HidePanelClickListener sets.
			if (this.panelImageView.getVisibility() == 8) {
				this.panelImageView.setVisibility(0);
				break;
			}

			this.panelImageView.setVisibility(8);
			break;
		}
		case R.id.iv_gallery: {
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 1 is what onActivityResult checks to treat the result as a picked
			// image.
			this.startActivityForResult(intent, 1);
			break;
		}
		case R.id.iv_take: {
			// Disabled to block a second capture while one runs. PictureSaveCallback re-enables it
			// once the picture is handled, saved or not.
			if (this.camera == null) {
				Toast.makeText(this.getActivity(), R.string.no_camera, Toast.LENGTH_SHORT).show();
			} else {
				this.takeButton.setEnabled(false);
				// Capture is asynchronous: autoFocus calls TakePictureAfterFocus, which calls
				// takePicture with pictureCallback.
				this.camera.autoFocus(new TakePictureAfterFocus(this));
			}
		}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Runs only when no camera is held, so a surface created again while a camera is open does
		// not open a second one. Camera.open() with no index opens the default back-facing camera,
		// which is why cameraFacing is set to 1.
		if (this.camera == null) {
			try {
				this.camera = Camera.open();
				this.cameraFacing = 1;
				this.camera.setPreviewDisplay(this.surfaceHolder);
				this.camera.setDisplayOrientation(90);
				Camera.Parameters camParams = this.camera.getParameters();
				// Auto focus is set only when the camera lists it, since setParameters rejects an
				// unsupported mode.
				if (camParams.getSupportedFocusModes().contains(
						Camera.Parameters.FOCUS_MODE_AUTO)) {
					camParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}

				int i1 = AppConfig.screenWidth;
				android.hardware.Camera.Size size = CameraSizeUtils.chooseSize(
						camParams.getSupportedPreviewSizes(),
						AppConfig.screenHeight, true);
				int i2 = AppConfig.screenWidth;
				android.hardware.Camera.Size pictureSize = CameraSizeUtils.chooseSize(
						camParams.getSupportedPictureSizes(),
						AppConfig.screenHeight, false);
				camParams.setPictureSize(pictureSize.width, pictureSize.height);
				camParams.setPreviewSize(size.width, size.height);
				this.camera.setParameters(camParams);
				this.camera.startPreview();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The null check prevents a second release when onDestroy runs after this, or when this
		// runs after a failed open.
		if (this.camera != null) {
			this.camera.stopPreview();
			this.camera.release();
			this.camera = null;
		}
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDestroy() {
		super.onDestroy();
		if (this.camera != null) {
			this.camera.stopPreview();
			this.camera.release();
			this.camera = null;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code -1 is handled; any other code leaves everything as it is.
		if (resultCode == -1) {
			// Request 1 with data is a gallery pick. A missing or file scheme takes the path from
			// the URI itself, and a content URI reads it from the MediaStore DATA column. Any
			// other scheme, a null URI, an empty cursor or a missing column leaves path null, and
			// null is still stored in FaceboxApp.picturePath before the crop fragment is shown.
			if (requestCode == 1 && data != null) {
				FaceboxApp.cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
				Uri uri = data.getData();
				Context context = this.activity;
				String path = null;
				if (uri != null) {
					String scheme = uri.getScheme();
					if (scheme == null) {
						path = uri.getPath();
					} else if ("file".equals(scheme)) {
						path = uri.getPath();
					} else if ("content".equals(scheme)) {
						String[] proj = new String[] { android.provider.MediaStore.Images.ImageColumns.DATA };
						Cursor cursor = context.getContentResolver()
								.query(uri, proj, null, null, null);
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								int columnIndex = cursor
										.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
								if (columnIndex >= 0) {
									path = cursor.getString(columnIndex);
								}
							}

							cursor.close();
						}
					}
				}

				FaceboxApp.picturePath = path;
				this.activity.cropFragment = new FaceCropFragment();
				this.activity.switchFragment(this, this.activity.cropFragment);
			} else {
				// A result with another request code or with no data removes any crop fragment the
				// activity holds and clears its reference.
				PhotoActivity activity = (PhotoActivity) this.getActivity();
				if (activity.cropFragment != null) {
					activity.getSupportFragmentManager().beginTransaction()
							.remove(activity.cropFragment).commit();
					activity.cropFragment = null;
				}
			}
		}
	}

	/**
	 * Maps a sensor angle in degrees to the nearest quarter turn, with -1 treated as 0. For
	 * example, 100 gives 90, 200 gives 180 and 300 gives 270. Both 20 and 330 give 0, since 315 to
	 * 359 falls through every branch to the initial 0.
	 */
	public static int orientationToRotation(int orientation) {
		if (orientation == -1) {
			orientation = 0;
		}

		orientation = orientation % 360;
		int rotation = 0;
		if (orientation < 45 || orientation >= 135) {
			if (orientation >= 135) {
				if (orientation < 225) {
					rotation = 180;
					return rotation;
				}

				if (orientation >= 225) {
					if (orientation < 315) {
						rotation = 270;
						return rotation;
					}
				}
			}
		} else {
			rotation = 90;
		}

		return rotation;
	}
}
