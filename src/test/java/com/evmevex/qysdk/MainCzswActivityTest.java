/*
 * Drives MainCzswActivity's buttons against Platform and reads each result from its text view.
 * start builds the activity with a serverIp extra, tap clears the text and waits for the button's
 * answer, and logIn must come first for each button that uses the session. The tests cover ending
 * the session by pause and by button, the view a type-2 viewer request makes, a server drop, and
 * device queries answered with no support.
 */
package com.evmevex.qysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.evmevex.Waiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Platform;

@RunWith(RobolectricTestRunner.class)
public class MainCzswActivityTest {
    /**
     * The body expected for each device query in deviceQueriesAreAnsweredNoSupportToTheAsker.
     */
    private static final String NO_SUPPORT = "{\"ret\":-200501,\"msg\":\"no support\"}";

    private ActivityController<MainCzswActivity> controller;
    private MainCzswActivity activity;

    private void start(String serverIp) {
        // setup runs create, start and resume, so the buttons are live when it returns.
        controller = Robolectric.buildActivity(MainCzswActivity.class, new Intent().putExtra("serverIp", serverIp))
                .setup();
        activity = controller.get();
    }

    /** Taps the button and returns the text it leads to. */
    private String tap(int id) {
        TextView text = activity.findViewById(R.id.textView);
        // Clearing first lets the wait see the new text even when it equals the old one.
        text.setText("");
        assertTrue(activity.findViewById(id).performClick());
        Waiting.until(() -> text.getText().length() > 0);
        return text.getText().toString();
    }

    private void logIn() {
        start(Platform.HOST);
        assertEquals("设备登录状态:0", tap(R.id.phoneCzsw));
    }

    private Platform.Room openRoom(int type) {
        Platform.Room room = Platform.room(Platform.viewerOpen(type));
        // The join happens off the test thread; settle gives it time and runs what it posted to
        // the main looper.
        Waiting.settle();
        return room;
    }

    @Test
    public void screenHasItsButtonsAndText() {
        start(Platform.HOST);
        int[] buttons = {R.id.phoneCzsw, R.id.phoneReport1, R.id.phoneReport0, R.id.userInfo,
                R.id.releaseSource, R.id.viewSource};
        for (int id : buttons) {
            assertTrue(activity.findViewById(id) instanceof Button);
        }
        assertEquals("设备登录", ((Button) activity.findViewById(R.id.phoneCzsw)).getText().toString());
        assertTrue(activity.findViewById(R.id.textView) instanceof TextView);
    }

    @Test
    public void loginReachesTheServerOnThisMachineOnly() {
        logIn();
        start("192.0.2.1");
        // Another host and a name under .invalid, which never resolves, both end in -2000.
        assertEquals("设备登录状态:-2000", tap(R.id.phoneCzsw));
        start("no-such-host.invalid");
        assertEquals("设备登录状态:-2000", tap(R.id.phoneCzsw));
    }

    @Test
    public void channelReportsChangeTheDetail() {
        logIn();
        assertEquals("设备上报通道1:0", tap(R.id.phoneReport1));
        String detail = tap(R.id.userInfo);
        // After channel 1 is reported, the detail JSON shows the device's serial and state 1;
        // reporting channel 0 turns state back to 0.
        assertTrue(detail, detail.startsWith("设备详情:0;=数据=:{\"ret\":0"));
        assertTrue(detail, detail.contains("\"dev_serial\":\"000000000000000\"") && detail.contains("\"state\":1"));
        assertEquals("设备上报通道0:0", tap(R.id.phoneReport0));
        assertTrue(tap(R.id.userInfo).contains("\"state\":0"));
    }

    @Test
    public void sessionIsReleasedByItsButtonAndClosedOnPause() {
        logIn();
        controller.pause();
        // Pausing closed the session, so the report fails with Platform.NOT_CONNECTED.
        assertEquals("设备上报通道1:" + Platform.NOT_CONNECTED, tap(R.id.phoneReport1));
        logIn();
        activity.findViewById(R.id.releaseSource).performClick();
        // Platform throws when no session is logged in, which shows the release button logged out.
        assertThrows(IllegalStateException.class, () -> Platform.word("no one is logged in"));
        // The buttons that use the session do nothing until the next login.
        for (int id : new int[] {R.id.phoneReport1, R.id.phoneReport0, R.id.userInfo}) {
            assertTrue(activity.findViewById(id).performClick());
        }
        Waiting.settle();
        // The text is still the second login's result, since none of the three clicks wrote
        // anything.
        assertEquals("设备登录状态:0", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void viewerRequestOfType2JoinsTheRoomUntilNoOneWatches() {
        logIn();
        Platform.Room room = openRoom(2);
        assertNotNull(room.view);
        // One viewer left keeps the view; none releases it.
        Platform.viewers(1);
        Waiting.settle();
        assertNotNull(room.view);
        Platform.viewers(0);
        Waiting.settle();
        assertNull(room.view);
        // A request of type 4 makes no view.
        assertNull(openRoom(4).view);
    }

    @Test
    public void viewIsReleasedByItsButton() {
        logIn();
        Platform.Room room = openRoom(2);
        assertNotNull(room.view);
        activity.findViewById(R.id.viewSource).performClick();
        // The view is gone at once, with no wait.
        assertNull(room.view);
    }

    @Test
    public void serverDropShowsDisconnected() {
        logIn();
        // Platform ends the session from its side, and the activity must show its disconnected
        // text.
        Platform.dropSession();
        Waiting.until(() -> "设备断开".equals(((TextView) activity.findViewById(R.id.textView)).getText().toString()));
    }

    @Test
    public void deviceQueriesAreAnsweredNoSupportToTheAsker() {
        logIn();
        String[] uris = {"/dev/v4/config/searchipc", "/dev/v4/runtime/getdevinfo", "/dev/v4/runtime/diskinfo",
                "/dev/v4/record/getplan", "/dev/v4/record/index", "/dev/v4/preview/capture"};
        for (String uri : uris) {
            // Each query has its own request id and its answer is looked up by that id, so it must
            // reach the asker, not just arrive.
            long reqId = Platform.query(uri);
            Waiting.until(() -> null != Platform.answer(reqId));
            assertEquals(uri, NO_SUPPORT, Platform.answer(reqId));
        }
    }
}
