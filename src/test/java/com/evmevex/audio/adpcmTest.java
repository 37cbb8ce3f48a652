/*
 * Round-trips a fixed tone through adpcm's encoder and decoder, and checks that both return counts
 * capped by the output array. The same tone serves the player tests as known PCM.
 */
package com.evmevex.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class adpcmTest {

    /** 320 samples of a 500 Hz tone at 8000 Hz, 16-bit little-endian. */
    public static byte[] tone() {
        byte[] pcm = new byte[640];
        for (int i = 0; i < 320; i++) {
            // 500 Hz at 8000 Hz is 16 samples a period, so the 320 samples hold 20 whole periods
            // with peaks of 8000.
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 500 * i / 8000));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }

    @Test
    public void toneSurvivesARoundTrip() {
        byte[] pcm = tone();
        byte[] codes = new byte[160];
        byte[] decoded = new byte[640];
        // Four bits a sample: 640 PCM bytes, 320 samples, fit in 160 code bytes, and those 160
        // decode back to 640.
        assertEquals(160, adpcm.encoder(pcm, codes));
        assertEquals(640, adpcm.decoder(codes, decoded));
        // After the first few samples, while the step size grows, the coder follows the tone closely.
        for (int i = 40; i < 320; i++) {
            int in = (short) (pcm[2 * i] & 0xFF | pcm[2 * i + 1] << 8);
            int out = (short) (decoded[2 * i] & 0xFF | decoded[2 * i + 1] << 8);
            // 800 is a tenth of the tone's peak.
            assertTrue("sample " + i + ": " + in + " became " + out, Math.abs(in - out) < 800);
        }
    }

    @Test
    public void countsAreBoundedByTheOutput() {
        // A 10-byte output takes only 10 code bytes, and 160 code bytes decode into only the 100
        // bytes given.
        assertEquals(10, adpcm.encoder(tone(), new byte[10]));
        assertEquals(100, adpcm.decoder(new byte[160], new byte[100]));
    }
}
