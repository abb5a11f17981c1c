package com.velrorio.buzzed;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int alarm_btn=0x7f020001;
        public static final int black=0x7f020002;
        public static final int buzz=0x7f020003;
        public static final int buzzed=0x7f020004;
        public static final int call_button=0x7f020005;
        public static final int clock2=0x7f020006;
        public static final int contacts=0x7f020007;
        public static final int create_alarm=0x7f020008;
        public static final int cup=0x7f020009;
        public static final int date_picker=0x7f02000a;
        public static final int general_bg=0x7f02000b;
        public static final int green=0x7f02000c;
        public static final int icon=0x7f02000d;
        public static final int loading=0x7f02000e;
        public static final int map_button=0x7f02000f;
        public static final int new_contact=0x7f020010;
        public static final int red=0x7f020011;
        public static final int settings_btn=0x7f020012;
        public static final int stop_button=0x7f020013;
        public static final int yellow=0x7f020014;
        public static final int yellow_button=0x7f020015;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f070014;
        public static final int aboutButton=0x7f07001e;
        public static final int addContactButton=0x7f070012;
        public static final int addFriendsButton=0x7f07001d;
        public static final int alarmButton=0x7f070009;
        public static final int alarmList=0x7f070000;
        public static final int callWhom=0x7f070019;
        public static final int cancelBtn=0x7f07000a;
        public static final int contactText=0x7f07000d;
        public static final int currentLocBtn=0x7f070007;
        public static final int dateHolder=0x7f070010;
        public static final int dateText=0x7f07000c;
        public static final int date_time=0x7f070002;
        public static final int delete=0x7f07001a;
        public static final int done=0x7f07000b;
        public static final int image=0x7f070015;
        public static final int listView1=0x7f070013;
        public static final int name=0x7f070003;
        public static final int nameHolder=0x7f07000f;
        public static final int name_textView=0x7f070017;
        public static final int newAlarmButton=0x7f070001;
        public static final int num=0x7f070004;
        public static final int number=0x7f070016;
        public static final int phoneButton=0x7f070005;
        public static final int progress_text=0x7f07001c;
        public static final int replace=0x7f07001b;
        public static final int settingsButton=0x7f070006;
        public static final int stopBtn=0x7f070018;
        public static final int taxiButton=0x7f070008;
        public static final int timeHolder=0x7f070011;
        public static final int timeText=0x7f07000e;
    }
    public static final class layout {
        public static final int about_page=0x7f030000;
        public static final int alarm_display=0x7f030001;
        public static final int alarm_listview=0x7f030002;
        public static final int buzzed=0x7f030003;
        public static final int create_alarm=0x7f030004;
        public static final int favorites_display=0x7f030005;
        public static final int favorites_listview=0x7f030006;
        public static final int on_alarm=0x7f030007;
        public static final int options=0x7f030008;
        public static final int phone_favorites_display=0x7f030009;
        public static final int progress=0x7f03000a;
        public static final int settings=0x7f03000b;
        public static final int sms_favorites_display=0x7f03000c;
        public static final int splash=0x7f03000d;
    }
    public static final class string {
        public static final int Done=0x7f050003;
        public static final int Submit=0x7f050004;
        public static final int aboutButton=0x7f050016;
        public static final int action_settings=0x7f050001;
        public static final int addFriendsButton=0x7f050015;
        public static final int addresss=0x7f050021;
        public static final int alarm_hello=0x7f05002b;
        public static final int app_name=0x7f050000;
        public static final int callButtonNotification=0x7f05000b;
        public static final int callWhom=0x7f05002f;
        public static final int cancel=0x7f050027;
        public static final int city_hint=0x7f050032;
        public static final int contact=0x7f050024;
        public static final int contactName=0x7f050018;
        public static final int contact_button=0x7f05001f;
        public static final int createAlarm=0x7f05000e;
        public static final int currentDate=0x7f050013;
        public static final int currentTime=0x7f050014;
        public static final int date=0x7f050011;
        public static final int date2=0x7f050025;
        public static final int datePicker=0x7f050006;
        public static final int date_time=0x7f050020;
        public static final int image=0x7f05001c;
        public static final int locality_hint=0x7f050031;
        public static final int location=0x7f050017;
        public static final int message=0x7f050023;
        public static final int name=0x7f05001b;
        public static final int newAlarm=0x7f050005;
        public static final int new_contact=0x7f050019;
        public static final int new_contactNotification=0x7f05001a;
        public static final int number=0x7f05001d;
        public static final int on_off=0x7f05002e;
        public static final int open_contacts_list=0x7f050029;
        public static final int prompt_date_picker=0x7f050028;
        public static final int prompt_time_picker=0x7f05002a;
        public static final int search_hint=0x7f050030;
        public static final int searchbutton_hint=0x7f050033;
        public static final int sendLocationNotification=0x7f05000d;
        public static final int setAlarm=0x7f050002;
        public static final int setAlarmNotification=0x7f050009;
        public static final int setNewAlarmNotification=0x7f05000f;
        public static final int set_date=0x7f050007;
        public static final int set_time=0x7f050008;
        public static final int settingsNotification=0x7f05000a;
        public static final int shows_number=0x7f050022;
        public static final int still_loading=0x7f05002c;
        public static final int stop_alarm=0x7f05002d;
        public static final int taxiButtonNotification=0x7f05000c;
        public static final int test=0x7f05001e;
        public static final int time=0x7f050010;
        public static final int time2=0x7f050026;
        public static final int togglebutton=0x7f050012;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
    }
}
