/*
 * Saves what the result view shows and hands it to a PicGenerateFragment. Without a result view,
 * it shows a dialog asking for a new photo.
 */
package com.talbedor.facebox.fragment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.utils.BitmapUtils;

import java.io.IOException;

final class SaveClickListener implements View.OnClickListener {
	final FaceCropFragment fragment;
	SaveClickListener(FaceCropFragment f){
		fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		// resultView is set only by message 6 while the fragment is attached, so it exists only
		// after a crop was saved.
		if(fragment.resultView != null){
			fragment.resultView.setDrawingCacheEnabled(true);
	        // The drawing cache captures the view as drawn. If the cache is unavailable, the
	        // uncropped faceBitmap is used instead.
	        Bitmap resultBitmap = fragment.resultView.getDrawingCache();
	        if(resultBitmap == null){
	        	resultBitmap = fragment.faceBitmap;
	        }
	        
	        // Drawing over white fills any area the captured bitmap leaves transparent before it
	        // is stored as RGB_565.
	        Bitmap finaleBm = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Bitmap.Config.RGB_565);
	        finaleBm.eraseColor(Color.WHITE);			        
	        Canvas canvas = new Canvas(finaleBm);
	        canvas.drawBitmap(resultBitmap, 0, 0, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			byte[] bm = BitmapUtils.bitmapToBytes(finaleBm);
			// The file name is fixed, so each save overwrites the last. A write failure is only
			// printed, and the fragment switch still happens.
			FaceboxApp.matrixImagePath = fragment.cutImageDir + "20150126-matrix" + ".jpg";
			try {
				BitmapUtils.saveBytes(bm, FaceboxApp.matrixImagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			fragment.photoActivity.nextFragment = new PicGenerateFragment();
			Bundle arguments = new Bundle();
			// The next fragment receives the saved path under the key "picPath".
			arguments.putString("picPath", FaceboxApp.matrixImagePath);
			fragment.photoActivity.nextFragment.setArguments(arguments);				
			fragment.photoActivity.switchFragment(fragment, fragment.photoActivity.nextFragment);	 
		} else{
			new AlertDialog.Builder(fragment.getActivity())
			.setTitle("提示")
			.setMessage("当前照片不符合标准，请对准所示人脸框，请重新拍摄或者再次选取")
			.setNegativeButton("确定", new DialogOkListener(this)).show();
		}
	}
}
