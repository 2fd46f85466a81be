/*
 * Names six sharing channels as final string constants, so unlike the other label classes they
 * cannot be reassigned.
 */
package com.ixradex.model.exiuboss;

public class EnumExiuBossShareType 
{
	public static final String Message = "短信";
	public static final String WeChatFriends = "微信好友";
	public static final String WeChatFriendsCircle = "微信朋友圈";
	public static final String SinaWeibo = "新浪微博";
	public static final String QQ = "QQ";
	public static final String QQZone = "QQ空间";
}
