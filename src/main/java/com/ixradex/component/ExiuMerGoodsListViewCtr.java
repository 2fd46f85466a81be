package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.acrorder.AcrBuyProductViewModel;
import com.ixradex.model.acrorder.SubmitBuyCartRequest;
import com.ixradex.model.acrstore.AcrStoreBuyCartViewModel;

/**
 * Goods of an order, store by store: each product with its count and price, and each store's
 * freight when the goods are delivered.
 */
public class ExiuMerGoodsListViewCtr extends LinearLayout {

	private SubmitBuyCartRequest mRequest;
	private boolean mWithFreight;
	private BaseFragment mFragment;

	public ExiuMerGoodsListViewCtr(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setBaseFragment(BaseFragment fragment) {
		mFragment = fragment;
	}

	public void setInputValue(SubmitBuyCartRequest request) {
		mRequest = request;
	}

	public void initView() {
		refrash(mRequest, false);
	}

	/** Shows the request again; withFreight adds each store's freight. */
	public void refrash(SubmitBuyCartRequest request, boolean withFreight) {
		mRequest = request;
		mWithFreight = withFreight;
		removeAllViews();
		if (mRequest == null || mRequest.getAcrStoreList() == null) {
			return;
		}
		for (AcrStoreBuyCartViewModel store : mRequest.getAcrStoreList()) {
			addLine(store.getName());
			for (AcrBuyProductViewModel product : store.getProducts()) {
				addLine("  " + product.getName() + " x" + product.getCount() + "  ¥" + product.getPrice());
			}
			if (mWithFreight) {
				addLine("  运费 ¥" + store.getSumFreight());
			}
		}
	}

	private void addLine(String text) {
		TextView line = new TextView(getContext());
		line.setText(text);
		addView(line);
	}

	/** Price of all goods, with the freight when it is shown. */
	public double allPrice() {
		double sum = 0;
		if (mRequest != null && mRequest.getAcrStoreList() != null) {
			for (AcrStoreBuyCartViewModel store : mRequest.getAcrStoreList()) {
				for (AcrBuyProductViewModel product : store.getProducts()) {
					sum += product.getPrice() * product.getCount();
				}
				if (mWithFreight) {
					sum += store.getSumFreight();
				}
			}
		}
		return sum;
	}
}
