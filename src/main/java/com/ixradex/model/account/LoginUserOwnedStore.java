/*
 * Describes one store owned by the logged-in user: name, source, apply status, id, primary and
 * secondary categories, store type and permission flags. All members are plain stored fields with
 * no derived values. The boolean flags default to false and the id to 0 until set, so a missing
 * value reads as no permission and id 0.
 */
package com.ixradex.model.account;

import com.ixradex.model.clientresource.StoreCategoryViewModel;
import com.ixradex.model.enums.OwnStoreType;

import java.util.List;

public class LoginUserOwnedStore {
	private String applyStatus;
	private String name;
	private String source;
	private StoreCategoryViewModel storeCategory;
	/**
	 * A primitive int, so an unset id is 0 and cannot be told apart from a store whose id is 0.
	 */
	private int storeId;

	public boolean isCanPublishSpecialAcrProduct() {
		return canPublishSpecialAcrProduct;
	}

	public void setCanPublishSpecialAcrProduct(boolean canPublishSpecialAcrProduct) {
		this.canPublishSpecialAcrProduct = canPublishSpecialAcrProduct;
	}

	private boolean canPublishSpecialAcrProduct;
	private boolean canEditRetailChargeCoefficient;

	public boolean isCanEditRetailChargeCoefficient() {
		return canEditRetailChargeCoefficient;
	}

	public void setCanEditRetailChargeCoefficient(boolean canEditRetailChargeCoefficient) {
		this.canEditRetailChargeCoefficient = canEditRetailChargeCoefficient;
	}

	public boolean isStoreMigrationable() {
		return isStoreMigrationable;
	}

	public void setStoreMigrationable(boolean storeMigrationable) {
		isStoreMigrationable = storeMigrationable;
	}

	/**
	 * The accessors are isStoreMigrationable and setStoreMigrationable, so bean tools see a
	 * property named storeMigrationable, while field-based serializers use the field name
	 * isStoreMigrationable.
	 */
	private boolean isStoreMigrationable;

	public OwnStoreType getStoreType()
	{
		return storeType;
	}

	public void setStoreType(OwnStoreType storeType)
	{
		this.storeType = storeType;
	}

	/**
	 * storeType is an enum reference and stays null until set, so callers that switch on it must
	 * handle null first.
	 */
	private OwnStoreType storeType;
	public void setSecStoreCategory(List<StoreCategoryViewModel> secStoreCategory) {
		this.secStoreCategory = secStoreCategory;
	}
	public List<StoreCategoryViewModel> getSecStoreCategory() {
		return secStoreCategory;
	}
	/**
	 * The list is stored as passed in, with no copy, and may be null or empty.
	 */
	private List<StoreCategoryViewModel> secStoreCategory;
	public String getApplyStatus() {
		return applyStatus;
	}
	public void setApplyStatus(String value) {
		this.applyStatus = value;
	}
	public String getName() {
		return name;
	}
	public void setName(String value) {
		this.name = value;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String value) {
		this.source = value;
	}
	public StoreCategoryViewModel getStoreCategory() {
		return storeCategory;
	}
	public void setStoreCategory(StoreCategoryViewModel value) {
		this.storeCategory = value;
	}
	public int getStoreId() {
		return storeId;
	}
	public void setStoreId(int value) {
		this.storeId = value;
	}
}
