package com.evrerio.android.guide.controller;

public final class R {
    public static final class array {
        public static final int entries_setting_audio=0x7f060000;
        public static final int entries_setting_audio_source=0x7f060002;
        public static final int entries_setting_interval_play=0x7f060004;
        public static final int entries_setting_interval_record=0x7f060006;
        public static final int entries_setting_radius_play=0x7f060008;
        public static final int entries_setting_radius_record=0x7f060009;
        public static final int entry_values_setting_audio=0x7f060001;
        public static final int entry_values_setting_audio_source=0x7f060003;
        public static final int entry_values_setting_interval_play=0x7f060005;
        public static final int entry_values_setting_interval_record=0x7f060007;
        public static final int sightpoints_context_menu=0x7f06000a;
        public static final int sights_context_menu=0x7f06000b;
        public static final int tourpoints_context_menu=0x7f06000c;
        public static final int tours_context_menu=0x7f06000d;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int direction1=0x7f020000;
        public static final int direction10=0x7f020001;
        public static final int direction11=0x7f020002;
        public static final int direction12=0x7f020003;
        public static final int direction2=0x7f020004;
        public static final int direction3=0x7f020005;
        public static final int direction4=0x7f020006;
        public static final int direction5=0x7f020007;
        public static final int direction6=0x7f020008;
        public static final int direction7=0x7f020009;
        public static final int direction8=0x7f02000a;
        public static final int direction9=0x7f02000b;
        public static final int file=0x7f02000c;
        public static final int file_new=0x7f02000d;
        public static final int file_new_gps=0x7f02000e;
        public static final int folder=0x7f02000f;
        public static final int folder_grey=0x7f020010;
        public static final int folder_new=0x7f020011;
        public static final int help=0x7f020012;
        public static final int lindoguide=0x7f020013;
        public static final int record=0x7f020014;
        public static final int settings=0x7f020015;
        public static final int sights=0x7f020016;
        public static final int stop=0x7f020017;
        public static final int tours=0x7f020018;
    }
    public static final class id {
        public static final int button_create_sight=0x7f090009;
        public static final int button_create_sightpoint=0x7f090006;
        public static final int button_create_tour=0x7f09001a;
        public static final int button_create_tourpoint=0x7f090019;
        public static final int button_stop=0x7f090002;
        public static final int direction1=0x7f09000d;
        public static final int direction10=0x7f09000e;
        public static final int direction11=0x7f09000b;
        public static final int direction12=0x7f09000c;
        public static final int direction2=0x7f090012;
        public static final int direction3=0x7f090013;
        public static final int direction4=0x7f090014;
        public static final int direction5=0x7f090017;
        public static final int direction6=0x7f090016;
        public static final int direction7=0x7f090015;
        public static final int direction8=0x7f090010;
        public static final int direction9=0x7f09000f;
        public static final int edit_sight_name=0x7f090003;
        public static final int edit_sightpoint_name=0x7f090004;
        public static final int edit_tour_name=0x7f09000a;
        public static final int icon=0x7f090007;
        public static final int label=0x7f090008;
        public static final int record=0x7f090011;
        public static final int text_help=0x7f090000;
        public static final int text_point_name=0x7f090001;
        public static final int text_sight_name=0x7f090005;
        public static final int text_tour_name=0x7f090018;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int play=0x7f030001;
        public static final int record=0x7f030002;
        public static final int sight_new=0x7f030003;
        public static final int sight_rename=0x7f030004;
        public static final int sightpoint_new=0x7f030005;
        public static final int sightpoints=0x7f030006;
        public static final int sightpoints_item=0x7f030007;
        public static final int sights=0x7f030008;
        public static final int sights_item=0x7f030009;
        public static final int tour_new=0x7f03000a;
        public static final int tour_rename=0x7f03000b;
        public static final int tourpoint_new=0x7f03000c;
        public static final int tourpoints=0x7f03000d;
        public static final int tourpoints_item=0x7f03000e;
        public static final int tours=0x7f03000f;
        public static final int tours_item=0x7f030010;
    }
    public static final class raw {
        public static final int b1=0x7f050000;
        public static final int b10=0x7f050001;
        public static final int b11=0x7f050002;
        public static final int b12=0x7f050003;
        public static final int b2=0x7f050004;
        public static final int b3=0x7f050005;
        public static final int b4=0x7f050006;
        public static final int b5=0x7f050007;
        public static final int b6=0x7f050008;
        public static final int b7=0x7f050009;
        public static final int b8=0x7f05000a;
        public static final int b9=0x7f05000b;
        public static final int d0=0x7f05000c;
        public static final int d10=0x7f05000d;
        public static final int d100=0x7f05000e;
        public static final int d1000=0x7f05000f;
        public static final int d10000=0x7f050010;
        public static final int d20=0x7f050011;
        public static final int d200=0x7f050012;
        public static final int d2000=0x7f050013;
        public static final int d30=0x7f050014;
        public static final int d300=0x7f050015;
        public static final int d3000=0x7f050016;
        public static final int d40=0x7f050017;
        public static final int d400=0x7f050018;
        public static final int d4000=0x7f050019;
        public static final int d50=0x7f05001a;
        public static final int d500=0x7f05001b;
        public static final int d5000=0x7f05001c;
        public static final int d60=0x7f05001d;
        public static final int d600=0x7f05001e;
        public static final int d6000=0x7f05001f;
        public static final int d70=0x7f050020;
        public static final int d700=0x7f050021;
        public static final int d7000=0x7f050022;
        public static final int d80=0x7f050023;
        public static final int d800=0x7f050024;
        public static final int d8000=0x7f050025;
        public static final int d90=0x7f050026;
        public static final int d900=0x7f050027;
        public static final int d9000=0x7f050028;
    }
    public static final class string {
        public static final int alert_message_sight_new=0x7f070006;
        public static final int alert_message_sightpoint_new=0x7f070007;
        public static final int alert_message_tour_new=0x7f070008;
        public static final int alert_ok_sight_new=0x7f070009;
        public static final int alert_ok_sight_rename=0x7f07000a;
        public static final int alert_ok_sightpoint_new=0x7f07000b;
        public static final int alert_ok_tour_new=0x7f07000c;
        public static final int alert_ok_tour_rename=0x7f07000d;
        public static final int alert_title_sight_new=0x7f07000e;
        public static final int alert_title_sight_rename=0x7f07000f;
        public static final int alert_title_sightpoint_new=0x7f070010;
        public static final int alert_title_tour_new=0x7f070011;
        public static final int alert_title_tour_rename=0x7f070012;
        public static final int button_create_sight=0x7f070013;
        public static final int button_create_sightpoint=0x7f070014;
        public static final int button_create_tour=0x7f070015;
        public static final int button_create_tourpoint=0x7f070016;
        public static final int default_tourpoint_name=0x7f070017;
        public static final int default_value_setting_audio_source=0x7f070001;
        public static final int dialog_title_setting_audio=0x7f070018;
        public static final int dialog_title_setting_audio_source=0x7f070019;
        public static final int dialog_title_setting_interval_play=0x7f07001a;
        public static final int dialog_title_setting_interval_record=0x7f07001b;
        public static final int dialog_title_setting_radius_play=0x7f07001c;
        public static final int dialog_title_setting_radius_record=0x7f07001d;
        public static final int entry_values_setting_audio_default=0x7f070000;
        public static final int entry_values_setting_interval_play_default=0x7f070002;
        public static final int entry_values_setting_interval_record_default=0x7f070003;
        public static final int entry_values_setting_radius_play_default=0x7f070004;
        public static final int entry_values_setting_radius_record_default=0x7f070005;
        public static final int hint_sight_name=0x7f07001f;
        public static final int hint_sightpoint_name=0x7f07001e;
        public static final int hint_tour_name=0x7f070020;
        public static final int label_main=0x7f070021;
        public static final int label_settings=0x7f070026;
        public static final int label_sightpoint_play=0x7f070022;
        public static final int label_sightpoint_record=0x7f070023;
        public static final int label_sightpoints=0x7f070025;
        public static final int label_sights=0x7f070024;
        public static final int label_tourpoint_new=0x7f070028;
        public static final int label_tourpoint_play=0x7f070029;
        public static final int label_tourpoint_record=0x7f07002a;
        public static final int label_tourpoints=0x7f070027;
        public static final int label_tours=0x7f07002b;
        public static final int lindoguide=0x7f07002c;
        public static final int text_settings=0x7f07002d;
        public static final int text_sights=0x7f07002e;
        public static final int text_stop=0x7f07002f;
        public static final int text_tours=0x7f070030;
        public static final int title_setting_audio=0x7f070031;
        public static final int title_setting_audio_source=0x7f070032;
        public static final int title_setting_interval_play=0x7f070033;
        public static final int title_setting_interval_record=0x7f070034;
        public static final int title_setting_radius_play=0x7f070035;
        public static final int title_setting_radius_record=0x7f070036;
        public static final int toggle_lock_off=0x7f070037;
        public static final int toggle_lock_on=0x7f070038;
    }
    public static final class style {
        public static final int lindoguide=0x7f080000;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
