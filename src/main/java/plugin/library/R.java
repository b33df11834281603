package plugin.library;

public final class R {
	private R() { }
	public static final class drawable {
		private drawable() { }
		public static final int ic_maps_indicator_current_position_anim1=0x7f0800c2;
		public static final int banner=0x7f08009e;
		public static final int ic_menu_camera=0x7f0800c5;
		public static final int ic_maps_indicator_current_position=0x7f0800c1;
		public static final int corona_statusbar_icon_default=0x7f0800b2;
		public static final int ic_menu_refresh=0x7f0800c6;
		public static final int ic_maps_indicator_current_position_anim2=0x7f0800c3;
		public static final int ic_maps_indicator_current_position_anim3=0x7f0800c4;
	}

	public static final class xml {
		private xml() { }
		public static final int file_paths=0x7f140002;
		public static final int network_security_config=0x7f140005;
	}

	public static final class mipmap {
		private mipmap() { }
		public static final int ic_launcher=0x7f0f0000;
	}

	public static final class raw {
		private raw() { }
		public static final int corona_asset_widget_theme_ios_2x=0x7f100010;
		public static final int corona_asset_widget_theme_android=0x7f100004;
		public static final int corona_asset_widget_theme_android_holo_light_2x=0x7f10000a;
		public static final int corona_asset_widget_theme_android_2x=0x7f100005;
		public static final int corona_asset_widget_theme_onoff_mask=0x7f100011;
		public static final int corona_asset_widget_theme_android_holo_dark=0x7f100006;
		public static final int corona_asset_widget_theme_ios=0x7f10000c;
		public static final int corona_asset_widget_theme_android_holo_dark_2x=0x7f100007;
		public static final int corona_asset_widget_theme_ios7_4x=0x7f10000f;
		public static final int corona_asset_widget_theme_android_holo_light_4x=0x7f10000b;
		public static final int corona_asset_widget_theme_ios7_2x=0x7f10000e;
		public static final int corona_asset_widget_theme_onoff_mask_android_holo=0x7f100012;
		public static final int corona_asset_widget_theme_pickerwheel_mask=0x7f100013;
		public static final int corona_asset_widget_theme_android_holo_light=0x7f100009;
		public static final int corona_asset_widget_theme_android_holo_dark_4x=0x7f100008;
		public static final int corona_asset_widget_theme_ios7=0x7f10000d;
		public static final int corona_map_view2=0x7f100015;
	}

}
