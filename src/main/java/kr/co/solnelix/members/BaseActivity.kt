/*
 * Abstract FragmentActivity base that logs each subclass's class name when onCreate runs and keeps
 * the activity itself in mContext for subclasses.
 */
package kr.co.solnelix.members

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import kr.co.solnelix.members.util.LogUtil

abstract class BaseActivity : FragmentActivity() {
    protected lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.e("* ------------------------------------------------------------------------- Start : %s", javaClass.name)
        mContext = this
    }
}
