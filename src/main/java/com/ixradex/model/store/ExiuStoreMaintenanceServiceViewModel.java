/*
 * Groups a brand's name and description with the list of maintenance products offered under it.
 */
package com.ixradex.model.store;

import java.util.List;

public class ExiuStoreMaintenanceServiceViewModel {
	public String brandName;
	public String brandDesc;
	public List<ExiuStoreMaintenanceViewModel> products;
}
