/*
 * Records one share by a user: the date as text, the type and the URL.
 */
package com.ixradex.model.exiuboss;

public class ExiuBossShareViewModel 
{
	public int userId;
	public String shareDate;
	public String shareType;
	public String shareUrl;
	
}
