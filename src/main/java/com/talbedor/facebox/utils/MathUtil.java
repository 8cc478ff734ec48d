/*
 * Gives a point's angle in degrees around a centre, with y flipped upward and the sign then
 * negated. Results run from -90 up to, but not including, 270.
 */
package com.talbedor.facebox.utils;

/**
 * 常用计算数学公式
 *计算角度
 */
public class MathUtil {
	public static float getDegree(int rotate_lastX,int rotate_lastY,int rotate_center_x,int rotate_center_y){
		float oa = (float) (rotate_lastX - rotate_center_x);
		float ob = (float) (rotate_center_y - rotate_lastY);
		double middle = 0;
		// 取正切值
		if (ob == 0 && oa == 0) {
			middle = 0.0;
		} else if (oa == 0) {
			if (ob > 0) {
				middle = Math.PI / 2;
			} else {
				middle = -Math.PI / 2;

			}
		} else {
			middle = Math.atan(ob / oa);
		}
		//弧度转角度
		if (oa< 0) {// 第二\三象限
			// E.g. a point left of centre gives oa=-10, ob=0 and atan 0, so the result is 180;
			// straight up gives -90.
			middle = Math.toDegrees(-middle) + 180;
		}else{
			middle = Math.toDegrees(-middle);
		}
		
		return (float) middle;
	}

}
