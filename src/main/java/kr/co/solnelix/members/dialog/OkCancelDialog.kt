/*
 * Two-button confirmation dialog whose title, optional icon, message, cancelability and click
 * listeners are set by newInstance before it is shown. onCreateView inflates the layout, fills the
 * text views and wires both buttons so that each click first dismisses the dialog and then hands
 * the tapped button to the matching listener, if one was given.
 */
package kr.co.solnelix.members.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import kr.co.solnelix.members.R

class OkCancelDialog : BaseDialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null
    /**
     * Drawable resource id placed left of the title; 0 means no icon.
     */
    private var iconId = 0

    companion object {
        /**
         * @param mTitle          다이얼로그 타이틀
         * @param mIconId         다이얼로그 타이틀아이콘
         * @param mMessage        안내 메세지
         * @param mCancelable     백키로 캔슬 여부
         * @return 팝업다이얼로그
         */
        fun newInstance(context: Context, mTitle: String?, mIconId: Int, mMessage: String?, mCancelable: Boolean, mConfirmListener: View.OnClickListener?, mCancelListener: View.OnClickListener?): OkCancelDialog {
            val dialog = OkCancelDialog()
            // The inherited show only displays the dialog when this context is a FragmentActivity.
            dialog.mContext = context
            dialog.title = mTitle
            dialog.iconId = mIconId
            dialog.message = mMessage
            dialog.confirmListener = mConfirmListener
            dialog.cancelListener = mCancelListener
            // When false, the back key and outside touches do not close the dialog.
            dialog.isCancelable = mCancelable
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.ok_cancel_dialog, container, false)
        val tvTitle = layout.findViewById<View>(R.id.tvTitle) as TextView
        tvTitle.text = title
        // Only a non-zero iconId replaces the title's compound drawables.
        if (iconId != 0) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
        }
        val tvContent = layout.findViewById<View>(R.id.tvContent) as TextView
        tvContent.text = message
        val btnOk = layout.findViewById<View>(R.id.btnOk) as TextView
        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Dismissal happens before the listener runs, so the dialog closes even if the
                // listener throws.
                dismiss()
                if (confirmListener != null) confirmListener!!.onClick(btnOk)
            }
        })
        val btnCancel = layout.findViewById<View>(R.id.btnCancel) as TextView
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                if (cancelListener != null) cancelListener!!.onClick(btnCancel)
            }
        })
        return layout
    }
}
