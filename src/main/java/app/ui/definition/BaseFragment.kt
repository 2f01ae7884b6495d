package app.ui.definition

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The screens' base: [listener] is the host when it takes the entries the screen hands on, and
 * [copyFromClipBoard] puts a text on the clipboard.
 */
open class BaseFragment(contentLayoutId: Int = 0) : Fragment(contentLayoutId) {
    var listener: FavouriteListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? FavouriteListener
    }

    fun copyFromClipBoard(text: CharSequence) {
        val clipboard = requireContext().getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
