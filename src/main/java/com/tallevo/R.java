package com.tallevo;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int launch_background = 2131165277;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int launcher_icon = 2131492865;

        private mipmap() {
        }
    }

    public static final class string {
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131623971;
        public static int gcm_defaultSenderId = 2131623977;
        public static int google_api_key = 2131623978;
        public static int google_app_id = 2131623979;
        public static int google_crash_reporting_api_key = 2131623980;
        public static int google_storage_bucket = 2131623981;
        public static int project_id = 2131623982;

        private string() {
        }
    }

    public static final class style {
        public static int LaunchTheme = 2131689633;
        public static int NormalTheme = 2131689634;

        private style() {
        }
    }

    public static final class xml {
        public static int device_filter = 2131820544;
        public static int file_paths = 2131820545;

        private xml() {
        }
    }
}
