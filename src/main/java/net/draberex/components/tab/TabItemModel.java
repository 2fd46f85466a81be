package net.draberex.components.tab;

import android.graphics.drawable.Drawable;

/**
 * 标签项: 文字、图标、消息数和是否显示红点
 */
public class TabItemModel {

	private String text;
	private Drawable img;
	private int messageCount;
	private boolean showIcon;

	public String getText() {
		return text;
	}

	public Drawable getImg() {
		return img;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public boolean isShowIcon() {
		return showIcon;
	}
}
