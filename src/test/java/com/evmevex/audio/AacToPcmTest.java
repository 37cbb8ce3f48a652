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
    private byte[] stream;
    private final byte[] out = new byte[8192];

    @Before
    public void setUp() throws IOException {
        // Half a second of an 880 Hz tone, AAC LC, 16000 Hz mono, ADTS, made with ffmpeg (its
        // encoder codes some bands as perceptual noise substitution).
        try (InputStream in = getClass().getResourceAsStream("/audio/tone-880hz-16000-mono.aac")) {
            stream = in.readAllBytes();
        }
        AacToPcm.aacToPcmInit();
        AacToPcm.aacToPcmNew(1, 16000);
    }

    @After
    public void tearDown() {
        AacToPcm.aacToPcmRelease();
    }

    /** The 13-bit frame length of the ADTS header at offset. */
    private int frameLength(int offset) {
        return (stream[offset + 3] & 3) << 11 | (stream[offset + 4] & 0xFF) << 3 | (stream[offset + 5] & 0xFF) >> 5;
    }

    @Test
    public void decodesEveryFrameAfterTheFirstIntoAudiblePcm() {
        int frames = 0;
        for (int offset = 0; offset < stream.length; offset += frameLength(offset), frames++) {
            int len = AacToPcm.aacToPcmDecoder(Arrays.copyOfRange(stream, offset, stream.length), out);
            // 1024 mono 16-bit samples.
            assertEquals(2048, len);
            int peak = 0;
            for (int i = 0; i < len; i += 2) {
                peak = Math.max(peak, Math.abs((short) (out[i] & 0xFF | out[i + 1] << 8)));
            }
            // The first frame is the encoder's priming, nearly silent.
            assertTrue("frame " + frames + ": peak " + peak, 0 == frames || peak > 2000);
        }
        assertTrue(frames > 5);
    }

    @Test
    public void refusesWhatIsNotAWholeAacFrame() {
        assertTrue(AacToPcm.aacToPcmDecoder(new byte[8192], out) < 0);
        assertTrue(AacToPcm.aacToPcmDecoder(Arrays.copyOf(stream, frameLength(0) - 1), out) < 0);
    }
}
