package com.eltaria.tool;

/** Automatically generated file. DO NOT MODIFY */
public final class R 
{

	public static final class drawable 
	{

		public static final int contact_bg0=0x7f020021;
		public static final int contact_bg1=0x7f020022;
		public static final int contact_bg2=0x7f020023;
		public static final int contact_bg3=0x7f020024;
		
		public static final int ic_launcher=0x7f020042;
	}
	
	public static final class style {
		public static final int AppBaseTheme=0x7f060000;

		public static final int AppTheme=0x7f060001;
	}
	public static final class string {

		public static final int app_name=0x7f050000;
	}
}
