/*
 * Public-field holder for one reading item: an int id, a title and its pictures.
 */
package com.ixradex.model.ad;

import java.util.List;

import net.draberex.component.image.PicStorage;

/**
 *精彩生活导读 
 *
 */
public class IntroductoryViewModel {
	public int id;
	
	public String title;
	
	public List<PicStorage> image;
}
