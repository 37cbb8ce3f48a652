package com.evmevex.qysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainCzswActivityTest {

    @Test
    public void screenHasItsButtonsAndText() {
        MainCzswActivity activity = Robolectric.buildActivity(MainCzswActivity.class).setup().get();
        int[] buttons = {R.id.phoneCzsw, R.id.phoneReport1, R.id.phoneReport0, R.id.userInfo,
                R.id.releaseSource, R.id.viewSource};
        for (int id : buttons) {
            assertTrue(activity.findViewById(id) instanceof Button);
        }
        assertEquals("设备登录", ((Button) activity.findViewById(R.id.phoneCzsw)).getText().toString());
        assertTrue(activity.findViewById(R.id.textView) instanceof TextView);
    }
}
