/*
 * Checks that AudioPlay decodes or passes through packets of the sizes it accepts, tolerates bytes
 * before the header, skips a packet of another size, and keeps one worker across stop and start. A
 * shadow listener catches AudioTrack writes, and played sends one packet and waits for the first
 * write after it.
 */
package com.evmevex.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmevex.Waiting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayTest {
    private final List<byte[]> written = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data));
        AudioPlay.getInstance().start();
    }

    @After
    public void tearDown() {
        AudioPlay.getInstance().stop();
    }

    /** prefix bytes, then the header (type, 8000 Hz, 16 bits, 1 channel, 640-byte block), then payload. */
    private static byte[] packet(int prefix, int type, byte[] payload) {
        byte[] packet = new byte[prefix + 7 + payload.length];
        // Type, then 0x1F40 = 8000 Hz, 16 bits, 1 channel, then 0x0280 = 640 for the block.
        byte[] header = {(byte) type, 0x1F, 0x40, 16, 1, 0x02, (byte) 0x80};
        System.arraycopy(header, 0, packet, prefix, 7);
        System.arraycopy(payload, 0, packet, prefix + 7, payload.length);
        return packet;
    }

    private byte[] played(byte[] packet) {
        AudioPlay.getInstance().play(packet);
        Waiting.until(() -> !written.isEmpty());
        return written.remove(0);
    }

    @Test
    public void eachPacketSizeIsPlayedAsPcmAndNoOther() {
        byte[] tone = adpcmTest.tone();
        byte[] codes = new byte[160];
        adpcm.encoder(tone, codes);
        byte[] decoded = new byte[640];
        adpcm.decoder(codes, decoded);
        // 7 + 160 = 167 bytes, type 0: the ADPCM codes come out as the same PCM that adpcm.decoder
        // makes.
        assertArrayEquals(decoded, played(packet(0, 0, codes)));
        // 7 + 640 = 647 bytes, type 2: the PCM comes out unchanged.
        assertArrayEquals(tone, played(packet(0, 2, tone)));
        // 655 bytes, with 8 zero bytes before the header, still plays the tone.
        assertArrayEquals(tone, played(packet(8, 2, tone)));
        // Packets are queued in order: the 307-byte one would be written before the next.
        AudioPlay.getInstance().play(packet(0, 2, new byte[300]));
        assertArrayEquals(tone, played(packet(0, 2, tone)));
        // Nothing left over confirms that the 307-byte packet wrote nothing.
        assertTrue(written.isEmpty());
    }

    @Test
    public void stopThenStartLeavesOneWorker() {
        AudioPlay.getInstance().stop();
        AudioPlay.getInstance().start();
        Waiting.settle();
        // One thread inside run() of AudioPlay's inner classes: the old worker ended and no second
        // one started.
        assertEquals(1, Waiting.threadsIn(AudioPlay.class));
    }
}
