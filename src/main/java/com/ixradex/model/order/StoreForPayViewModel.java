/*
 * Groups, for one store, the payable products together with the user coupons usable on each. The
 * nested ProductWithCouponViewModel holds a product's id, name, price, repair flag and order type
 * string plus its coupon list, and setSelectCard sets up that list's selection and use counts from
 * each coupon's own defaults.
 */
package com.ixradex.model.order;

import com.ixradex.model.coupon.UserCouponViewModel;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

//商铺下的产品和卡券
public class StoreForPayViewModel {

	private int storeId;
	private String name;
	private List<ProductWithCouponViewModel> productWithCoupons;

	public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ProductWithCouponViewModel> getProductWithCoupons() {
		return productWithCoupons;
	}

	public void setProductWithCoupons(List<ProductWithCouponViewModel> productWithCoupons) {
		this.productWithCoupons = productWithCoupons;
	}

	public static class ProductWithCouponViewModel {
		private Integer productId;
		private String name;
		private boolean isRepaire;
		private double price;
		private String enumsOrderType;
		private List<UserCouponViewModel> coupons;

//		默认选中
		public void setSelectCard() {
			if(null != coupons){
				Observable.from(coupons).subscribe(new Action1<UserCouponViewModel>() {
					@Override
					public void call(UserCouponViewModel userCouponViewModel) {
						userCouponViewModel.setSelect(userCouponViewModel.isDefaultSelected());
						userCouponViewModel.setUseCount(userCouponViewModel.getAvailiableCount());
					}
				});
			}
		}
		public Integer getProductId() {
			return productId;
		}

		/**
		 * Takes a primitive int although the field and getter are Integer, so this setter can
		 * never set the id back to null.
		 */
		public void setProductId(int productId) {
			this.productId = productId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isRepaire() {
			return isRepaire;
		}

		public void setRepaire(boolean repaire) {
			isRepaire = repaire;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public String getEnumsOrderType() {
			return enumsOrderType;
		}

		public void setEnumsOrderType(String enumsOrderType) {
			this.enumsOrderType = enumsOrderType;
		}

		public List<UserCouponViewModel> getCoupons() {
			return coupons;
		}

		public void setCoupons(List<UserCouponViewModel> coupons) {
			this.coupons = coupons;
		}
	}
}
