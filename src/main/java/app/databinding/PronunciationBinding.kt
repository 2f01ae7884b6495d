package app.databinding

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

/** fragment_pronunciation.xml: the UK button, the sentence field and the instruction. */
class PronunciationBinding(
    private val rootView: NestedScrollView,
    val btnUK: Button,
    val edtSentence: EditText,
    val imageView2: TextView,
    val tvInstruction: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
