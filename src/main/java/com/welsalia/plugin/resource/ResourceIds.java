/*
 * Gathers constant strings in two nested holder classes: image locations built from one
 * package-style path prefix, plus the dialog title and the loading text.
 */
package com.welsalia.plugin.resource;

/**
 * 插件使用的图片（类路径下的资源路径）和文字
 */
public final class ResourceIds {

	/** 图片路径，.9.png为九妹图 */
	public static final class DrawableIds {
		/**
		 * Every image path below is this prefix plus a file name; for example, dialogBackground
		 * becomes /com/welsalia/plugin/resource/dialog_background.9.png, and the leading slash
		 * makes it an absolute class-path location.
		 */
		private static final String PATH = "/com/welsalia/plugin/resource/";
		public static final String dialogBackground = PATH + "dialog_background.9.png";
		public static final String titleBackground = PATH + "title_background.9.png";
		public static final String titleBarBackground = PATH + "title_bar_background.9.png";
		public static final String backIcon = PATH + "back_icon.9.png";
		public static final String closeIcon = PATH + "close_icon.9.png";
		public static final String moreIcon = PATH + "more_icon.9.png";
		public static final String titleBar = PATH + "title_bar.png";
		public static final String backButton = PATH + "back_button.png";
		public static final String closeButton = PATH + "close_button.png";
		public static final String panelBackground = PATH + "panel_background.png";
		public static final String loadingBackground = PATH + "loading_background.png";
		public static final String arrowIcon = PATH + "arrow_icon.png";
		public static final String progressDrawable = PATH + "progress.png";
	}

	/** 文字 */
	public static final class StringIds {
		public static final String dialogTitle = "提示";
		public static final String loadingText = "正在加载，请稍候…";
	}
}
