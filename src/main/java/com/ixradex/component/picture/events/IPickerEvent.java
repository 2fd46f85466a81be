package com.ixradex.component.picture.events;

import com.ixradex.component.picture.bean.ImageItem;

import java.util.List;

/**
 * Posted on the EventBus when the user has chosen or removed pictures: the pictures now chosen.
 */
public interface IPickerEvent {

	List<ImageItem> getSelected();

	String getDesc();
}
