/*
 * Lets the user choose among several detected faces by tapping: the touch is matched against the
 * stored face boxes, and the chosen one is cropped again. With zero or one face, taps do nothing.
 */
package com.talbedor.facebox.fragment;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.talbedor.facebox.app.AppConfig;

final class FaceTouchListener implements View.OnTouchListener {
	final FaceCropFragment fragment;
	
	FaceTouchListener(FaceCropFragment f){
		fragment = f;
	}
	
	// 有多张脸时，选中被点击的脸并重新截取
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {	
		// Bitmap-to-screen ratios, assuming the photo fills the screen. A 1200-wide bitmap on a
		// 600-wide screen gives zoomX 2, so a box starting at x 240 starts at 120 on screen.
		float zoomX = (float)fragment.imageWidth / AppConfig.screenWidth;
		float zoomY = (float)fragment.imageHeight / AppConfig.screenHeight;
		if(fragment.faceInfos.size() > 1){
			for (int i = 0; i < fragment.faceInfos.size(); i++) { 
				// Boxes are widened by 20 pixels left, right and below, and by 100 above. There is
				// no break, so the last matching face wins.
				if (event.getX() > fragment.faceInfos.get(i).getsX() /zoomX - 20
						&& event.getX() < fragment.faceInfos.get(i).geteX() / zoomX + 20
						&& event.getY() > fragment.faceInfos.get(i).getsY() / zoomY - 100
						&& event.getY() < fragment.faceInfos.get(i).geteY() / zoomY + 20){
					
					try{
						fragment.cropX = fragment.faceInfos.get(i).getsX();
						fragment.cropY = fragment.faceInfos.get(i).getsY();
						fragment.cropWidth = fragment.faceInfos.get(i).geteX() - fragment.faceInfos.get(i).getsX();
						fragment.cropHeight = fragment.faceInfos.get(i).geteY() - fragment.faceInfos.get(i).getsY();
						fragment.lastFaceSize = fragment.faceInfos.get(i).getFaceD(); 
						fragment.faceCenter = fragment.faceInfos.get(i).getPointF();//获取脸部坐标
					}catch(Exception e){
						e.printStackTrace();
					}	
				}
			}
			// Cropping runs even when no box was hit, reusing the current crop fields.
			try{
				PointF center = fragment.faceCenter;
				fragment.cropFace();
			}catch(Exception e){
				try{ fragment.cropFallback();  }catch(Exception e1){e1.printStackTrace();}
				e.printStackTrace();
			}
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
	 
}
