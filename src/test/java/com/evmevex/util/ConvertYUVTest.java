package com.evmevex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertYUVTest {

    @Test
    public void rotatesEachPlaneClockwise() {
        // 4x2 luma 0..7 in rows, then 2x1 U and 2x1 V planes.
        byte[] frame = {0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 20, 21};
        assertTrue(ConvertYUV.YUV420pRotate90(frame, 4, 2));
        // 2x4 luma: the bottom row becomes the left column. U and V are 1x2.
        assertArrayEquals(new byte[] {4, 0, 5, 1, 6, 2, 7, 3, 10, 11, 20, 21}, frame);
    }

    @Test
    public void refusesAShortFrame() {
        byte[] frame = {0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 20};
        assertFalse(ConvertYUV.YUV420pRotate90(frame, 4, 2));
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 20}, frame);
    }
}
