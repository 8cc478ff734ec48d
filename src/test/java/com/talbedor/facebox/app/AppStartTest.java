package com.talbedor.facebox.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** What the app's start leaves for the screens, and the settings that gate the jobs. */
	@Test
	public void startFillsMetricsLoadsOpenCvAndSettingsStartClosed() {
		assertTrue(AppConfig.screenWidth > 0 && AppConfig.screenHeight > 0);
		assertEquals(AppConfig.density / 2, AppConfig.scale, 0f);
		assertEquals(1, new Mat(2, 2, CvType.CV_8UC1).channels());

		AppSettings settings = new AppSettings();
		assertEquals(-1, settings.getDownloadId());
		assertEquals("", settings.getHeadPath());
		assertFalse(settings.isGuideShown());
		settings.setGuideShown();
		assertTrue(new AppSettings().isGuideShown());
	}
}
