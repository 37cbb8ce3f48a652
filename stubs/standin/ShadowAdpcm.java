package standin;

import com.evmevex.audio.adpcm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the maker's native adpcm library, which cannot be had: 4:1 IMA ADPCM between 16-bit
 * little-endian mono PCM and 4-bit codes (two a byte, the earlier sample in the low nibble). Each
 * call codes one block from a fresh state.
 */
@Implements(adpcm.class)
public class ShadowAdpcm {
    private static final int[] INDEX_STEP = {-1, -1, -1, -1, 2, 4, 6, 8};
    private static final int[] STEP_SIZE = {7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37,
            41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337,
            371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442,
            11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};

    /** The coder's state: the predicted sample and the index into STEP_SIZE. */
    private int predicted, index;

    /** Codes in (PCM) into out; returns the number of code bytes written. */
    @Implementation
    public static int encoder(byte[] in, byte[] out) {
        ShadowAdpcm coder = new ShadowAdpcm();
        int bytes = Math.min(in.length / 4, out.length);
        for (int i = 0; i < bytes; i++) {
            int low = coder.encode((short) (in[4 * i] & 0xFF | in[4 * i + 1] << 8));
            int high = coder.encode((short) (in[4 * i + 2] & 0xFF | in[4 * i + 3] << 8));
            out[i] = (byte) (low | high << 4);
        }
        return bytes;
    }

    /** Decodes in (codes) into out; returns the number of PCM bytes written, 4 for each code byte. */
    @Implementation
    public static int decoder(byte[] in, byte[] out) {
        ShadowAdpcm coder = new ShadowAdpcm();
        int bytes = Math.min(in.length, out.length / 4);
        for (int i = 0; i < bytes; i++) {
            for (int half = 0; half < 2; half++) {
                int sample = coder.decode(in[i] >> 4 * half & 0xF);
                out[4 * i + 2 * half] = (byte) sample;
                out[4 * i + 2 * half + 1] = (byte) (sample >> 8);
            }
        }
        return 4 * bytes;
    }

    private int encode(int sample) {
        int step = STEP_SIZE[index];
        int diff = sample - predicted;
        int code = diff < 0 ? 8 : 0;
        diff = Math.abs(diff);
        for (int bit = 4; bit > 0; bit >>= 1, step >>= 1) {
            if (diff >= step) {
                code |= bit;
                diff -= step;
            }
        }
        decode(code);
        return code;
    }

    private int decode(int code) {
        int step = STEP_SIZE[index];
        int delta = step >> 3;
        for (int bit = 4; bit > 0; bit >>= 1, step >>= 1) {
            delta += (code & bit) != 0 ? step : 0;
        }
        predicted = Math.max(-32768, Math.min(32767, predicted + ((code & 8) != 0 ? -delta : delta)));
        index = Math.max(0, Math.min(STEP_SIZE.length - 1, index + INDEX_STEP[code & 7]));
        return predicted;
    }
}
