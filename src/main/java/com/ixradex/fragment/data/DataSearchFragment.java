/*
 * Keyword entry screen. It fills the search box with the caller's keyword, focuses it and toggles
 * the soft keyboard. When the user searches, it hands the new keyword to the caller's IProcessDone
 * and pops itself off the stack.
 */
package com.ixradex.fragment.data;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;

import net.draberex.components.sdk.view.SearchHeader;

public class DataSearchFragment extends BaseFragment implements IDataConst {

	public static final String SEARCH_KEYWORD = genkey(DataSearchFragment.class,
			"search_keyword");
	public static final String IPROCESS_DONE = genkey(DataSearchFragment.class,
			"iprocess_done");
	
	private IProcessDone mDone;
	private EditText mEditText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		String keyword = (String) get(SEARCH_KEYWORD);
		mDone = (IProcessDone) get(IPROCESS_DONE);

		View view = inflater.inflate(R.layout.view_dat_search, null);

		SearchHeader headin = (SearchHeader) view.findViewById(com.ixradex.exiucarowner.R.id.head);
		mEditText = headin.getSearchEdit();
		mEditText.setText(keyword);
		// Focus is requested before the keyboard is toggled so that typing goes into this field.
		mEditText.requestFocus();
		
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);		
		return view;
	}

	/**
	 * The keyword is passed back through done(true, keyword) before popStack. The fragment closes
	 * even when no callback was supplied.
	 */
	@Override
	public void clickSearch(String keyword) {
		if (mDone != null) {
			mDone.done(true, keyword);
		}
		popStack();
	}



}
