/*
 * Dialog fragment base that drops the title bar, makes the window background transparent, and
 * shows itself through the supportFragmentManager of the FragmentActivity held in mContext.
 * Subclasses must set mContext before calling show; if it is null or not a FragmentActivity, show
 * does nothing.
 */
package kr.co.solnelix.members.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import kr.co.solnelix.members.util.LogUtil

open class BaseDialogFragment : DialogFragment() {
    protected var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        try {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return dialog
    }

    fun show() {
        try {
            if (mContext is FragmentActivity) {
                val ft = (mContext as FragmentActivity).supportFragmentManager.beginTransaction()
                ft.add(this, javaClass.name)
                // commitAllowingStateLoss lets the transaction run even after the activity has
                // saved its state, accepting that the dialog may not be restored.
                ft.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }
}
