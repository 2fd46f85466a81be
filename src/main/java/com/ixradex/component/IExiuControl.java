package com.ixradex.component;

import net.draberex.components.ExiuEditView;

/**
 * Input control of this package. It is a net.draberex.components.IExiuControl, so ExiuEditView can
 * bind it; these controls report no edit-finish events.
 */
public interface IExiuControl<E> extends net.draberex.components.IExiuControl<E> {

	@Override
	default void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
	}
}
