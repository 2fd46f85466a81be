/*
 * Builds and drives the form for publishing a social activity, filling one ActivityViewModel from
 * pickers, dialogs, child editor screens and server data, then sending it when the user confirms.
 * Activity categories load from the network; the one whose name matches the key passed in becomes
 * the selected category, and refresh() shows or hides the end-time, fee, verification,
 * apply-deadline and apply-field sections to match it. Theme text returns from EditThemeFragment
 * through a local broadcast, and mixed text/image descriptions return from EditDescFragment
 * through an RxBus event. The publish button runs a few checks on the model and then posts it.
 */
package com.ixradex.fragment.owner.social.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.bigkoo.pickerview.TimePickerView;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.activity.BaseMainActivity;
import com.ixradex.bus.RxBus;
import com.ixradex.bus.RxBusSubscriber;
import com.ixradex.component.common.ScrollGridView;
import com.ixradex.component.photo.ExiuPhotoHandler;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.social.activity.publish.EditDescFragment;
import com.ixradex.fragment.owner.social.activity.publish.EditThemeFragment;
import com.ixradex.model.ActivityCategoryViewModel;
import com.ixradex.model.ActivityViewModel;
import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.enums.EnumDescType;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.model.enums.EnumUploadPicType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.FormatHelper;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.LBSInfo;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialogtow;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.DateUtil;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.mapview.BaiDuData;
import net.draberex.components.mapview.ExiuBaiDuMapPoolingDriveView;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ScreenUtil;
import net.draberex.components.utils.ToastUtil;

