/*
 * Receives integer message codes, mostly from DetectRunnable and saveCrop, and applies their UI
 * effects on the looper of the thread that constructed the fragment. It reads and replaces the
 * fragment's bitmaps, canvas and views directly, so each case relies on state set earlier:
 * scanAnimation by loadFaceBitmap, paint and faceRects by detection, and firstImagePath by
 * saveCrop.
 */
package com.talbedor.facebox.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talbedor.facebox.R;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.net.ModelListTask;
import com.talbedor.facebox.view.RotatableImageView;

final class FaceHandler extends Handler {
   final FaceCropFragment fragment;
  
  	FaceHandler(FaceCropFragment f){
  		super();
  		fragment = f;
  	}
  	
  	@Override
  	public void handleMessage(Message msg) {
  		
  		switch(msg.what){
  			case 0:
  				// Sets the service name before building the header, then runs ModelListTask with a
  				// request naming FaceboxApp.modelId plus ".zip".
  				FaceboxApp.headerInfo.setServiceName("get3DFaceModelList");
  				ApiRequests.buildHeaderJson(FaceboxApp.headerInfo);
  				String modelIdsRequest = ApiRequests.buildModelIdsRequest(FaceboxApp.modelId + ".zip");
  				new ModelListTask(fragment.getActivity()).execute(new String[]{modelIdsRequest});
  				break;
	  		case 2:
	  			// Setting faceBitmap again makes the view show the outlines drawn on it since the
	  			// last time it was set.
	  			fragment.photoView.setImageBitmap(fragment.faceBitmap);
	  			break;
	  		case 3:
   	  			Toast.makeText(fragment.getActivity(), R.string.face_big, Toast.LENGTH_SHORT).show();
   	  			fragment.getFragmentManager().popBackStack();
	  			break;
	  		case 4:
	  			// Stops and hides the scanning line once detection has reported.
	  			fragment.scanAnimation.cancel();
  				fragment.scanImage.setVisibility(View.GONE);
	  			break;
   	  		case 5:
   	  			FaceboxApp.loadScreenSize();
   	  			// Redraws every stored box with a 5-pixel stroke on a new canvas over faceBitmap.
   	  			// paint must already exist, which requires at least one detected face.
   	  			fragment.canvas = new Canvas(fragment.faceBitmap);
	  		    // 设置画笔
	  			fragment.paint.setColor(Color.GREEN);
	  			fragment.paint.setStyle(Paint.Style.STROKE);
	  			fragment.paint.setStrokeWidth(5);
	  			//绘制人脸框
	  			for (int i = 0; i < fragment.faceRects.size(); i++) {
	  				Rect rect = fragment.faceRects.get(i);
	  				fragment.canvas.drawRect(rect, fragment.paint);// 画了一矩形
	  			}
	  		    
	  		    fragment.handler.sendEmptyMessage(2);
	  		    break;
   	  		case 6:
   	  			// Replaces the photo with the saved crop. With faces, the file written by saveCrop
   	  			// is decoded. With no faces, or if that decode returns null, the full faceBitmap
   	  			// is shown instead.
   	  			fragment.photoView.setVisibility(View.GONE);
   	  			ViewGroup.LayoutParams parames = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
   	  			if(fragment.faceCount !=0){
   	  				fragment.displayBitmap = BitmapFactory.decodeFile(FaceboxApp.firstImagePath);
   	  			}else{
   	  				fragment.displayBitmap = fragment.faceBitmap;			
   	  			}
   	  			
   	  			if(fragment.displayBitmap == null){
   	  				fragment.displayBitmap = fragment.faceBitmap;
   	  			}
   	  			
   	  			// Each message adds a new RotatableImageView, and resultView points at the latest
   	  			// one for SaveClickListener.
   	  			if(fragment.photoActivity != null){
	   	  			fragment.resultView = new RotatableImageView(fragment.photoActivity, fragment.displayBitmap);
		   	  		fragment.resultView.setLayoutParams(parames);
		   	  		fragment.resultView.setImageBitmap(fragment.displayBitmap);
		   			fragment.resultContainer.addView(fragment.resultView);
		   			fragment.successImage.setVisibility(View.VISIBLE);
   	  			}
   	  			break;
   	  		case 7:
   	  			// No face: shows the first head with its sound and ends the scan animation. This
   	  			// is skipped once the fragment is detached.
   	  			if (fragment.photoActivity != null) {
   	  				fragment.headLayout.setVisibility(View.VISIBLE);
   	  				int headDrawable = fragment.drawableByIndex.get(0);
   	  				fragment.headView.setBackgroundResource(headDrawable);
   	  				int rawSoundId = fragment.soundResByDrawable.get(headDrawable);
   	  				fragment.loadSound(rawSoundId);
   	  				fragment.scanAnimation.cancel();
   	  				fragment.scanImage.setVisibility(View.GONE);
   	  			}
   	  			break;
   	  		default:break;
  		}
  	}

}
