/*
 * Checks that AudioPlayTalk turns each type of talk frame into PCM written to an AudioTrack, drops
 * a frame too short for its type, and keeps one worker thread across stop and start. A shadow
 * listener catches every AudioTrack write into written, and played sends one frame and takes the
 * first write after it, so each test reads writes in order. The singleton is started before each
 * test and stopped after it.
 */
package com.evmevex.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmevex.Waiting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayTalkTest {
    /**
     * The audio listener adds on the thread that writes while the test thread removes, hence a
     * copy-on-write list.
     */
    private final List<byte[]> written = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data));
        AudioPlayTalk.getInstance().start();
    }

    @After
    public void tearDown() {
        AudioPlayTalk.getInstance().stop();
    }

    /** Header: type in the high nibble of byte 0, 8000 Hz in bytes 1-2, 16 bits, 1 channel. */
    public static byte[] frame(int type, int headerLength, byte[] payload) {
        // Bytes from 5 up to headerLength stay zero; with a 5-byte header the payload starts right
        // after the channel count.
        byte[] frame = new byte[headerLength + payload.length];
        // The tests below send ADPCM codes as type 0, AAC as type 1 and raw PCM as type 2.
        frame[0] = (byte) (type << 4);
        // Bytes 1 and 2 read big-endian: 0x1F40 is 8000.
        frame[1] = 0x1F;
        frame[2] = 0x40;
        frame[3] = 16;
        frame[4] = 1;
        System.arraycopy(payload, 0, frame, headerLength, payload.length);
        return frame;
    }

    private byte[] played(byte[] frame) {
        AudioPlayTalk.getInstance().play(frame);
        Waiting.until(() -> !written.isEmpty());
        // Removing the write makes the next call wait for a newer one, and anything left over
        // stays visible in written.
        return written.remove(0);
    }

    @Test
    public void eachTypeReachesAudioTrackAsPcm() throws Exception {
        byte[] codes = new byte[160];
        adpcm.encoder(adpcmTest.tone(), codes);
        byte[] decoded = new byte[640];
        adpcm.decoder(codes, decoded);
        // 160 code bytes, four bits a sample, must come back as the same 640 bytes the test's own
        // decoder makes from them.
        assertArrayEquals(decoded, played(frame(0, 13, codes)));

        byte[] aac;
        try (InputStream in = getClass().getResourceAsStream("/audio/tone-880hz-16000-mono.aac")) {
            aac = in.readAllBytes();
        }
        byte[] talk = frame(1, 13, aac);
        // The stream's rate, 16000 Hz.
        talk[1] = 0x3E;
        // 0x3E80 is 16000.
        talk[2] = (byte) 0x80;
        // The whole ADTS stream goes out, yet one 2048-byte write comes back: one frame of 1024
        // mono 16-bit samples. That first frame is encoder priming, nearly silent, so the check is
        // only that it is not all zero.
        byte[] pcm = played(talk);
        assertEquals(2048, pcm.length);
        assertFalse(Arrays.equals(new byte[2048], pcm));

        // Type 2 takes the PCM unchanged after its 5-byte header.
        assertArrayEquals(adpcmTest.tone(), played(frame(2, 5, adpcmTest.tone())));
    }

    @Test
    public void frameTooShortForItsTypeIsSkipped() {
        // One byte short of the tone below. Had it been played, its write would come first, so
        // getting the tone first and nothing after shows it was dropped.
        AudioPlayTalk.getInstance().play(frame(2, 5, new byte[639]));
        byte[] next = frame(2, 5, adpcmTest.tone());
        assertArrayEquals(adpcmTest.tone(), played(next));
        assertTrue(written.isEmpty());
    }

    @Test
    public void stopThenStartLeavesOneWorker() {
        AudioPlayTalk.getInstance().stop();
        AudioPlayTalk.getInstance().start();
        Waiting.settle();
        // Counts threads inside run() of AudioPlayTalk's inner classes; one means stop ended the
        // old worker and start made no second one.
        assertEquals(1, Waiting.threadsIn(AudioPlayTalk.class));
    }
}
