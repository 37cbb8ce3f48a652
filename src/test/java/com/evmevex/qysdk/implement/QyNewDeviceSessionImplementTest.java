/*
 * Tests QyNewDeviceSessionImplement directly against Platform: login, calls after Close, a generic
 * Call, the online state, words and locations pushed to the delegate, and cloud upload with its
 * error codes. Each callback appends its code, or code and data, to results, and next waits for
 * and takes the oldest entry, so each test reads answers in the order it asked. The delegate
 * records only words and areas; disconnects and room joins are ignored here.
 */
package com.evmevex.qysdk.implement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmevex.Waiting;
import com.evmevex.qysdk.QyDisconnectReason;
import com.evmevex.qysdk.QyNewDeviceSessionDelegate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CloudStorage;
import standin.Platform;

@RunWith(RobolectricTestRunner.class)
public class QyNewDeviceSessionImplementTest {
    private static final String IMEI = "860000000000001";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private QyNewDeviceSessionImplement session;
    /** What each callback reported, as "ret" or "ret data". */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Words and areas are tagged so one list keeps their order.
     */
    private final List<String> words = new ArrayList<>();

    @Before
    public void setUp() {
        session = new QyNewDeviceSessionImplement(RuntimeEnvironment.getApplication());
        session.SetNewEventDelegate(new QyNewDeviceSessionDelegate() {
            @Override
            public void onDisConnect(QyDisconnectReason reason) {
            }

            @Override
            public void onJoinRoom(QyNewDeviceViewImplement view) {
            }

            @Override
            public void onReceiveWord(String str) {
                words.add("word " + str);
            }

            @Override
            public void onReceiveArea(String devAreaJson) {
                words.add("area " + devAreaJson);
            }
        });
    }

    /** Waits for the next callback and returns what it reported. */
    private String next() {
        Waiting.until(() -> !results.isEmpty());
        return results.remove(0);
    }

    private String logIn(String account) {
        // The code is turned into text so login results compare like the others.
        session.DeviceNewViewerLogin(IMEI, Platform.HOST, account, "secret", ret -> results.add("" + ret));
        return next();
    }

    @Test
    public void loginWithAnEmptyAccountGetsTheServersRefusal() {
        // With an empty account the server's refusal code comes back through the callback.
        assertEquals("" + Platform.BAD_LOGIN, logIn(""));
    }

    @Test
    public void loginIsADeviceLogin() {
        assertEquals("0", logIn("222"));
        // Platform's log must hold a session /sys/login line whose body has login_type 11.
        assertTrue(Platform.takeLog().stream()
                .anyMatch(line -> line.startsWith("session /sys/login ") && line.contains("\"login_type\":11,")));
    }

    @Test
    public void closedSessionAnswersNothing() {
        assertEquals("0", logIn("222"));
        session.Close();
        session.GetDeviceDetail(IMEI, (ret, data) -> results.add(ret + " " + data));
        // After Close the call fails with NOT_CONNECTED and empty data: "ret + \" \" + data" ends
        // in a bare space.
        assertEquals(Platform.NOT_CONNECTED + " ", next());
    }

    @Test
    public void callCarriesAnyUriAndItsAnswer() throws Exception {
        assertEquals("0", logIn("222"));
        session.Call("/dev/v4/unknown", "{}", (ret, data) -> results.add(ret + " " + data));
        String answer = next();
        assertTrue(answer, answer.startsWith("0 "));
        // The call itself succeeds with 0; the refusal is the ret inside the answer's JSON, read
        // after the "0 " prefix.
        assertEquals(Platform.NO_SUPPORT, new JSONObject(answer.substring(2)).getInt("ret"));
    }

    @Test
    public void onlineStateIsStored() {
        assertEquals("0", logIn("222"));
        session.SetDevOnLineState(IMEI, 0, (ret, data) -> results.add(ret + " " + data));
        assertTrue(next().startsWith("0 {\"ret\":0"));
        // Platform stores the state per device, read back by IMEI.
        assertEquals(0, Platform.device(IMEI).online);
    }

    @Test
    public void wordAndLocationReachTheDelegate() {
        assertEquals("0", logIn("222"));
        Platform.word("hello");
        Platform.location("{\"lat\":31.2,\"lng\":121.5}");
        Waiting.until(() -> words.size() == 2);
        assertEquals("word hello", words.get(0));
        // The word comes before the area, the order they were sent.
        assertEquals("area {\"lat\":31.2,\"lng\":121.5}", words.get(1));
    }

    @Test
    public void fileIsUploadedToTheCloudUrl() throws Exception {
        // Here the cloud connect comes before login and must answer 0 first.
        session.CloudServerConnect(Platform.HOST, ret -> results.add("" + ret));
        assertEquals("0", next());
        assertEquals("0", logIn("222"));
        // This callback's data is JSON whose url field says where the file goes.
        session.GetUpLoadFileCloudUrl(IMEI, "clip1", "mp4", "5", 0, 10, (ret, data) -> results.add(data));
        String url = new JSONObject(next()).getString("url");
        File file = folder.newFile("clip1.mp4");
        Files.write(file.toPath(), "movie".getBytes(StandardCharsets.UTF_8));
        session.UpLoadCloudFile(url, file.getPath(), (ret, data) -> results.add(ret + " " + data));
        assertTrue(next().startsWith("0 {\"ret\":0"));
        // Platform keeps the uploaded bytes under their url.
        assertEquals("movie", new String(CloudStorage.stored(url), StandardCharsets.UTF_8));
    }

    @Test
    public void uploadReportsEachFailure() throws Exception {
        session.CloudServerConnect("no-such-host.invalid", ret -> results.add("" + ret));
        // A failed cloud connect does not stop the upload calls below from answering.
        assertEquals("-2000", next());
        File file = folder.newFile("clip2.mp4");
        // The file named none does not exist: 50001 comes back although port 1 would also fail, so
        // the file is checked before any connection.
        session.UpLoadCloudFile("http://" + Platform.HOST + ":1/cloud/x", new File(folder.getRoot(), "none").getPath(),
                (ret, data) -> results.add("" + ret));
        assertEquals("50001", next());
        // The file exists, though empty; a string that is no URL gives 50004.
        session.UpLoadCloudFile("not a url", file.getPath(), (ret, data) -> results.add("" + ret));
        assertEquals("50004", next());
        // A valid URL on port 1 with an existing file fails on the connection: 50005.
        session.UpLoadCloudFile("http://" + Platform.HOST + ":1/cloud/x", file.getPath(), (ret, data) -> results.add("" + ret));
        assertEquals("50005", next());
        // A path the platform never handed out.
        assertEquals("0", logIn("222"));
        session.GetUpLoadFileCloudUrl(IMEI, "clip2", "mp4", "0", 0, 0, (ret, data) -> results.add(data));
        String url = new JSONObject(next()).getString("url").replace("clip2", "other");
        session.UpLoadCloudFile(url, file.getPath(), (ret, data) -> results.add("" + ret));
        // The server's 404 comes through as the code, and nothing is stored under that url.
        assertEquals("404", next());
        assertArrayEquals(null, CloudStorage.stored(url));
    }
}
