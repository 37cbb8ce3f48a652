/*
 * Feeds one jcodec-encoded H.264 frame, behind a 15-byte header, to VideoPlayer under Robolectric.
 * CaptureBitmap must give null before any data and after Release. In between it must give a bitmap
 * of the encoded size whose left half stays red and right half stays blue.
 */
package com.evmevex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.jcodec.codecs.h264.H264Encoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void capturesTheDecodedPicture() {
        VideoPlayer player = new VideoPlayer();
        // No frame has been added yet, so there is no picture to capture.
        assertNull(player.CaptureBitmap());
        byte[] h264 = H264Frames.encode(H264Encoder.createH264Encoder());
        // The SDK's 15-byte frame header: timestamp, key flag at 10, width at 11-12, height at 13-14.
        byte[] frame = new byte[15 + h264.length];
        frame[7] = 40;
        frame[10] = 1;
        // The size fields are left zero except their second byte, since 64 and 48 each fit in one
        // byte.
        frame[12] = (byte) H264Frames.WIDTH;
        frame[14] = (byte) H264Frames.HEIGHT;
        System.arraycopy(h264, 0, frame, 15, h264.length);
        player.AddVideoData(frame);
        Bitmap bitmap = player.CaptureBitmap();
        assertEquals(H264Frames.WIDTH, bitmap.getWidth());
        assertEquals(H264Frames.HEIGHT, bitmap.getHeight());
        // Samples at a quarter and three quarters of the width sit well away from the colour edge
        // at x = 32, where compression blurs red into blue.
        int left = bitmap.getPixel(H264Frames.WIDTH / 4, H264Frames.HEIGHT / 2);
        int right = bitmap.getPixel(3 * H264Frames.WIDTH / 4, H264Frames.HEIGHT / 2);
        // The loose thresholds allow for colour lost in encoding; the failure message is the pixel
        // in hex.
        assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60);
        player.Release();
        // After Release the player no longer has a picture to capture.
        assertNull(player.CaptureBitmap());
    }
}
