/*
 * Holds the names of the icon cache folder and its files, a network type name, and log messages.
 * It also holds the Chinese texts of the slider's labels, buttons, install dialog and download
 * notices.
 */
package com.ixtavia.bsl.util;

/**
 * Names, file names and the texts the slider SDK shows.
 */
public class Constants {
	/**
	 * Goes in front of a package name, in the form Android uses for package URIs, such as
	 * package:com.example.app.
	 */
	public static final String PACKAGE_SCHEME_PREFIX = "package:";
	/** The mobile network type, as AppHelper.getNetworkType names it. */
	public static final String NET_TYPE_MOBILE = "mobile";
	/**
	 * Folder under the app's cache directory where ImageUtils.loadIcon keeps icons. Each is stored
	 * through AppUtils.getCacheFile as <app id>.png.
	 */
	public static final String IMAGE_DIR = "bsl_icons";
	public static final String ICON_FILE_NAME = "icon.png";
	public static final String BANNER_FILE_SUFFIX = "_banner.png";

	/**
	 * These texts are shown as they stand.
	 */
	public static final String DETAIL_TEXT = "查看详情";
	public static final String ACTION_TEXT = "查看";
	public static final String LABEL_AUTHOR = "作者：";
	public static final String LABEL_PRICE = "价格：";
	public static final String LABEL_RATING = "评分：";
	public static final String LABEL_SIZE = "大小：";
	public static final String LABEL_DATE = "日期：";
	public static final String LABEL_SOURCE = "来源：";
	public static final String LABEL_DESCRIPTION = "应用介绍";
	public static final String LABEL_RECOMMEND = "相关推荐";
	public static final String LABEL_LEFT_TAB = "免费下载";
	public static final String LABEL_RIGHT_TAB = "分享";
	public static final String LABEL_INSTALLED = "打开";
	public static final String LABEL_DOWNLOADED = "安装";
	public static final String LABEL_DOWNLOADING = "下载中";
	public static final String LABEL_PAUSED = "已暂停";
	public static final String LABEL_INSTALLING = "安装中";
	public static final String LABEL_DIALOG_TITLE = "下载完成，是否安装？";
	/**
	 * Has the same text as LABEL_DOWNLOADED.
	 */
	public static final String LABEL_CONFIRM = "安装";
	public static final String LABEL_CANCEL = "取消";
	public static final String SHARE_CHOOSER_TITLE = "分享到";
	public static final String NO_SPACE_MESSAGE = "存储空间不足，无法下载";
	public static final String NON_WIFI_DOWNLOAD_PREFIX = "当前不是WIFI网络，";
	public static final String NON_WIFI_DOWNLOAD_SUFFIX = "将在连接WIFI后继续下载";
	public static final String WIFI_RESUME_PREFIX = "已连接WIFI，";
	public static final String WIFI_RESUME_SUFFIX = "继续下载";
	public static final String INSTALL_NOTIFICATION_TITLE = "安装完成，点击打开";
	public static final String LOG_DOWNLOADED_APP_INSTALLED = "downloaded app installed";
	public static final String LOG_PENDING_APP_INSTALLED = "pending app installed";
}
