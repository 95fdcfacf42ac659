package si.welveno.sloski;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int cloudy=0x7f020000;
        public static final int foggy=0x7f020001;
        public static final int footer_bg=0x7f020002;
        public static final int header_bg=0x7f020003;
        public static final int hervis_banner=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int rainy=0x7f020006;
        public static final int row_bg=0x7f020007;
        public static final int row_gradient=0x7f020008;
        public static final int semicloudy=0x7f020009;
        public static final int sloveniaholidays_footer=0x7f02000a;
        public static final int sloveniaholidays_header=0x7f02000b;
        public static final int snowy=0x7f02000c;
        public static final int splash=0x7f02000d;
        public static final int sunny=0x7f02000e;
        public static final int unknown=0x7f02000f;
    }
    public static final class id {
        public static final int HOURS_CELL=0x7f05000f;
        public static final int HOURS_LABEL=0x7f05000e;
        public static final int LinearLayout01=0x7f050005;
        public static final int OPERATES_CELL=0x7f050004;
        public static final int SNOW_CELL=0x7f050009;
        public static final int SNOW_LABEL=0x7f050008;
        public static final int TEMPERATURE_CELL=0x7f05000c;
        public static final int TEMPERATURE_LABEL=0x7f05000b;
        public static final int TITLE_CELL=0x7f050003;
        public static final int TableLayout01=0x7f050006;
        public static final int TableRow01=0x7f050007;
        public static final int TableRow02=0x7f05000a;
        public static final int TableRow03=0x7f05000d;
        public static final int WEATHER_CELL=0x7f050000;
        public static final int banner=0x7f050001;
        public static final int logo_hal=0x7f050002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int row=0x7f030001;
        public static final int splashscreen=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int main_no_items=0x7f040001;
    }
}
