/*
 * Shows the entry screen of a search: a grid of suggested keywords taken from a stored config
 * value, and a list of past searches from SearchHistoryHelper. Tapping a suggestion or a history
 * row, or submitting the header's search box through clickSearch, all end in goNext. goNext
 * records the keyword in history, puts it under OwnerSearchAllResultFragment.Key and launches that
 * result fragment, which reads the keyword back with get(Key) in its own onCreateView. The clean
 * button wipes history and rebuilds the history list's adapter.
 */
package com.ixradex.fragment.owner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.SearchHistoryHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.sdk.view.SearchHeader;
import net.draberex.components.utils.ToastUtil;

public class OwnerSearchAllFragment extends BaseFragment {
	private static final String TAG = "OwnerSearchAllFragment";
	
	private SearchHeader header;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_owner_search_all, null);
		
		header = (SearchHeader) view.findViewById(net.draberex.R.id.header);
		
		// Makes the search box focusable and focused at once, then calls the keyboard helper with
		// true, so typing can start without tapping the box first.
		EditText editText = header.getSearchEdit();
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		CommonUtil.keyBoard(editText, true);

		GridView gridview = (GridView) view.findViewById(com.ixradex.exiucarowner.R.id.gridview);

		TextView clean = (TextView) view.findViewById(R.id.clean);
		
		final List<String> list;
		// 获取配置 推荐搜索
		String configs = DBHelper.queryCongfigs("StoreOrProductSearchKeys");
		// A null or empty config falls back to a built-in default of two keywords.
		if(TextUtils.isEmpty(configs)) {
			configs = "洗车,钣金";
		}
		// Comma-separated values become one grid cell each. split drops trailing empty pieces, so
		// "a,b," gives [a, b]. Arrays.asList yields a fixed-size list, which works here because
		// list is only read afterwards. A value without commas becomes a single-cell list.
		if(configs.contains(",")) {
			String[] split = configs.split(",");
			list = Arrays.asList(split);
		} else {
			list = new ArrayList<String>();
			list.add(configs);
		}

		// Each grid cell is a TextView inflated from the second item layout and showing the
		// keyword text as is.
		gridview.setAdapter(new MyBaseAdapter<String>(list) {
			@Override
			public MyViewHolder<String> getMyViewHolder() {
				return new MyViewHolder<String>() {
					private TextView view;

					@Override
					public View getView() {
						this.view = (TextView) View.inflate(OwnerSearchAllFragment.this.getContext(), R.layout.fragment_owner_search_all_item2, null);
						
						return this.view;
					}

					@Override
					public void setData(String data, int position, View convertView, ViewGroup parent) {
						this.view.setText(data);
					}
				};
			}

		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The keyword comes straight from list by position; list is final and never
				// changed, so grid positions map directly onto it.
				CommonUtil.keyBoard(getView(), false);

				String string = list.get(position);

				goNext(string);

			}
		});

		final ListView recylerView = (ListView) view.findViewById(R.id.recylerView);

		// After clearing, the history list gets a new adapter over the history fetched after the
		// clear, instead of the old adapter being notified.
		clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchHistoryHelper.clean();
				recylerView.setAdapter(new MyBaseAdapter<String>(SearchHistoryHelper.getHistory()) {
					@Override
					public MyViewHolder<String> getMyViewHolder() {
						return new MyViewHolder<String>() {
							private TextView view;

							@Override
							public View getView() {
								this.view = (TextView) inflater.inflate(R.layout.fragment_owner_search_all_item, null);

								return this.view;
							}

							@Override
							public void setData(String data, int position, View convertView, ViewGroup parent) {
								this.view.setText(data);
							}
						};
					}

				});
			}
		});

		// The adapter is built over the history as it stands when the view is created.
		recylerView.setAdapter(new MyBaseAdapter<String>(SearchHistoryHelper.getHistory()) {
			@Override
			public MyViewHolder<String> getMyViewHolder() {
				return new MyViewHolder<String>() {
					private TextView view;

					@Override
					public View getView() {
						this.view = (TextView) inflater.inflate(R.layout.fragment_owner_search_all_item, null);

						return this.view;
					}

					@Override
					public void setData(String data, int position, View convertView, ViewGroup parent) {
						this.view.setText(data);
					}
				};
			}
		});

		recylerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonUtil.keyBoard(getView(), false);

				// History is read again at click time, so the position matches the tapped row only
				// while history keeps the order it had when the adapter was built.
				String string = SearchHistoryHelper.getHistory().get(position);

				goNext(string);

			}
		});

		return view;
	}
	
	/**
	 * An empty or null keyword only shows a short toast and stays here. Whitespace is not empty
	 * for TextUtils.isEmpty, so " " goes on to goNext.
	 */
	@Override
	public void clickSearch(String string) {
		if (TextUtils.isEmpty(string)) {
			ToastUtil.showShort("搜索内容不能为空！");
		} else {
			CommonUtil.keyBoard(getView(), false);
			goNext(string);
		}
	}
	
	/**
	 * The keyboard helper is called with false before the base class handles back.
	 */
	@Override
	public void clickBack() {
		CommonUtil.keyBoard(getView(), false);
		super.clickBack();
	}

	/**
	 * Saves the keyword to history, puts it under OwnerSearchAllResultFragment.Key, and only then
	 * launches that fragment.
	 */
	private void goNext(String trim) {
		SearchHistoryHelper.save(trim);
		put(OwnerSearchAllResultFragment.Key, trim);
		launch(OwnerSearchAllResultFragment.class);
	}
}
