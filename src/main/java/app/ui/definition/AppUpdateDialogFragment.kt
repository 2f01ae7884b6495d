/*
 * Shows a dialog for an AppUpdate taken from the fragment's arguments, with its title, its
 * instruction text and either a Play Store button or a direct-link button. onCreate reads the
 * serialized update, then onCreateView builds the binding from the inflated layout and uses the
 * update's flags to set button visibility and whether the dialog can be cancelled. Both update
 * buttons notify the listener the caller assigns and then dismiss the dialog, while the close icon
 * just dismisses it. The binding exists only between onCreateView and onDestroyView.
 */
package app.ui.definition

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.databinding.AppUpdateBinding
import app.dictionary.model.AppUpdate
import com.prilevex.engmmdictionary.R

class AppUpdateDialogFragment : DialogFragment() {

    /**
     * Assigned only when arguments exist, but onCreateView reads it unconditionally, so a dialog
     * shown without arguments fails there with an uninitialized-property error.
     */
    private lateinit var appUpdate: AppUpdate
    private var binding: AppUpdateBinding? = null
    /**
     * Assigned from outside after construction; while it is null, the update buttons neither
     * notify anyone nor dismiss the dialog.
     */
    var listener: AppUpdateListener? = null

    interface AppUpdateListener {
        fun onUpdate()
        fun onLater()
    }

    /**
     * Adds the fragment with a plain commit, which throws IllegalStateException once the host's
     * state is saved; that exception is swallowed, so the dialog is then simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (ignored: IllegalStateException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The cast targets a non-null type, so a missing "argument_app_update_data" entry
            // makes it fail rather than leave appUpdate unset.
            appUpdate = arguments!!.getSerializable("argument_app_update_data") as AppUpdate
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_fragment_app_update, container, false)
        // Each required view is looked up in turn; the first missing one is reported
        var missingId = R.id.btnDirectLink
        val btnDirectLink = rootView.findViewById<TextView>(R.id.btnDirectLink)
        if (btnDirectLink != null) {
            missingId = R.id.btnPlayStore
            val btnPlayStore = rootView.findViewById<TextView>(R.id.btnPlayStore)
            if (btnPlayStore != null) {
                missingId = R.id.col_5
                val col5 = rootView.findViewById<Guideline>(R.id.col_5)
                if (col5 != null) {
                    missingId = R.id.ivClose
                    val ivClose = rootView.findViewById<ImageView>(R.id.ivClose)
                    if (ivClose != null) {
                        missingId = R.id.rlTitle
                        val rlTitle = rootView.findViewById<RelativeLayout>(R.id.rlTitle)
                        if (rlTitle != null) {
                            missingId = R.id.tvDescription
                            val tvDescription = rootView.findViewById<TextView>(R.id.tvDescription)
                            if (tvDescription != null) {
                                missingId = R.id.tvTitle
                                val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)
                                if (tvTitle != null) {
                                    // Reached only when all seven lookups succeeded; the root view
                                    // is cast to ConstraintLayout, so the layout's root must be
                                    // that type.
                                    binding = AppUpdateBinding(
                                        rootView as ConstraintLayout, btnDirectLink, btnPlayStore,
                                        col5, ivClose, rlTitle, tvDescription, tvTitle
                                    )
                                    val root = binding!!.root
                                    // Clears the window background so that only the inflated
                                    // layout is drawn, and drops the window's title bar.
                                    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
                                    binding!!.tvTitle.text = appUpdate.title
                                    binding!!.tvDescription.text = appUpdate.instruction
                                    // For a forced update, back presses and outside taps no longer
                                    // dismiss the dialog, and the close icon is hidden, so only an
                                    // update button with a listener set can close it.
                                    if (appUpdate.isForcedUpdate) {
                                        isCancelable = false
                                        binding!!.ivClose.visibility = View.GONE
                                    }
                                    // Exactly one of the two update buttons is visible, chosen by
                                    // whether the Play Store is available.
                                    if (appUpdate.isPlaystoreAvailable) {
                                        binding!!.btnPlayStore.visibility = View.VISIBLE
                                        binding!!.btnDirectLink.visibility = View.GONE
                                    } else {
                                        binding!!.btnPlayStore.visibility = View.GONE
                                        binding!!.btnDirectLink.visibility = View.VISIBLE
                                    }
                                    binding!!.ivClose.setOnClickListener { onCloseClicked(it) }
                                    binding!!.btnPlayStore.setOnClickListener { onUpdateClicked(it) }
                                    binding!!.btnDirectLink.setOnClickListener { onUpdateClicked(it) }
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; missingId still holds the ID of the first view
        // that was not found.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the view.
        binding = null
    }

    /**
     * Notifies the listener first and only then dismisses; with no listener set, the dialog stays
     * open.
     */
    private fun onLaterClicked(view: View) {
        val currentListener = listener
        if (currentListener != null) {
            currentListener.onLater()
            dismiss()
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Shared by both update buttons; the listener is called before dismiss, so it runs while the
     * fragment is still attached.
     */
    private fun onUpdateClicked(view:View) {
        val currentListener = listener
        if (currentListener != null) {
            currentListener.onUpdate()
            dismiss()
        }
    }
}
