/*
 * Base for fragments, the counterpart of BaseActivity: onCreateView inflates the subclass's
 * layout, and once the view exists the shared Dagger component is fetched, then initDagger runs
 * before initPresenter, so presenters can use injected fields and find the views.
 */
package com.al.mechanicclub.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.application.ApplicationComponent

abstract class BaseFragment : Fragment() {

    protected lateinit var mApplicationComponent: ApplicationComponent

    abstract fun getLayoutId(): Int

    abstract fun initPresenter()
    abstract fun initDagger()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mApplicationComponent = (activity!!.application as ALRCapp).applicationComponent
        initDagger()
        initPresenter()
    }

    /**
     * The view made by onCreateView; throws when called before it exists or after it is destroyed.
     * (androidx.fragment 1.0.0 has no requireView of its own.)
     */
    fun requireView(): View {
        return view ?: throw IllegalStateException("Fragment $this has no view")
    }
}
