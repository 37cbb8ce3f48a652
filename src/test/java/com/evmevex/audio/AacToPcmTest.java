package com.evmevex.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class AacToPcmTest {
    private final byte[] in = new byte[8192];
    private final byte[] out = new byte[8192];
    private int frameLength;

    @Before
    public void setUp() throws IOException {
        // One ADTS frame of a 440 Hz tone, AAC LC, 8000 Hz mono, made with ffmpeg.
        try (InputStream frame = getClass().getResourceAsStream("/audio/tone-440hz-8000-mono.aac")) {
            frameLength = frame.read(in);
        }
        AacToPcm.aacToPcmInit();
        AacToPcm.aacToPcmNew(1, 8000);
    }

    @After
    public void tearDown() {
        AacToPcm.aacToPcmRelease();
    }

    @Test
    public void decodesAnAdtsFrameIntoAudiblePcm() {
        int len = AacToPcm.aacToPcmDecoder(in, out);
        // 1024 mono 16-bit samples.
        assertEquals(2048, len);
        int peak = 0;
        for (int i = 0; i < len; i += 2) {
            peak = Math.max(peak, Math.abs((short) (out[i] & 0xFF | out[i + 1] << 8)));
        }
        assertTrue("peak " + peak, peak > 1000);
    }

    @Test
    public void refusesWhatIsNotAWholeAacFrame() {
        assertTrue(AacToPcm.aacToPcmDecoder(new byte[8192], out) < 0);
        assertTrue(AacToPcm.aacToPcmDecoder(Arrays.copyOf(in, frameLength - 1), out) < 0);
    }
}
