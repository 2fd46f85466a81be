/*
 * Holds a picture folder's name, path, cover item and image list; two folders are equal when both
 * path and name match, ignoring case.
 */
package com.ixradex.component.picture.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable{
	public String name;
	public String path;
	public ImageItem cover;
	public ArrayList<ImageItem> images;
	@Override
	public boolean equals(Object o) {
		try {
			ImageFolder other = (ImageFolder) o;
			return this.path.equalsIgnoreCase(other.path)&&this.name.equalsIgnoreCase(other.name);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		// Reached only when the cast fails, so any non-ImageFolder argument falls back to identity
		// comparison.
		return super.equals(o);
	}
	
}
