/*
 * Holds the share title, content and URL text, plus an int id, all as public fields with no logic.
 */
package com.ixradex.model.store;

public class ExiuStoreShareeLuckyMoneyViewModel {
	
	public String shareTitle;
	
	public String shareContent;
	
	public String shareUrl;
	
	public int luckMoneyId;
}
