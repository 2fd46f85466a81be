package com.ixradex.fragment

import android.os.Bundle
import android.support.annotation.IdRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixradex.util.ktutil.inflate

abstract class BaseKtFragment : BaseFragment() {

    abstract fun getLayoutID(): Int

    lateinit var root: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment's own inflater, so that a <fragment> in the layout joins this fragment's child manager.
        root = inflater.inflate(getLayoutID(), container, false)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    fun <T : View> bindView(@IdRes res: Int): Lazy<T> {
        return lazy {
            root.findViewById<T>(res)
        }
    }

    abstract fun initView()
}