public class ActivityPublishFragment extends BaseFragment {
	/**
	 * Single model built up by every listener on this screen and posted as a whole on publish;
	 * hidden sections are reset in it by refresh() so stale values are not sent.
	 */
	private ActivityViewModel model = new ActivityViewModel();
	/**
	 * Category currently selected in the grid; stays null until the category list loads, and
	 * refresh() must only run once it is set.
	 */
	private ActivityCategoryViewModel category;
	/**
	 * Category name used to pick the selection: first the value stored under
	 * "ActivityCategoryFragmentTypeKey", later the name of whatever grid cell was tapped.
	 */
	private String key;
	private ImageView icon;
	private TextView theme;
	private TextView phoneLayout, nameLayout;
	private TextView applyTime;
	private TextView end;
	private TextView start;
	private ScrollGridView grid;
	private LinearLayout feeLayout, applyTimeLayout, other, desc_lv,
			endTimeLayout, applyLayout, applyInfoLayout, ll_actiity_content,ll_topic;
	private TextView desc_more;
	private Button go;
	private RadioGroup group, group2;
	private EditText fee, count;
	private RadioButton all, boy, girl;
	private RadioButton all2, select2;
	private TextView address;
	/**
	 * Labels of the details applicants must fill in; refresh() rebuilds it and the per-label
	 * checkboxes edit it in place rather than passing a new list to the model.
	 */
	private List<String> applyFields = new ArrayList<>();
	private TextView desc;
	/**
	 * Kept so onDestroyView can unregister the exact receiver registered in onCreateView.
	 */
	private BroadcastReceiver receiver;
	/**
	 * RxBus tag on which the edited description list arrives back from the description editor.
	 */
	public static String PUBLICDESC = "publicdesc";
	/**
	 * Used both as the broadcast action and as the extra key that carries the edited theme text,
	 * in either direction.
	 */
	public final static String ThemeAction = "ActivityPublishFragmentThemeAction";
	public final static String DescAction = "ActivityPublishFragmentDescAction";
	private TextView show_theme, hide_theme;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activitypublishfragment, container,
				false);
		applyInfoLayout =(LinearLayout) v.findViewById(R.id.applyInfoLayout);
		phoneLayout = (TextView) v.findViewById(R.id.phoneLayout);
		nameLayout = (TextView) v.findViewById(R.id.nameLayout);
		go = (Button) v.findViewById(com.ixradex.exiucarowner.R.id.go);
		other = (LinearLayout) v.findViewById(com.ixradex.exiucarowner.R.id.other);
		applyLayout = (LinearLayout) v.findViewById(R.id.applyLayout);
		group2 = (RadioGroup) v.findViewById(R.id.group2);
		select2 = (RadioButton) v.findViewById(R.id.select2);
		all2 = (RadioButton) v.findViewById(R.id.all2);
		applyTimeLayout = (LinearLayout) v.findViewById(R.id.applyTimeLayout);
		applyTime = (TextView) v.findViewById(R.id.applyTime);
		feeLayout = (LinearLayout) v.findViewById(R.id.feeLayout);
		fee = (EditText) v.findViewById(R.id.fee);
		group = (RadioGroup) v.findViewById(R.id.group);
		boy = (RadioButton) v.findViewById(R.id.boy);
		girl = (RadioButton) v.findViewById(R.id.girl);
		all = (RadioButton) v.findViewById(com.ixradex.exiucarowner.R.id.all);
		count = (EditText) v.findViewById(com.ixradex.exiucarowner.R.id.count);
		endTimeLayout = (LinearLayout) v.findViewById(R.id.endTimeLayout);
		end = (TextView) v.findViewById(R.id.end);
		start = (TextView) v.findViewById(R.id.start);
		address = (TextView) v.findViewById(com.ixradex.exiucarowner.R.id.address);
		desc = (TextView) v.findViewById(com.ixradex.exiucarowner.R.id.desc);
		icon = (ImageView) v.findViewById(net.draberex.R.id.icon);
		theme = (TextView) v.findViewById(R.id.theme);
		grid = (ScrollGridView) v.findViewById(com.ixradex.exiucarowner.R.id.grid);
		desc_lv = (LinearLayout) v.findViewById(R.id.desc_lv);
		desc_more = (TextView) v.findViewById(R.id.desc_more);
		ll_topic = (LinearLayout) v.findViewById(R.id.ll_topic);
		ll_actiity_content = (LinearLayout) v
				.findViewById(R.id.ll_actiity_content);
		show_theme = (TextView) v.findViewById(R.id.show_theme);
		hide_theme = (TextView) v.findViewById(R.id.hide_theme);
		key = (String) get("ActivityCategoryFragmentTypeKey");
		model.setApplyFields(applyFields);
		// Apply-deadline picker: it opens on the time in the start field, or on the current time
		// when start is empty, and stores the choice in both the label and the model.
		applyTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dateStr = start.getText().toString().trim();
				if (TextUtils.isEmpty(dateStr)) {
					dateStr = DateUtil.formatDate(new Date(),
							"yyyy-MM-dd HH:mm");
				}
				// The picker needs a Calendar, so the text is parsed back with the same
				// "yyyy-MM-dd HH:mm" pattern that every onTimeSelect uses to write it.
				final Calendar cal = DateUtil.parseCalendar(dateStr,
						"yyyy-MM-dd HH:mm");
				// 时间选择器
				TimePickerView mTimePV = new TimePickerView.Builder(
						getContext(), new TimePickerView.OnTimeSelectListener() {
							@Override
							public void onTimeSelect(Date date, View v) {
								String s = DateUtil.formatDate(date,"yyyy-MM-dd HH:mm");
								applyTime.setText(s);
								model.setApplyEndTime(s);

							}
						}).setType(new boolean[] { true, true, true, true, true, false })
						.setLabel("年", "月", "日", "时", "分", "")
						.isCenterLabel(true)
						.setDividerColor(Color.DKGRAY)
						.setContentSize(UIHelper.getXmlDef(getContext(),net.draberex.R.dimen.T1))
						.setDate(cal)
						.setDecorView(null)
						.setCancelColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.C4))
						.setSubCalSize(UIHelper.getXmlDef(getContext(), net.draberex.R.dimen.T3))
						.setSubmitColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.C1))
						.setTitleBgColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.white))
						.build();
				mTimePV.show();
			}
		});
		// Start-time picker; it uses the same opening rule as the other two pickers, so each of
		// them opens on the current start value.
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dateStr = start.getText().toString().trim();
				if (TextUtils.isEmpty(dateStr)) {
					dateStr = DateUtil.formatDate(new Date(),
							"yyyy-MM-dd HH:mm");
				}
				final Calendar cal = DateUtil.parseCalendar(dateStr,
						"yyyy-MM-dd HH:mm");
				// 时间选择器
				TimePickerView mTimePV = new TimePickerView.Builder(
						getContext(), new TimePickerView.OnTimeSelectListener() {
							@Override
							public void onTimeSelect(Date date, View v) {
								String s = DateUtil.formatDate(date,
										"yyyy-MM-dd HH:mm");
								start.setText(s);
								model.setStartTime(s);
							}
						}).setType(new boolean[] { true, true, true, true, true, false })
						.setLabel("年", "月", "日", "时", "分", "")
						.isCenterLabel(true).setDividerColor(Color.DKGRAY)
						.setContentSize(UIHelper.getXmlDef(getContext(), net.draberex.R.dimen.T1))
						.setDate(cal)
						.setDecorView(null)
						.setCancelColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.C4))
						.setSubCalSize(UIHelper.getXmlDef(getContext(), net.draberex.R.dimen.T3))
						.setSubmitColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.C1))
						.setTitleBgColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.white))
						.build();
				mTimePV.show();
			}
		});
		// Opens a full-screen map dialog for choosing the venue; the address TextView's tag holds
		// the chosen city between picks.
		address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ExiuBaiDuMapPoolingDriveView mapView = new ExiuBaiDuMapPoolingDriveView(activity);
				final Dialog d = new Dialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);
				// No address yet, so the map centres on the device location from LBSInfo;
				// otherwise it reopens at the coordinates already stored in the model.
				if (TextUtils.isEmpty(address.getText().toString().trim())) {
					mapView.initView(d, -1, LBSInfo.getInstance().getCity(),
							new LatLng(LBSInfo.getInstance().getLatitude(),
									LBSInfo.getInstance().getLongitude()),
							LBSInfo.getInstance().getSimpleAddrStr());
				} else {
					mapView.initView(d, -1, (String) (address.getTag()), new LatLng(
							model.getLatitude(), model.getLongitude()), address
							.getText().toString().trim());
				}
				mapView.setAddressDateListener(new ExiuBaiDuMapPoolingDriveView.ThrowPoolDriveDateListener() {
					@Override
					public void postAddressData(BaiDuData data) {
						// The dialog is closed before the result is read, so a null result simply
						// leaves the earlier address as it was.
						d.dismiss();
						if (data != null) {
							String city = data.getCity();
							address.setTag(city);
							// When the place name and the street address are the same string it is
							// shown once; otherwise the two are joined with a space, and that
							// joined text is what the model stores as the address.
							if (data.getAddress().equals(data.getName())) {
								address.setText(data.getName());
							} else {
								address.setText(data.getName() + " "
										+ data.getAddress());
							}
							KLog.e("lat", data.getmLatLng());
							model.setLatitude(data.getmLatLng().latitude);
							model.setLongitude(data.getmLatLng().longitude);
							model.setAddress(address.getText().toString()
									.trim());
						}
					}
				});
				d.setContentView(mapView);
				d.show();
				// Whenever the dialog closes, by a pick or by back, the map view is taken through
				// its pause, resume and destroy calls in that order.
				d.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mapView.onPauseMap();
						mapView.onResumeMap();
						mapView.onDestoryMap();
					}
				});
			}
		});
		// Checked before the gender listener below is attached, so this initial check does not
		// write applySex into the model.
		all.setChecked(true);
		end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dateStr = start.getText().toString().trim();
				if (TextUtils.isEmpty(dateStr)) {
					dateStr = DateUtil.formatDate(new Date(),
							"yyyy-MM-dd HH:mm");
				}
				final Calendar cal = DateUtil.parseCalendar(dateStr,
						"yyyy-MM-dd HH:mm");
				// 时间选择器
				TimePickerView mTimePV = new TimePickerView.Builder(
						getContext(), new TimePickerView.OnTimeSelectListener() {
							// Besides saving the end time, the first end time picked also fills in
							// the apply deadline when that row is on screen and no deadline has
							// been chosen, so the deadline defaults to the end of the activity.
							@Override
							public void onTimeSelect(Date date, View v) {
								String s = DateUtil.formatDate(date,
										"yyyy-MM-dd HH:mm");
								end.setText(s);
								model.setEndTime(s);
								if (applyTime.isShown()) {
									if (TextUtils.isEmpty(model.getApplyEndTime())) {
										applyTime.setText(s);
										model.setApplyEndTime(s);
									}
								}
							}
						}).setType(new boolean[] { true, true, true, true, true, false })
						.setLabel("年", "月", "日", "时", "分", "")
						.isCenterLabel(true).setDividerColor(Color.DKGRAY)
						.setContentSize(UIHelper.getXmlDef(getContext(), net.draberex.R.dimen.T1))
						.setDate(cal)
						.setDecorView(null)
						.setCancelColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.C4))
						.setSubCalSize(UIHelper.getXmlDef(getContext(), net.draberex.R.dimen.T3))
						.setSubmitColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.C1))
						.setTitleBgColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.white))
						.build();
				mTimePV.show();
			}
		});
		// Maps the gender buttons to the model: "all" stores an empty string, and boy and girl
		// store EnumSex.Male and EnumSex.Female.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group,
					@IdRes int checkedId) {
				if (checkedId == com.ixradex.exiucarowner.R.id.all) {
					model.setApplySex("");
				} else if (checkedId == R.id.boy) {
					model.setApplySex(EnumSex.Male);
				} else if (checkedId == R.id.girl) {
					model.setApplySex(EnumSex.Female);
				}
			}
		});
		// Any button other than all2 counts as requiring verification; only all2 clears it.
		group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group,
					@IdRes int checkedId) {
				if (checkedId == R.id.all2) {
					model.setApplyVerify(false);
				} else {
					model.setApplyVerify(true);
				}
			}
		});
		theme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current theme text is handed to the editor under ThemeAction, and the edited
				// value returns through the broadcast receiver further down.
				put(ThemeAction, theme.getText().toString().trim());
				go(EditThemeFragment.class);
			}
		});

		setMixedView();
		// 点进入描图文编辑界面
		ll_topic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The description area is shown again and the "more" link hidden before leaving,
				// so on return the full list is drawn rather than the shortened preview.
				desc_lv.setVisibility(View.VISIBLE);
				desc_more.setVisibility(View.GONE);
				// isEdit tells the editor whether a description already exists; the model itself
				// and isRetail=false are passed along with the existing list.
				if (model.getMixedDesc() != null
						&& model.getMixedDesc().size() > 0) {
					put("isEdit", true);
				} else {
					put("isEdit", false);
				}
				put("model", model);
				put("isRetail", false);
				CommonUtil.getObjects2(model.getMixedDesc(),
						ActivityPublishFragment.this, EditDescFragment.class);
			}
		});
		// Receives the edited description list from the editor, and bindToLifecycle ties the
		// subscription to this fragment's lifecycle.
		RxBus.getInstance().toObservable(List.class, PUBLICDESC)
				.compose(this.<List> bindToLifecycle())
				.subscribe(new RxBusSubscriber<List>() {
					@Override
					public void onReceive(final List data) {
						model.setMixedDesc(data);
						if (!CollectionUtil.isEmpty(data)) {
							desc.setVisibility(View.GONE);

							// With more than two entries only a preview is drawn: the model
							// briefly holds just the first entry so setMixedView renders one item,
							// and the "more" link restores the full list and redraws it. For
							// example, five entries show one item plus the link, and tapping the
							// link shows all five.
							if (data.size() > 2) {
								desc_more.setVisibility(View.VISIBLE);
								model.setMixedDesc(data.subList(0, 1));
								desc_more
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												desc_more
														.setVisibility(View.GONE);
												model.setMixedDesc(data);
												setMixedView();
											}
										});
							}
						}
						setMixedView();
						// Runs after setMixedView, so the model always ends up holding the whole
						// list for publishing even while the screen shows the one-item preview.
						model.setMixedDesc(data);

					}
				});

		// Picks a cover photo, tags it with the Activity upload type, uploads it as a one-element
		// list, and shows it and stores it in the model only when the upload returns a non-empty
		// result.
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExiuPhotoHandler photoHandler = new ExiuPhotoHandler(
						(BaseActivity) activity);
				photoHandler.setType("ExiuPhotoHandlerActivity");
				photoHandler.showMenu(new PhotoChangeListener() {
					@Override
					public void onPhotoChange(PicStorage exiuBitmap) {

						List<PicStorage> storages = new ArrayList<>();
						exiuBitmap.setType(EnumUploadPicType.Activity);
						storages.add(exiuBitmap);
						ImageViewHelper.uploadPicStorages(storages,
								new ExiuCallBack<List<PicStorage>>() {
									@Override
									public void onSuccess(
											List<PicStorage> result) {
										if (!CollectionUtil.isEmpty(result)) {
											ImageViewHelper.display(icon,
													result);
											model.setPics(result);
										}
									}
								});

					}
				});
			}
		});
		// Loads every category, chooses the one whose name equals key, and fills the grid of
		// choices.
		ExiuNetWorkFactory.getInstance().activityQueryCategory(
				new ExiuCallBack<List<ActivityCategoryViewModel>>() {
					@Override
					public void onSuccess(List<ActivityCategoryViewModel> result) {
						if (!CollectionUtil.isEmpty(result)) {
							// refresh() runs for each match, so with duplicate names the last
							// match decides which sections are shown.
							for (ActivityCategoryViewModel m : result) {
								if (m.getName().equals(key)) {
									category = m;
									refresh();
								}
							}
						}
						grid.setAdapter(new MyBaseAdapter<ActivityCategoryViewModel>(
								result) {
							@Override
							public MyViewHolder<ActivityCategoryViewModel> getMyViewHolder() {
								return new MyViewHolder<ActivityCategoryViewModel>() {
									private TextView nameText;

									@Override
									public View getView() {
										View v = inflater
												.inflate(
														R.layout.activitypublishfragmentitemview,
														null);
										nameText = (TextView) v
												.findViewById(com.ixradex.exiucarowner.R.id.name);
										return v;
									}

									@Override
									public void setData(
											final ActivityCategoryViewModel data,
											int position, View convertView,
											ViewGroup parent) {
										final String name = data.getName();
										nameText.setText(name);
										// The category id is written to the model while the grid
										// binds its cells rather than when a cell is tapped; the
										// notifyDataSetChanged after a tap rebinds the cells, and
										// that rebind stores the new id.
										if (name.equals(key)) {
											nameText.setSelected(true);
											model.setActivityCategoryId(data
													.getId());
										} else {
											nameText.setSelected(false);
										}
										nameText.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Tapping a cell moves the selection: key and
												// category change, refresh() rebuilds the sections,
												// and the grid redraws its highlight.
												key = name;
												category = data;
												refresh();
												((BaseAdapter) (grid.getAdapter()))
														.notifyDataSetChanged();
											}
										});
									}
								};
							}
						});
					}
				});
		IntentFilter filter = new IntentFilter(ThemeAction);
		filter.addAction(DescAction);
		// Registered with LocalBroadcastManager so only broadcasts sent inside this app reach it;
		// it is removed again in onDestroyView.
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String value = null;
				switch (intent.getAction()) {
				// The edited theme becomes the model's subject and swaps the theme prompt views;
				// DescAction is accepted by the filter but nothing is done with it here.
				case ThemeAction:
					value = intent.getStringExtra(ThemeAction);
					hide_theme.setVisibility(View.VISIBLE);
					show_theme.setVisibility(View.GONE);
					theme.setText(value);
					model.setSubject(value);
					break;
				case DescAction:
					break;
				default:
					break;
				}
			}
		}, filter);

		// Unlike the gender button earlier, this check comes after the group2 listener is
		// attached, so it also sets applyVerify to false in the model.
		all2.setChecked(true);
		go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final RepickDialogtow d = new RepickDialogtow(activity);
				d.show("确定要发布吗？", new RepickDialogtow.RepickDialogListener() {
					
					@Override
					public void confirm() {
						// Checks run in this order, and the first one that fails shows its toast
						// and returns, so nothing is posted: the time order test from the model,
						// then an empty subject, then an empty description.
						if(model.isEndTimeAfterBeforeTime()){
							Toast.makeText(activity, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
							return;
						}
						if (TextUtils.isEmpty(model.getSubject())) {
							Toast.makeText(activity, "主题不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						if (CollectionUtil.isEmpty(model.getMixedDesc())) {
							Toast.makeText(activity, "说明不能为空", Toast.LENGTH_SHORT)
									.show();
							return;
						}

					
						 // The member count is always taken from its field, but the fee is only
						 // read when the category charges one; otherwise the model keeps the 0.0
						 // that refresh() stored.
						 model.setApplyMaxMemberCount(FormatHelper.parseInteger(count.getText().toString().trim()));
						if (category != null && category.isNeedApplyFee()) {
									 model.setApplyFee(FormatHelper
											.parseDouble(fee.getText().toString().trim()));
						}
						// This can only set verification to true; the false case is left to the
						// group2 listener and to refresh().
						if (category != null && category.isNeedApplyVerify()) {
							if (select2.isChecked()) {
								model.setApplyVerify(true);
							}
						}

						ExiuNetWorkFactory.getInstance().activityCreateActivity(
								model, new ExiuCallBack<ActivityViewModel>() {
									@Override
									public void onSuccess(ActivityViewModel result) {
										// A null result does nothing: the screen stays open and no
										// broadcast is sent, so other screens do not reload.
										if (result != null) {
											ToastUtil.showShortCenter("发布成功");
											popStack();
											LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ActivityFragmentKeyKeyKey"));
										}
									}
								});
					}
				});
			}
		});
		return v;
	}

	@Override
	public void onDestroyView() {
		// Guarding and then nulling the field keeps a second call from unregistering a receiver
		// that is already gone.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroyView();
	}

	/**
	 * Matches the visible form and the model to category: each hidden section also clears its
	 * value in the model, and each shown section copies in whatever its field already holds, so a
	 * switch of category sends no stale values. It dereferences category straight away, so it must
	 * not run before a category is chosen.
	 */
	private void refresh() {
		if (category.isNeedEndTime()) {
			endTimeLayout.setVisibility(View.VISIBLE);
			model.setEndTime(end.getText().toString().trim());
		} else {
			endTimeLayout.setVisibility(View.GONE);
			model.setEndTime(null);
		}
		if (category.isNeedApplyFee()) {
			feeLayout.setVisibility(View.VISIBLE);
		} else {
			feeLayout.setVisibility(View.GONE);
			model.setApplyFee(0.0);
		}
		if (category.isNeedApplyVerify()) {
			applyLayout.setVisibility(View.VISIBLE);
		} else {
			applyLayout.setVisibility(View.GONE);
			model.setApplyVerify(false);
		}
		if (category.isNeedApplyEndTime()) {
			applyTimeLayout.setVisibility(View.VISIBLE);
			model.setApplyEndTime(applyTime.getText().toString().trim());
		} else {
			applyTimeLayout.setVisibility(View.GONE);
			model.setApplyEndTime(null);
		}
		// Starts from nothing each time, because switching category would otherwise keep the old
		// checkboxes and the old labels.
		other.removeAllViews();
		applyFields.clear();
		applyInfoLayout.setVisibility(View.GONE);
		if (!CollectionUtil.isEmpty(category.getApplyFields())) {
			applyInfoLayout.setVisibility(View.VISIBLE);
			nameLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
			// The real-name and phone labels are always required, so they are added directly and
			// only their fixed rows are shown; every other label becomes a checkbox that adds or
			// removes it as it is ticked.
			for (final String label : category.getApplyFields()) {
				switch (label) {
				case "真实姓名":
					nameLayout.setVisibility(View.VISIBLE);
					applyFields.add(label);
					break;
				case "手机号":
					phoneLayout.setVisibility(View.VISIBLE);
					applyFields.add(label);
					break;
				default:
					View v2 = inflater.inflate(
							R.layout.activitypublishfragmentlabel, null);
					CheckBox cb = (CheckBox) v2.findViewById(R.id.cb);
					cb.setText(label);
					cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								applyFields.add(label);
							} else {
								// List.remove(Object) drops only the first equal entry, which
								// matches the single add made on each tick.
								applyFields.remove(label);
							}
						}
					});
					other.addView(v2);
					break;
				}
			}

		} else {
			applyInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Redraws the description preview from model.getMixedDesc(): text entries become padded text
	 * views and the others become image views, in list order. The null check lets it be called
	 * safely before the views exist.
	 */
	private void setMixedView() {
		if (desc_lv != null) {

			desc_lv.removeAllViews();
			if (CollectionUtil.isEmpty(model.getMixedDesc())) {
				desc_lv.setVisibility(View.GONE);
			} else {
				// Once there is content, the topic row is fixed at 30dp tall.
				ll_topic.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ScreenUtil.dp2px(30)));
				desc_lv.setVisibility(View.VISIBLE);
				List<DescInfo> descInfoList = model.getMixedDesc();
				for (int i = 0; i < descInfoList.size(); i++) {
					DescInfo descInfo = descInfoList.get(i);
					if (descInfo.getType().equals(EnumDescType.Text)) {
						TextView tv = new TextView(getContext());
						tv.setTextSize(13);
						tv.setGravity(Gravity.TOP);
						tv.setTextColor(UIHelper.getColor(com.ixradex.exiucarowner.R.color.C2));
						tv.setText(descInfo.getContent());
						tv.setPadding(12, 12, 12, 12);
						desc_lv.addView(tv, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
					} else {
						final ImageView iv = new ImageView(getContext());
						iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
						iv.setAdjustViewBounds(true);
						final String url = ImageViewHelper
								.getFullUrl(descInfo.getContent());
						// The placeholder is set first so the slot has a drawable until loadImage
						// finishes.
						iv.setImageResource(R.drawable.mer_defu_h);
						ImageViewHelper.loadImage(url, iv, getContext());
						desc_lv.addView(iv, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			}
		}

	}

	/**
	 * List adapter over description entries: setFirstData keeps at most the first two entries, and
	 * setAllData keeps all of them; both ignore an empty or null list and leave the current rows
	 * as they are.
	 */
	private class MyDescAdapter2 extends BaseAdapter {
		private List<DescInfo> data = new ArrayList<>();

		public MyDescAdapter2(List<DescInfo> origin) {
			setFirstData(origin);
		}

		private void setFirstData(List<DescInfo> origin) {
			if (!CollectionUtil.isEmpty(origin)) {
				data.clear();
				KLog.e("origin.size() == +" + origin.size());
				// One entry gives one row; any larger list gives exactly two rows, taken from its
				// first two entries.
				if (origin.size() == 1) {
					KLog.e("origin.size() == 1");
					data.add(origin.get(0));
				} else {
					KLog.e("origin.size() else= " + origin.size());
					data.add(origin.get(0));
					data.add(origin.get(1));
				}
				notifyDataSetChanged();
			}
		}

		private void setAllData(List<DescInfo> origin) {
			if (!CollectionUtil.isEmpty(origin)) {
				data.clear();
				data.addAll(origin);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Standard holder reuse: a fresh row is inflated and tagged with its holder only when
		 * convertView is null, and each bind then shows either the text view or the image view
		 * depending on the entry type.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(BaseMainActivity.getActivity(),
						R.layout.item_active_detail_desc_list, null);
				viewHolder.item_desc_tv = (TextView) convertView
						.findViewById(R.id.item_desc_tv);
				viewHolder.item_desc_iv = (ImageView) convertView
						.findViewById(R.id.item_desc_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (data.get(position).getType().equals(EnumDescType.Text)) {
				viewHolder.item_desc_tv.setVisibility(View.VISIBLE);
				viewHolder.item_desc_iv.setVisibility(View.GONE);
				viewHolder.item_desc_tv
						.setText(data.get(position).getContent());
			} else {
				viewHolder.item_desc_tv.setVisibility(View.GONE);
				viewHolder.item_desc_iv.setVisibility(View.VISIBLE);
				// Image entries are drawn from their PicStorage list, with default_image as the
				// fallback, not from the content string that setMixedView uses.
				ImageViewHelper.display(
						viewHolder.item_desc_iv,
						data.get(position).getPicStorages(),
						R.drawable.default_image);
			}
			return convertView;
		}

		class ViewHolder {
			private TextView item_desc_tv;
			private ImageView item_desc_iv;
		}
	}

}
