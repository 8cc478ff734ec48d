/*
 * Static holder for screen width, height, density and scale, written by FaceboxApp.loadScreenSize;
 * all values stay 0 until that runs.
 */
package com.talbedor.facebox.app;

/**
 * Screen metrics, filled by FaceboxApp when the app starts.
 */
public class AppConfig {
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	/** Scale of the template images and their text rectangles: density / 2. */
	public static float scale;
}
