/*
 * Runs face detection on a worker thread over the fragment's mutable faceBitmap, writing results
 * straight into fragment fields and reporting to the UI through the fragment's handler. For each
 * face it derives a box around the eye midpoint, outlines it on the bitmap, and records it in
 * faceRects and faceInfos for later taps. With exactly one face it crops at once. With none it
 * posts message 7 and crops with the size-only fallback. loadFaceBitmap must set faceBitmap,
 * fullBitmap and scanAnimation before this starts.
 */
package com.talbedor.facebox.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.XYinfo;

final class DetectRunnable implements Runnable {
	final FaceCropFragment fragment;
	
	DetectRunnable(FaceCropFragment f){
		fragment = f;
	}
	
	@Override
	public void run() {
			fragment.imageWidth = fragment.faceBitmap.getWidth();
			fragment.imageHeight = fragment.faceBitmap.getHeight();
			
			// 最多检测脸数目
			fragment.faces = new FaceDetector.Face[fragment.maxFaces];
			fragment.faceDetector = new FaceDetector(fragment.imageWidth, fragment.imageHeight, fragment.maxFaces);
			// findFaces fills at most maxFaces slots and returns how many it found.
			// android.media.FaceDetector needs an RGB_565 bitmap, which loadFaceBitmap supplies.
			fragment.faceCount = fragment.faceDetector.findFaces(fragment.faceBitmap, fragment.faces);
			
			// The canvas draws into faceBitmap itself, so outlines appear on the displayed image
			// but not on fullBitmap, which cropping reads.
			fragment.canvas = new Canvas(fragment.faceBitmap);

			FaceboxApp.faceCount = fragment.faceCount;//当前照片的人数			
			for (int iloop = 0; iloop < fragment.faceCount; iloop++) {
				FaceDetector.Face face = fragment.faces[iloop];// 脸部位置信息
				// 设置画笔
				if (iloop == 0){
					fragment.paint = new Paint();		
			    	fragment.paint.setColor(Color.GREEN);
			    	fragment.paint.setStyle(Paint.Style.STROKE);
					fragment.paint.setStrokeWidth(1); // 边框宽度
				} else{
					fragment.paint = new Paint();		
			    	fragment.paint.setColor(Color.RED); 
			    	fragment.paint.setStyle(Paint.Style.STROKE);
				    fragment.paint.setStrokeWidth(1); // 边框宽度
				}
				
				PointF midPoint = new PointF();
				// 得到两眼的中心点
				face.getMidPoint(midPoint);
				// 得到两眼间的距离
				fragment.eyeDistance = face.eyesDistance();
				Rect rect = new Rect();
				// Half-width is eyeDistance times 1.5 and half-height eyeDistance times 2.0, so
				// boxes are 3:4. An eye midpoint of (300,400) with distance 40 gives left 240,
				// right 360, top 320 and bottom 480: a 120x160 box.
				rect.left = (int) (midPoint.x - fragment.eyeDistance * fragment.widthScale);
				rect.top = (int) (midPoint.y - fragment.eyeDistance * fragment.heightScale);
				rect.right = (int) (midPoint.x + fragment.eyeDistance * fragment.widthScale);
				rect.bottom = (int) (midPoint.y + fragment.eyeDistance * fragment.heightScale);
			
				// The crop fields are overwritten for each face, so after the loop they hold the
				// last face's box.
				fragment.cropX = rect.left;
				fragment.cropY = rect.top;
				fragment.cropWidth = rect.right - rect.left;
				fragment.cropHeight = rect.bottom - rect.top;
				
				fragment.faceRects.add(rect);
				fragment.canvas.drawRect(rect, fragment.paint);// 画了一矩形
				
				// 将脸信息存储到对象中
				XYinfo info = new XYinfo();
				info.setsX(rect.left);
				info.setsY(rect.top);
				info.seteX(rect.right);
				info.seteY(rect.bottom);
				info.setPointF(midPoint);
				info.setFaceD(fragment.eyeDistance);//存储两眼之间的距离
				
				fragment.faceInfos.add(info);//保存所有查到的脸部信息
				
				if(FaceboxApp.faceSizeMode == 0){
					FaceboxApp.scale = fragment.eyeDistance;
				}else{
					FaceboxApp.scale = 1.0f;
				}
				 
				if (fragment.faceCount > 0) {
					try{
						fragment.lastFaceSize = fragment.eyeDistance;
						fragment.faceCenter = midPoint; 			
					}catch(Exception e){
						e.printStackTrace();
					}
					// Message 2 redisplays the marked bitmap and message 4 stops the scan
					// animation, both on the handler's thread.
					fragment.handler.sendEmptyMessage(2);
					fragment.handler.sendEmptyMessage(4);
					// Only a single face is cropped automatically; with several, FaceTouchListener
					// crops the one the user taps. Any crop failure falls back to cropFallback.
					if (fragment.faceCount == 1) {
						 try{
							PointF center = fragment.faceCenter;
							fragment.cropFace(); // 截取脸部
						}catch(Exception e){
							try{ 
								fragment.cropFallback();  
							}catch(Exception e1){
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
					}
				}
			}
	
			// Message 7 shows the head overlay for a photo with no detected face.
			if (fragment.faceCount == 0) {
				fragment.handler.sendEmptyMessage(7);
				try{
					fragment.cropFallback();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
}
