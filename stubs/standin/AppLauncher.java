package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evmevex.audio.adpcm;
import com.evmevex.qysdk.MainCzswActivity;
import com.evmevex.qysdk.R;

import net.sourceforge.jaad.aac.SampleFrequency;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start (not a test): builds MainCzswActivity under Robolectric, the Android host here, with
 * the extra serverIp pointing at this machine (system property serverIp, 127.0.0.1 unless told
 * otherwise), then performs the steps given on the command line in order. After each step it
 * prints the screen's text, what the app printed and what the Platform stand-in saw.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /** PCM writes to any AudioTrack so far. */
    private static final AtomicInteger audioWrites = new AtomicInteger();

    /** The steps are the arguments, or else the system property standin.steps, split at spaces. */
    public static void main(String[] args) {
        // The sandbox loads this class again, so the steps travel as a system property.
        if (args.length > 0) {
            System.setProperty("standin.steps", String.join(" ", args));
        }
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            int peak = 0;
            for (int i = 0; i + 1 < data.length; i += 2) {
                peak = Math.max(peak, Math.abs((short) (data[i] & 0xFF | data[i + 1] << 8)));
            }
            Platform.note("AudioTrack wrote " + data.length + " bytes of PCM, peak " + peak);
            audioWrites.incrementAndGet();
        });
        String serverIp = System.getProperty("serverIp", Platform.HOST);
        ActivityController<MainCzswActivity> controller = Robolectric.buildActivity(MainCzswActivity.class,
                new Intent().putExtra("serverIp", serverIp)).setup();
        MainCzswActivity activity = controller.get();
        console.println("MainCzswActivity started, serverIp " + serverIp);
        for (String step : System.getProperty("standin.steps", "").split(" ")) {
            if (step.isEmpty()) {
                continue;
            }
            String name = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : null;
            console.println("== " + step);
            try {
                switch (name) {
                    case "pause": controller.pause(); break;
                    case "viewer-open": Platform.viewerOpen(null == arg ? 2 : Integer.parseInt(arg)); break;
                    case "viewers": Platform.viewers(Integer.parseInt(arg)); break;
                    case "word": Platform.word(arg); break;
                    case "location": Platform.location(arg); break;
                    case "query": Platform.query(arg); break;
                    case "talk-pcm": Platform.talk(talkFrame(false)); break;
                    case "talk-adpcm": Platform.talk(talkFrame(true)); break;
                    case "talk-aac": talkAac(Files.readAllBytes(Paths.get(arg))); break;
                    case "drop-session": Platform.dropSession(); break;
                    case "drop-room": Platform.dropRoom(); break;
                    default:
                        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                        if (0 == id || !activity.findViewById(id).performClick()) {
                            throw new IllegalArgumentException("no such step or button");
                        }
                }
                settle();
            } catch (RuntimeException | IOException | InterruptedException e) {
                console.println("step " + step + " failed: " + e);
            }
            console.println("screen: " + ((TextView) activity.findViewById(R.id.textView)).getText());
            for (String line : printed.toString("UTF-8").split("\n")) {
                if (!line.isEmpty()) {
                    console.println("app printed: " + line);
                }
            }
            printed.reset();
            for (String line : Platform.takeLog()) {
                console.println("stand-in saw: " + line);
            }
        }
        System.setOut(console);
    }

    /** Runs the main looper, delayed tasks included, until nothing is left to do for a while. */
    private static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 3; ) {
            looper.runToEndOfTasks();
            Thread.sleep(100);
            quiet = looper.isIdle() ? quiet + 1 : 0;
        }
    }

    /**
     * Sends each ADTS frame of stream as a viewer's talk frame: the 13-byte header AudioPlayTalk
     * reads (type 1, the rate and channel count of the frame's ADTS header), then the frame.
     * Then waits, 10 s at most, until the device's talk thread has written as many PCM blocks.
     */
    private static void talkAac(byte[] stream) throws InterruptedException {
        int expected = audioWrites.get();
        for (int offset = 0; offset + 7 <= stream.length; ) {
            int length = (stream[offset + 3] & 3) << 11 | (stream[offset + 4] & 0xFF) << 3
                    | (stream[offset + 5] & 0xFF) >> 5;
            if ((stream[offset] & 0xFF) != 0xFF || length < 7 || offset + length > stream.length) {
                throw new IllegalArgumentException("no whole ADTS frame at byte " + offset);
            }
            int rate = SampleFrequency.forInt((stream[offset + 2] & 0x3C) >> 2).getFrequency();
            int channels = (stream[offset + 2] & 1) << 2 | (stream[offset + 3] & 0xFF) >> 6;
            Platform.talk(talkFrame(1, rate, channels, 13, Arrays.copyOfRange(stream, offset, offset + length)));
            offset += length;
            expected++;
        }
        for (long end = System.currentTimeMillis() + 10000; audioWrites.get() < expected
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    /**
     * 40 ms of a 500 Hz tone at 8000 Hz mono, as a viewer's talk frame: PCM after 5 bytes, or 160
     * ADPCM code bytes after 13.
     */
    private static byte[] talkFrame(boolean adpcmCoded) {
        byte[] pcm = new byte[640];
        for (int i = 0; i < 320; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 500 * i / 8000));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        byte[] payload = pcm;
        if (adpcmCoded) {
            payload = new byte[160];
            adpcm.encoder(pcm, payload);
        }
        return talkFrame(adpcmCoded ? 0 : 2, 8000, 1, adpcmCoded ? 13 : 5, payload);
    }

    /**
     * A viewer's talk frame in the layout AudioPlayTalk reads: type in the high nibble of byte 0,
     * rate big-endian in bytes 1-2, 16 bits, channels; the payload after headerLength bytes.
     */
    private static byte[] talkFrame(int type, int rate, int channels, int headerLength, byte[] payload) {
        byte[] frame = new byte[headerLength + payload.length];
        frame[0] = (byte) (type << 4);
        frame[1] = (byte) (rate >> 8);
        frame[2] = (byte) rate;
        frame[3] = 16;
        frame[4] = (byte) channels;
        System.arraycopy(payload, 0, frame, headerLength, payload.length);
        return frame;
    }
}
