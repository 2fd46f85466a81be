/*
 * Gives BaseFragment subclasses loadChild and hintButtom hooks that do nothing unless overridden.
 */
package com.ixradex.fragment;

public class MainBaseFragment extends BaseFragment{

	public void loadChild(int item){
		
	}
	
	public void hintButtom(boolean isHint) {
		
	}
}
