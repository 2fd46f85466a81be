/*
 * Callback contract for OBD requests: success with a device list, old-style success with user
 * info, or old-device binding failure.
 */
package com.ixradex.util;

import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.model.account.OBDUserInfo;

import java.util.List;

public interface OBDRequestListener {
	void doAfterSuccess(List<ObdDeviceVO> devices);

	void doOldAfterSuccess(OBDUserInfo obdUserInfo);

	public void bindOldObdFailure();
}
