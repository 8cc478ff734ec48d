/*
 * Turns the output of FaceDetectRunnable into crop boxes on the crop view. Each detected face gets
 * a square box around the midpoint between its eyes, scaled back to full-size pixels. With no
 * faces, one centred box of about four fifths of the shorter side is placed, narrowed to the
 * requested aspect ratio. When exactly one box results, it becomes the focused highlight.
 */
package com.talbedor.facebox;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.widget.Toast;

import com.talbedor.facebox.cropimage.CropHighlightView;

/**
 * 人脸裁剪 (有人脸时按每张人脸设置裁剪框,否则居中设置一个裁剪框)
 */
final class FaceCropRunnable implements Runnable {
    FaceCropRunnable(FaceDetectRunnable detectRunnable) {
        super();
        task = detectRunnable;
    }

    @Override
    public final void run() {

        // The flag is set before any boxes are built, so it is already in place when the views are
        // added.
        task.cropImage.multipleFaces = task.faceCount > 1;
        if (task.faceCount > 0) {
            for (int i = 0; i < task.faceCount; i++) {
                FaceDetector.Face face = task.faces[i];
                PointF midPoint = new PointF();
                // radius is twice the eye distance in full-size pixels. Eyes 20 apart at scale 4 give radius
                // = 160, so the box is 320 square around the mid point.
                int radius = ((int) (face.eyesDistance() * task.scale)) * 2;
                // The midpoint comes in detection-bitmap pixels, so both coordinates are
                // multiplied by the same scale as the radius.
                face.getMidPoint(midPoint); // (人脸两眼之间的中点)
                midPoint.x *= task.scale;
                midPoint.y *= task.scale;
                int midX = (int) midPoint.x;
                int midY = (int) midPoint.y;
                CropHighlightView hv = new CropHighlightView(task.cropImage.cropView);
                final int width = task.cropImage.bitmap.getWidth();
                final int height = task.cropImage.bitmap.getHeight();
                Rect imageRect = new Rect(0, 0, width, height);
                RectF faceRect = new RectF(midX, midY, midX, midY);
                faceRect.inset(-radius, -radius);
                // Each overflow is fixed with a symmetric inset, so the box shrinks but stays
                // square and centred on the face. With midX 100 and radius 160, left is -60;
                // inset(60, 60) gives left 0 and right 200, still centred on 100.
                if (faceRect.left < 0) {
                    faceRect.inset(-faceRect.left, -faceRect.left);
                }
                if (faceRect.top < 0) {
                    faceRect.inset(-faceRect.top, -faceRect.top);
                }
                if (faceRect.right > imageRect.right) {
                    faceRect.inset(faceRect.right - imageRect.right, faceRect.right - imageRect.right);
                }
                if (faceRect.bottom > imageRect.bottom) {
                    faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom - imageRect.bottom);
                }
                // The last argument is true only when both aspect values are nonzero, which fixes
                // the box to a ratio.
                hv.setup(task.imageMatrix, imageRect, faceRect, task.cropImage.circleCrop, task.cropImage.aspectX != 0
                        && task.cropImage.aspectY != 0);
                // 在CropImageView里面添加一个HightlightView (每张人脸执行一次)
                task.cropImage.cropView.addHighlightView(hv);
            }
        } else {
            CropHighlightView hv = new CropHighlightView(task.cropImage.cropView);
            final int width = task.cropImage.bitmap.getWidth();
            final int height = task.cropImage.bitmap.getHeight();
            Rect imageRect = new Rect(0, 0, width, height);
            // Make the default size about 4/5 of the width or height
            int cropWidth = Math.min(width, height) * 4 / 5;
            int cropHeight = cropWidth;
            if (task.cropImage.aspectX != 0 && task.cropImage.aspectY != 0) {
                if (task.cropImage.aspectX > task.cropImage.aspectY) {
                    cropHeight = cropWidth * task.cropImage.aspectY / task.cropImage.aspectX;
                } else {
                    cropWidth = cropHeight * task.cropImage.aspectX / task.cropImage.aspectY;
                }
            }
            int x = (width - cropWidth) / 2;
            int y = (height - cropHeight) / 2;
            RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
            hv.setup(task.imageMatrix, imageRect, cropRect, task.cropImage.circleCrop, task.cropImage.aspectX != 0
                    && task.cropImage.aspectY != 0);
            // Earlier boxes are cleared here so only this single default box remains.
            task.cropImage.cropView.highlightViews.clear();
            task.cropImage.cropView.addHighlightView(hv);
        }
        task.cropImage.cropView.invalidate();
        // Focus is only assigned when exactly one box exists; with several faces none is focused
        // and highlightView keeps its old value.
        if (task.cropImage.cropView.highlightViews.size() == 1) {
            task.cropImage.highlightView = task.cropImage.cropView.highlightViews.get(0);
            task.cropImage.highlightView.focused = true;
        }
        if (task.faceCount > 1) {
            // 检测到多张人脸时给出提示
            Toast.makeText(task.cropImage, "Multi face crop help", Toast.LENGTH_SHORT).show();
        }
    }

    final FaceDetectRunnable task;
}
