/*
 * Describes one picture by path, url and add time; two items are equal only when both paths are
 * non-empty, match ignoring case, and their add times are equal.
 */
package com.ixradex.component.picture.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ImageItem implements Serializable{
	public String path;
	public String url;
	public long addTime;
	@Override
	public boolean equals(Object o) {
		try {
			ImageItem other = (ImageItem) o;
			return !TextUtils.isEmpty(this.path)&&!TextUtils.isEmpty( other.path)&&this.path.equalsIgnoreCase(other.path)&&this.addTime==other.addTime;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return super.equals(o);
	}

}
