/*
 * Base for the red-packet detail screens: inflates a shared frame, tints the header with the
 * colour from LuckyMoneyMainFragment.getColor and shows the user's avatar and nickname. Each
 * subclass supplies the body view and fills the description; getChild is called before display.
 */
package com.ixradex.fragment.luckymoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.common.CircleImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.util.ImageViewHelper;

public abstract class LuckyMoneyDetailBaseFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_luckymoney_detail_base, null);
		LinearLayout content = (LinearLayout) view.findViewById(com.ixradex.exiucarowner.R.id.content);
		TextView desc = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.desc);
		TextView name = (TextView) view.findViewById(com.ixradex.exiucarowner.R.id.name);
		CircleImageView imageView = (CircleImageView) view.findViewById(net.draberex.R.id.icon);
		setHeaderColor(LuckyMoneyMainFragment.getColor());
		ImageViewHelper
				.displayImage(imageView,
						ImageViewHelper.getFirstUrlFromPicStorages(Const.getUSER()
								.getHeadPortrait()),
						R.drawable.head_portrait_un);
		name.setText(Const.getUSER().getNickName() + "的红包");
		// The subclass body fills the content container in both directions.
		content.addView(getChild(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		display(desc);
		return view;
	}

	/**
	 * Called once per onCreateView; the returned view must not already have a parent.
	 */
	protected abstract View getChild();

	/**
	 * Receives the description view after the body has been added.
	 */
	protected abstract void display(TextView textView);
}
