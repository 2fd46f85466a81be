/*
 * Plain int codes 1 to 5 for where a user came from; nothing restricts a stored value to them.
 */
package com.ixradex.model.account;

public class UserSourceType {
	//车主
	public static final int Car = 1;

	//分享流量
	public static final int ShareTraffic = 2;

	//电话预约
	public static final int PhoneCall = 3;

	//缘分朋友圈
	public static final int FateFriends = 4;

	//车友拼车爬虫
	public static final int CarPoolCrawling = 5;
}
