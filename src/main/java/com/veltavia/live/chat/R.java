package com.veltavia.live.chat;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 2131034222;
        public static int ic_launcher_foreground = 2131034223;
        public static int splash_background = 2131034896;

        private color() {
        }
    }

    public static final class drawable {
        public static int img_splash_logo = 2131165362;
        public static int launch_background = 2131165364;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_background = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_monochrome = 2131558403;

        private mipmap() {
        }
    }

    public static final class string {
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131755056;
        public static int com_google_firebase_crashlytics_version_control_info = 2131755057;
        public static int default_web_client_id = 2131755078;
        public static int gcm_defaultSenderId = 2131755098;
        public static int google_api_key = 2131755099;
        public static int google_app_id = 2131755100;
        public static int google_crash_reporting_api_key = 2131755101;
        public static int google_storage_bucket = 2131755102;
        public static int project_id = 2131755213;

        private string() {
        }
    }

    public static final class style {
        public static int LaunchTheme = 2131820835;
        public static int NormalTheme = 2131820856;

        private style() {
        }
    }

    public static final class xml {
        public static int app_update_paths = 2131951616;
        public static int data_extraction_rules = 2131951618;
        public static int network_security_config = 2131951622;

        private xml() {
        }
    }
}
