/*
 * Holds four int coordinates, a PointF and a float, each behind a getter and setter. setPointF
 * stores the reference, not a copy, so later changes to that PointF show through getPointF.
 */
package com.talbedor.facebox.bean;

import android.graphics.PointF;

public class XYinfo {

	private int sX;
	private int sY;
	private int eX;
	private int eY;
	private PointF pointF;
	private float faceD;

	public int getsX() {
		return sX;
	}

	public void setsX(int sX) {
		this.sX = sX;
	}

	public int getsY() {
		return sY;
	}

	public void setsY(int sY) {
		this.sY = sY;
	}

	public int geteX() {
		return eX;
	}

	public void seteX(int eX) {
		this.eX = eX;
	}

	public int geteY() {
		return eY;
	}

	public void seteY(int eY) {
		this.eY = eY;
	}

	public PointF getPointF() {
		return pointF;
	}

	public void setPointF(PointF pointF) {
		this.pointF = pointF;
	}

	public float getFaceD() {
		return faceD;
	}

	public void setFaceD(float faceD) {
		this.faceD = faceD;
	}
}
