package com.evmevex.qysdk;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f040000;
        public static int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static int action_settings=0x7f08000b;
        public static int channel_report=0x7f080007;
        public static int connect_room=0x7f080008;
        public static int deviceName=0x7f080004;
        public static int device_login=0x7f080006;
        public static int onSetRegion=0x7f080003;
        public static int send_audio_data=0x7f08000a;
        public static int send_video_data=0x7f080009;
        public static int set_server_address=0x7f080005;
        public static int surface_play_view=0x7f080000;
        public static int text_info_change=0x7f080001;
        public static int text_words=0x7f080002;
    }
    public static final class layout {
        public static int activity_main=0x7f030000;
    }
    public static final class menu {
        public static int main=0x7f070000;
    }
    public static final class string {
        public static int action_settings=0x7f050001;
        public static int app_name=0x7f050000;
        public static int channel_report=0x7f050005;
        public static int connect_room=0x7f050006;
        public static int device_login=0x7f050004;
        public static int hello_world=0x7f050002;
        public static int send_audio_data=0x7f050008;
        public static int send_video_data=0x7f050007;
        public static int set_server_address=0x7f050003;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f060000;
        public static int AppTheme=0x7f060001;
    }
}
