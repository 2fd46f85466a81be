/*
 * Shows a pull-to-refresh list of complaints that other users filed against the current user, and
 * for rental-car kinds lets the user open an appeal dialog for each one. initView inflates the
 * layout and calls request, which gives the list a listener; the list then calls getData for each
 * page and getItemView for each row. getCellView fills a recycled row and calls show when its
 * appeal button is tapped. mType is set once in initView and decides both the query type and
 * whether the appeal button appears.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.QueryComplainRequest;
import com.ixradex.model.base.ComplainViewModel;
import com.ixradex.model.enums.EnumComplainType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;

import java.text.SimpleDateFormat;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class OwnerFaultView extends LinearLayout {
	private ExiuPullToRefresh mListView;
	private BaseFragment mBaseFragment;
	/**
	 * Kind of list chosen by the caller, 1 to 6. request maps it to a complaint type, and
	 * getCellView reads it again for every row to decide whether the appeal button is shown.
	 */
	private int mType;

	public OwnerFaultView(Context context) {
		super(context);
	}

	public OwnerFaultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called once, before anything else touches mListView. Until then mListView is null
	 * and no data is loaded.
	 */
	public void initView(BaseFragment baseFragment, int type) {
		mBaseFragment = baseFragment;
		mType = type;
		View view = View.inflate(getContext(), R.layout.view_owner_fault_list,
				null);
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		mListView = (ExiuPullToRefresh) view.findViewById(R.id.owner_fault_lv);

		View emptyView = LayoutInflater.from(getContext()).inflate(
				R.layout.emptyview, null);

		mListView.setBlankView(emptyView);
		// Loading starts here, so rows can only appear after the layout and the empty view are in
		// place.
		request(type);
	}

	/**
	 * type is captured by the anonymous listener, so every page the list asks for later uses the
	 * same complaint type.
	 */
	private void request(final int type) {
		mListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

			@Override
			public void getData(Page page, ExiuCallBack callback) {
				QueryComplainRequest request = new QueryComplainRequest();
				// Only complaints received by the logged-in user are asked for. The user id is
				// read again on each page request.
				request.setReceiveUserId(Const.getUSER().getUserId());
				// Values outside 1 to 6 match no case, so the request is sent with its type never
				// set.
				switch (type) {
				case 1:
					request.setType(EnumComplainType.DesignatedDrivingConsumerOrderReceived);//聘用方代驾
					break;
				case 2:
					request.setType(EnumComplainType.DesignatedDrivingServiceProviderOrderReceived);//被聘方代驾
					break;
				case 3:
					request.setType(EnumComplainType.CarpoolConsumerOrderReceived);//拼车聘用方
					break;
				case 4:
					request.setType(EnumComplainType.CarpoolServiceProviderOrderReceived);//拼车被聘用方
					break;
				case 5:
					request.setType(EnumComplainType.RentalCarConsumerOrderReceived);//聘用方租车
					break;
				case 6:
					request.setType(EnumComplainType.RentalCarServiceProviderOrderReceived);//被聘方租车
					break;	
				}
				// The list's callback receives the page result, so paging and row building are
				// left to ExiuPullToRefresh.
				ExiuNetWorkFactory.getInstance().complainQuery(page, request,
						callback);
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent,
					Object item) {
				return getCellView(position, convertView, parent, item);
			}
		});
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private View getCellView(int position, View convertView, ViewGroup parent,
			Object item) {
		ViewHolder holder;
		// Standard row recycling. A new row is inflated only when the list has no old one to
		// reuse. Otherwise the holder kept in the tag gives the child views without looking them
		// up again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(this.getContext(),
					R.layout.view_owner_fault_lv_item, null);

			holder.complain = (Button) convertView.findViewById(R.id.complain);
			// The button's original background, text and colors are saved from the freshly
			// inflated layout. A recycled row that was greyed out as appealed can then be put back
			// to its normal look when it shows an item that is not yet appealed.
			holder.complainBg = holder.complain.getBackground();
			holder.complainText = holder.complain.getText();
			holder.complainColors = holder.complain.getTextColors();
			holder.fault_num_tv = (TextView) convertView
					.findViewById(R.id.fault_num_tv);
			holder.fault_reason_tv = (TextView) convertView
					.findViewById(R.id.fault_reason_tv);
			holder.fault_date_tv = (TextView) convertView
					.findViewById(R.id.fault_date_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ComplainViewModel model = (ComplainViewModel) item;
		// Rows are numbered from the list position, not from the model, so position 0 shows "第1次"
		// and position 4 shows "第5次".
		holder.fault_num_tv.setText("第" + (position + 1) + "次");
		holder.fault_reason_tv.setText(model.getComplainContent());
		// With no create date the text is cleared, so a recycled row never keeps the date of the
		// item it showed before.
		if (model.getCreateDate() == null) {
			holder.fault_date_tv.setText("");
		} else {
			holder.fault_date_tv.setText(new SimpleDateFormat("yyyy-MM-dd")
					.format(model.getCreateDate()));
		}
		// Only the two rental-car kinds can be appealed. Every other kind hides the button
		// entirely.
		if (mType == 5 || mType == 6) {
			holder.complain.setVisibility(View.VISIBLE);
			if (!model.getIsAppealed()) {
				// All three saved values are restored before the click listener is set, which
				// undoes any greyed-out state left on a reused row.
				holder.complain.setBackground(holder.complainBg);
				holder.complain.setText(holder.complainText);
				holder.complain.setTextColor(holder.complainColors);
				holder.complain.setClickable(true);
				holder.complain.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						show(model);
					}
				});
			} else {
				// Already appealed: the button is greyed out with fixed text and gray color so it
				// reads as done.
				holder.complain.setClickable(false);
				holder.complain
						.setBackground(getResources().getDrawable(R.drawable.shape_gray_btn_bg));
				holder.complain.setText("已申诉");
				holder.complain.setTextColor(Color.GRAY);
			}
		} else {
			holder.complain.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Opens a full-screen dialog holding an ExiuRentalComplainView for this complaint and the
	 * current mType.
	 */
	protected void show(ComplainViewModel model) {
		BaseHeaderDialog dialog = new BaseHeaderDialog(this.getContext(),
				com.ixradex.exiucarowner.R.style.Transparent);
		ExiuRentalComplainView complainView = new ExiuRentalComplainView(getContext());
		complainView.init(BaseMainActivity.getActivity(), dialog, model, mType);
		dialog.setContentView(complainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		complainView.setOnAlbumPictureClickListener(new ExiuRentalComplainView.OnAlbumPictureClickListener() {
			@Override
			public void uploadPictureSuccess() {
				// When the appeal's pictures upload successfully, the whole list is reloaded, so
				// the row can pick up its new appealed state and switch to the greyed-out button.
				if (mListView!=null) {
					mListView.refresh();
				}
			}
		});
		dialog.show();

	}

	/**
	 * Child views of one row, plus the button's original background, text and colors captured when
	 * the row was first inflated.
	 */
	class ViewHolder {
		TextView fault_num_tv;
		TextView fault_reason_tv;
		TextView fault_date_tv;
		Button complain;
		Drawable complainBg;
		CharSequence complainText;
		ColorStateList complainColors;
	}
}
