/*
 * Shows one contact's phone numbers, each with a lookup result beside it, lists that contact's
 * call history grouped by day, and places calls to those numbers. initView reads the ContactInfo
 * passed under DuduDialDetailsFragmentPHONE and fills the header. An AsyncTask then queries the
 * call log for every number, sorts the records newest first, buckets them into integerMap through
 * contactInfoInfo and flattens the buckets into mList, which MyAdapter renders once onPostExecute
 * runs. dayTime, day, dayList, integerMap and mList hold the state of that one pass and are reset
 * at the start of initView. Calling goes through call(String), which resolves a ContactInfo and
 * checks balance and free time over the network before dialing.
 */
package com.ixradex.fragment.dial;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.dial.ContactInfo;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.AddressDao;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.SaveDataHelper;
import com.ixradex.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.draberex.component.utils.DateUtil;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.StringUtil;
import net.draberex.components.utils.ToastUtil;

/**
 * 显示该联系人详细通话信息
 *
 */
public class DuduDialDetailsFragment extends BaseFragment{
	private View inflate;
	private ListView lv_details;
	/**
	 * Argument key under which the caller stores the ContactInfo read in onCreateView.
	 */
	public static final String DuduDialDetailsFragmentPHONE = "DuduDialDetailsFragmentPhone";
	private ContactInfo contactInfo;
	/**
	 * Start, in epoch milliseconds, of the day bucket being filled; the background task sets it to
	 * today's local midnight and contactInfoInfo moves it back one day at a time.
	 */
	private long dayTime;
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	private final long DAYDATE = 24 * 60 * 60 * 1000;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		inflate = UIHelper.inflate(R.layout.fragment_dudu_details_view);
		// initView dereferences contactInfo right away, so this argument must be present.
		contactInfo = (ContactInfo) get(DuduDialDetailsFragmentPHONE);
		initView();
		return inflate;
	}

	private void initView() {
		inflate.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				popStack();
			}
		});
		inflate.findViewById(R.id.iv_call).setOnClickListener(onClickListener);
		TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
		lv_details = (ListView) inflate.findViewById(R.id.lv_details);
		ViewGroup parentView = (ViewGroup) lv_details.getParent();
		// The loading view is added beside the list and set as its empty view, so it shows until
		// the adapter delivers rows.
		View loadingView = UIHelper.inflate(getContext(), R.layout.rv_pull_loading_view);
		parentView.addView(loadingView);
		lv_details.setEmptyView(loadingView);

		LinearLayout llPhoneList = (LinearLayout) inflate.findViewById(R.id.ll_phone_list);
		AddressDao addressDao = new AddressDao();
		// A null phoneNumList means a single-number contact; otherwise each number in the list
		// gets its own line, and the same choice drives the query and the call button.
		if(contactInfo.phoneNumList == null) {
			addPhoneListView(llPhoneList, contactInfo.getPhoneNum() + "   " + addressDao.lookup(contactInfo.getPhoneNum()));
		}else {
			for (String s: contactInfo.phoneNumList) {
				addPhoneListView(llPhoneList, s + "   " + addressDao.lookup(s));
			}
		}
		
		// A name made only of digits once dashes are removed, such as 138-1234-5678, or an empty
		// name, shows as 无备注 instead.
		if (contactInfo.getName() != null) {
			// 过滤掉号码当做联系人的情况
			tv_name.setText(contactInfo.getName().replace("-", "").matches("\\d*") ? "无备注" : contactInfo.getName());// 填充姓名
		}

		// Resets the bucketing state so that a repeat of initView starts from day 1 with no
		// earlier records.
		mList.clear();
		integerMap.clear();
		dayList = new ArrayList<>();
		day = 1;
		// 填充listView
		new AsyncTask<Void, Void, Void>(){

			@Override protected Void doInBackground(Void... params) {
				// Start time for the minimum-duration padding below.
				final long start = System.currentTimeMillis();
				List<ContactInfo> dayOneList = new ArrayList<>();
				ContentResolver resolver = activity.getContentResolver();
				// 按联系人号码查询通话记录
				if(contactInfo.phoneNumList == null) {
					queryCallLog(dayOneList, resolver, contactInfo.getPhoneNum());
				}else {
					for (String s: contactInfo.phoneNumList) {
						queryCallLog(dayOneList, resolver, s);
					}
				}
				// Local midnight of today opens the first bucket, day 1.
				Calendar todayStart = Calendar.getInstance();
				todayStart.setTime(new Date());
				todayStart.set(Calendar.HOUR_OF_DAY, 0);
				todayStart.set(Calendar.MINUTE, 0);
				todayStart.set(Calendar.SECOND, 0);
				todayStart.set(Calendar.MILLISECOND, 0);
				dayTime = todayStart.getTime().getTime();

				// Sorts newest first, with a later date before an earlier one; contactInfoInfo
				// relies on this order because it only ever moves dayTime backwards.
				Collections.sort(dayOneList, new Comparator<ContactInfo>() {
					@Override public int compare(ContactInfo lhs, ContactInfo rhs) {
						return lhs.getDate() < rhs.getDate() ? 1 : lhs.getDate() == rhs.getDate() ? 0 : -1;
					}
				});
				int len = dayOneList.size();
				for (int i = 0; i < len; i ++) {
					contactInfoInfo(dayOneList.get(i));
				}

				// Keys sorted ascending put day 1 (today) first, so mList runs newest day first
				// and each day's records stay newest first.
				Set<Integer> integers = integerMap.keySet();
				TreeSet<Integer> keys = new TreeSet<>();
				keys.addAll(integers);
				for(Integer i: keys) {
					List<ContactInfo> contactInfos = integerMap.get(i);
					for (ContactInfo infoItem: contactInfos) {
						mList.add(infoItem);
					}
				}
				// Pads the task to at least 500 ms so the loading view does not just flash; for
				// example, 120 ms of work is followed by a 380 ms sleep.
				long d = System.currentTimeMillis() - start;
				if(d < 500) {
					SystemClock.sleep(500 - d);
				}
				return null;
			}

			// Runs on the main thread after mList is complete; if nothing was kept, the loading
			// view is hidden and a 暂无通话记录 view replaces it as the empty view.
			@Override protected void onPostExecute(Void aVoid) {
				lv_details.setAdapter(new MyAdapter());
				if(CollectionUtil.isEmpty(mList)) {
					View empty = UIHelper.getCollectEmpty("暂无通话记录");
					loadingView.setVisibility(View.GONE);
					parentView.addView(empty);
					lv_details.setEmptyView(empty);
				}
			}
		}.execute();
	}

	/**
	 * Appends one ContactInfo per call-log row for this number to dayOneList, after removing
	 * spaces from the number so it matches the number column exactly.
	 */
	private void queryCallLog(List<ContactInfo> dayOneList, ContentResolver resolver, String num) {
		String number = num.replace(" ", "");
		// Only name, date, duration and type are read; the sort string ends in limit 20, so each
		// number contributes at most its 20 newest records.
		Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{"name", "date", "duration", "type"}, "number=?", new String[]{number}, "date DESC limit 20");
		List<String> phoneNumList = new ArrayList<>();
		while (cursor.moveToNext()) {
			ContactInfo info = new ContactInfo();
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setPhoneNum(number);
			info.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
			info.setType(cursor.getInt(cursor.getColumnIndex("type")));
			info.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			dayOneList.add(info);
		}
		cursor.close();
	}

	/**
	 * Adds one 14sp text line under the previous ones, with a 10dp top margin.
	 */
	private void addPhoneListView(LinearLayout llPhoneList, String s) {
		if(s != null) {
			TextView textView = new TextView(activity);
			textView.setTextColor(UIHelper.getColor(R.color.C3));
			textView.setTextSize(14f);
			// Spaces are removed and an 11-digit run is regrouped 3-4-4, so 13812345678 shows as
			// 138 1234 5678; a 10-digit run becomes 3-4-3.
			textView.setText(s.replace(" ", "")
					.replaceAll("(\\d{3})(\\d{4})(\\d{3,4})", "$1 $2 $3"));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = ScreenUtil.dp2px(activity, 10);
			llPhoneList.addView(textView, layoutParams);
		}
	}

	private View.OnClickListener onClickListener= new View.OnClickListener() {
		@Override public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.iv_call) {
				// A single-number contact is dialed at once; with several numbers a dialog lists
				// them without spaces, and the chosen one is dialed.
				if(contactInfo.phoneNumList == null) {
					call(contactInfo.getPhoneNum());
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

					builder.setAdapter(new MyBaseAdapter<String>(contactInfo.phoneNumList) { @Override
					public MyViewHolder<String> getMyViewHolder() {
						return new MyViewHolder<String>() {
							private TextView name;
							@Override public View getView() {
								View inflate = View.inflate(getContext(), R.layout.mutil_number, null);
								name = (TextView) inflate.findViewById(R.id.name);
								return inflate;
							}
							@Override public void setData(String s, int position, View convertView, ViewGroup parent) {
								name.setText(s.replaceAll(" ", ""));
							}
						};
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row's position, the same index as in phoneNumList
						// because the dialog adapter is built from that list.
						call(contactInfo.phoneNumList.get(which));
					}
				});
					builder.show();

				}

			}
		}
	};

	/**
	 * dayList is the current day's bucket, integerMap maps day numbers (1 = today, 2 = yesterday,
	 * and so on) to buckets, and day is the number of the bucket being filled.
	 */
	private  List<ContactInfo> dayList = new ArrayList<>();
	private Map<Integer, List<ContactInfo>> integerMap = new HashMap<>();
	private Integer day = 1;

	/**
	 * Places one record in a day bucket, stepping back a day at a time until the record fits, so
	 * records must arrive newest first. With today's midnight T, a call at T+3h goes to day 1. A
	 * call at T-1h moves dayTime to T-24h and day to 2, then lands in a new list. A call at T-30h
	 * moves on to day 3. A day with no calls gets no key.
	 */
	private void contactInfoInfo(ContactInfo contactInfo) {
		// Inside the window [dayTime, dayTime + one day), the record is appended to the bucket,
		// and the first record creates that bucket from dayList.
		if (contactInfo.getDate() >= dayTime && contactInfo.getDate() < dayTime + DAYDATE) {
			List<ContactInfo> contactInfos = integerMap.get(day);
			if (contactInfos == null) {
				dayList.add(contactInfo);
				integerMap.put(day, dayList);
			} else {
				contactInfos.add(contactInfo);
			}
		} else if (contactInfo.getDate() < dayTime && contactInfo.getDate() > dayTime - DAYDATE * 200) {
			dayTime -= DAYDATE;
			day++;
			dayList = new ArrayList<>();
			contactInfoInfo(contactInfo);
		}
	}

	/**
	 * Flattened, display-ordered records built in the background and read by MyAdapter.
	 */
	private ArrayList<ContactInfo> mList = new ArrayList<>();

	public class MyAdapter extends BaseAdapter {
		@Override public int getCount() {
			return mList.size();
		}

		@Override public Object getItem(int position) {
			return mList.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through the viewHolder stored as the view tag. Each row shows the date
		 * and time as MM月dd日 HH:mm, an icon and text chosen by whether the duration is above zero,
		 * and the number.
		 */
		@Override public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder holder = null;
			if (convertView == null) {
				holder = new viewHolder();
				convertView = UIHelper.inflate(R.layout.item_dudu_details_content_new);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_date);
				holder.type = (ImageView) convertView.findViewById(R.id.iv_type);
				holder.duration = (TextView) convertView.findViewById(R.id.tv_duration);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			ContactInfo contactInfo = mList.get(position);
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			SimpleDateFormat dateFormatMonth = new SimpleDateFormat("MM");
			SimpleDateFormat dateFormatDay = new SimpleDateFormat("dd");

			Date date = new Date(contactInfo.getDate());
			holder.textView.setText(dateFormatMonth.format(date) + "月" + dateFormatDay.format(date) + "日 " + dateFormat.format(date));
			// A zero duration picks the other icon and the text 未接通.
			holder.type.setImageResource(contactInfo.getDuration() > 0 ? R.drawable.car_no_gray_icon : R.drawable.car_enter_icon);
			holder.duration.setText(contactInfo.getDuration() > 0 ? DateUtil.formatTimeSecs(contactInfo.getDuration()) : "未接通");
			holder.tv_number.setText(contactInfo.getPhoneNum());


			return convertView;
		}
	}

	static class viewHolder {
		TextView textView;
		ImageView type;
		TextView duration;
		TextView tv_number;
	}

	// 拨打电话
	public void call(String tvPhoneNumber) {
		// A saved ContactInfo for the cleaned number is used when one exists; otherwise a new one
		// is built from the number.
		String number = StringUtil.replaceBlank(tvPhoneNumber);
		final ContactInfo contactInfo = SaveDataHelper.getContastInfo(number) == null ? new ContactInfo(number) : SaveDataHelper.getContastInfo(number);
		call(contactInfo);
	}

	/**
	 * Fetches the phone bill and, only after that succeeds, the free time; a toast refuses the
	 * call only when both are zero, and otherwise OwnerCallUtil places it.
	 */
	public void call(final ContactInfo contactInfo) {

		// A one-element array carries the bill value into the nested callback.
		final int[] phoneBill = {0};
		ExiuNetWorkFactory.getInstance().GetPhoneBill(new ExiuLoadingCallback<Integer>(activity){
			@Override
			public void onSuccess(Integer integer) {
				phoneBill[0] = integer;
				ExiuNetWorkFactory.getInstance().GetFreeTime(new ExiuLoadingCallback<Integer>(DuduDialDetailsFragment.this.activity){
					@Override
					public void onSuccess(Integer integer) {
						if (integer==0&&phoneBill[0]==0) {
							ToastUtil.showShort("余额不足，请充值");
						}else{
							OwnerCallUtil.call(DuduDialDetailsFragment.this.activity,contactInfo);
						}
					}
				});

			}

		});
	}
}
