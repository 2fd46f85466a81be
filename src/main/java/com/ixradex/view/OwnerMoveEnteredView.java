/*
 * Shows the car that blocks the user's way and offers two actions: an online chat with the car's
 * owner, or a move-car notice sent by the server. initView stores the fragment, car model and
 * message, inflates the layout, fills the plate number and photo, and wires both buttons to one
 * click listener. That listener either opens a chat or calls requestNotify.
 */
package com.ixradex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.account.UserCarViewModel;
import com.ixradex.model.movecar.MoveCarNotifyRequest;
import com.ixradex.model.movecar.MoveCarNotifyResponse;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMChatHelper;
import com.ixradex.util.ImageViewHelper;

import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

public class OwnerMoveEnteredView extends RelativeLayout {
	private BaseFragment mBaseFragment;
	private UserCarViewModel mModel;
	/**
	 * Notice text given to initView and sent unchanged by requestNotify.
	 */
	private String mMsg;

	public OwnerMoveEnteredView(Context context) {
		super(context);
	}

	public OwnerMoveEnteredView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(BaseFragment baseFragment, UserCarViewModel model, String msg) {
		// With a null model nothing is inflated or stored, so the view stays empty and neither
		// button exists to be clicked.
		if (model != null) {
			mBaseFragment = baseFragment;
			mModel = model;
			mMsg = msg;
			View view = View.inflate(getContext(), R.layout.view_owner_s_move_entered, null);
			addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			view.findViewById(R.id.move_online_btn).setOnClickListener(onClickListener);
			view.findViewById(R.id.move_notify_btn).setOnClickListener(onClickListener);

			TextView carNumberTv = (TextView) view.findViewById(R.id.car_number_text);
			carNumberTv.setText(model.getCarNumber());
			ImageView carImg = (ImageView) view.findViewById(R.id.car_img);
			requestImg(carImg, model.getCarPics());
		}
	}

	/**
	 * Both buttons share this listener and are told apart by view id. mModel is set whenever these
	 * buttons exist.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.move_online_btn) {
				IMChatHelper.initChat("c_", mModel.getUserId());
			} else if (id == R.id.move_notify_btn) {
				requestNotify();
			}
		}
	};

	/**
	 * Shows the first stored car picture and passes null where the other views pass a placeholder
	 * image.
	 */
	private void requestImg(ImageView imageView, List<PicStorage> picStorages) {
		ImageViewHelper.displayImage(imageView, ImageViewHelper.getFirstUrlFromPicStorages(picStorages), null);
	}

	private void requestNotify() {
		// The notice carries the sender's user id, the blocking car's plate number and the
		// message.
		MoveCarNotifyRequest request = new MoveCarNotifyRequest();
		request.setUserId(Const.getUSER().getUserId());
		request.setCarNumber(mModel.getCarNumber());
		request.setMessage(mMsg);
		ExiuNetWorkFactory.getInstance().moveCarNotify(request, new ExiuCallBack<MoveCarNotifyResponse>() {
			@Override
			public void onSuccess(MoveCarNotifyResponse result) {
				// Feedback is given only on success. The callback adds nothing for a failed
				// request.
				ToastUtil.showShort("已通知对方");
			}
		});
	}
}
