/*
 * Shows a TextView made in code with the download drawer title; no layout is inflated, and
 * container and saved state go unused.
 */
package download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.definition.BaseFragment
import com.prilevex.engmmdictionary.R

/** The drawer's download screen: its title only. */
class DownloadFragment : BaseFragment() {
    val TAG: String = DownloadFragment::class.java.simpleName

    /**
     * Made afresh on each view creation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { setText(R.string.title_drawer_download) }
}
