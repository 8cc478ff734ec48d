// Stand-in for OpenCV's Android OpenCVLoader (not in the desktop OpenCV jar): initDebug loads the desktop jar's native library.
package org.opencv.android;

public class OpenCVLoader {

	/** Loads OpenCV's native library; true once it is loaded. */
	public static boolean initDebug() {
		nu.pattern.OpenCV.loadLocally();
		return true;
	}
}
