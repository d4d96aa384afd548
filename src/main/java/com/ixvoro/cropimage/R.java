package com.ixvoro.cropimage;

public final class R {
	public static final class drawable {
		public static final int ic_launcher=0x7f020042;
		public static final int dialog_gray = 0x7f020038;
		public static final int dialog_progressbar_mini = 0x7f02003d;
		public static final int gl_indicator_autocrop=0x7f020040;
		public static final int gl_indicator_autocrop2=0x7f020041;
		public static final int crop_selector = 0x7f020032;
	}

	public static final class string {
		public static final int app_name=0x7f050000;
		public static final int action_settings=0x7f050001;
		public static final int hello_world=0x7f050002;
	}

	public static final class id {
		public static final int action_settings=0x7f070095;
		public static final int gl_modify_avatar_image = 0x7f070014;
		public static final int Button_crop = 0x7f070015;
		public static final int pg = 0x7f07004e;
		public static final int loading_title = 0x7f07004f;
	}

	public static final class menu {
		public static final int main=0x7f0b0000;
	}

	public static final class layout {
		public static final int activity_crop=0x7f030004;
		public static final int dialog_loading = 0x7f030013;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f090000;
		public static final int activity_vertical_margin=0x7f090001;
	}

	public static final class color {
		public static final int actionbar_title_drawer_bg = 0x7f080000;
		public static final int txt_cancel = 0x7f080001;
	}

	public static final class style {
		public static final int AppBaseTheme=0x7f060000;
		public static final int AppTheme=0x7f060001;
		public static final int LodingDialog = 0x7f060002;
	}
}
