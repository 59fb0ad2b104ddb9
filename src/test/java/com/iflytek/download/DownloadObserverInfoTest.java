/*
 * Checks that a DownloadObserverInfo survives a Parcel round trip and derives its percent: a fresh
 * object gives 0, and 512 of 2048 bytes gives 25. Status is never set, so it reads back as -1.
 */
package com.iflytek.download;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadObserverInfoTest {

	@Test
	public void parcelAndPercent() {
		DownloadObserverInfo info = new DownloadObserverInfo();
		assertEquals(0, info.getPercent());
		info.setTitle("t");
		info.setTotleBytes(2048);
		info.setCurrentBytes(512);
		info.setVisibility(true);
		info.setLastDownloadTime(7);
		Parcel p = Parcel.obtain();
		info.writeToParcel(p, 0);
		p.setDataPosition(0);
		DownloadObserverInfo back = DownloadObserverInfo.CREATOR.createFromParcel(p);
		assertEquals("t", back.getTitle());
		assertEquals(25, back.getPercent());
		assertTrue(back.isVisibility());
		assertEquals(-1, back.getStatus());
		assertEquals(7, back.getLastDownloadTime());
	}
}
