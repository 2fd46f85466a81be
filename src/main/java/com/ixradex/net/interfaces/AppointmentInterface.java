/*
 * Declares paged listing plus adding, updating and deleting appointments, each reporting through a
 * CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.store.AppointmentViewModel;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

/**
 * 功能：预约
 * 
 */
public interface AppointmentInterface {

	/**
	 * Apart from paging, isBuyer is the only filter this query takes.
	 */
	void appointmentQueryAppointment(
			final Page page,
			final boolean isBuyer,
			final CallBack<Page<AppointmentViewModel>> pageCallback);
			
	void appointmentUpdateAppointment(
			final AppointmentViewModel appointmentViewModel,
			final CallBack<Void> callback);

	void appointmentDeleteAppointment(final int orderId,
			final CallBack<Void> callback);

	void appointmentAddAppointment(
			final AppointmentViewModel appointmentViewModel,
			final CallBack<Void> callback);

}
