/*
 * Fixed Chinese UI strings for the panel and the detail screen. Each *_PREFIX label ends in a
 * full-width colon so that a value can follow directly.
 */
package org.hv.view.util;

public class StringRes {
	public static final String PANEL_TITLE = "精品推荐";
	public static final String DESCRIPTION_TITLE = "应用简介";
	public static final String RECOMMEND_TITLE = "相关推荐";
	public static final String EMPTY_RECOMMEND_TEXT = "暂无推荐";
	public static final String BUY_TEXT = "免费下载";
	/**
	 * Alias of BUY_TEXT, so the two always hold the same text.
	 */
	public static final String BUY_DEFAULT_TEXT = BUY_TEXT;
	public static final String CART_TEXT = "稍后下载";
	public static final String TITLE_PREFIX = "名称：";
	public static final String DATE_PREFIX = "日期：";
	public static final String COUNT_PREFIX = "下载：";
	public static final String AUTHOR_PREFIX = "作者：";
	public static final String SIZE_PREFIX = "大小：";
	public static final String SOURCE_PREFIX = "来源：";
}
