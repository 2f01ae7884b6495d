/*
 * Shows the recent definition lookups stored under the "Search Definition" label as a list the
 * user can swipe. onCreateView inflates the layout, gets the view model, creates the adapter and
 * sets up the RecyclerView. onViewCreated then attaches the adapter, observes the recents and
 * wires up swipe and click handling, so it needs onCreateView to have run first. Deleting one
 * entry by swipe, or all of them from the menu, goes to the view model's repository on a new
 * thread. A tapped entry is turned into a Dictionary and passed to the host's listener, after an
 * interstitial ad if one is ready.
 */
package app.ui.definition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ironsource.mediationsdk.IronSource
import com.prilevex.engmmdictionary.R
import app.ui.adapter.RecentAdapter
import app.data.command.ClearRecentsByActivityAction
import app.data.command.DeleteRecentAction
import app.history.Recent
import app.dictionary.model.Dictionary
import app.dictionary.core.databinding.FragmentRecentBinding
import app.viewmodel.AppViewModel
import java.util.Date
import kotlin.concurrent.thread

class RecentFragment : BaseFragment() {

    /**
     * Set in onCreateView. The menu handler and the swipe callback both use its repository, so
     * both need the view to have been created.
     */
    lateinit var mAppViewModel: AppViewModel
    lateinit var recentAdapter: RecentAdapter

    private var _binding: FragmentRecentBinding? = null
    /**
     * _binding is non-null only between onCreateView and onDestroyView, so reading binding outside
     * that span throws.
     */
    private val binding get() = _binding!!
    private val tag = RecentFragment::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.recent_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        val view = inflater.inflate(R.layout.fragment_recent, container, false)
        _binding = FragmentRecentBinding.bind(view)
        val root = binding.root
        // The view model is scoped to this fragment, so the same instance comes back when the view
        // is rebuilt while the fragment lives.
        mAppViewModel = ViewModelProvider(this).get(AppViewModel::class.java)
        recentAdapter = RecentAdapter()
        binding.recyclerRecent.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the old views once its view is
        // gone.
        _binding = null

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The delete item clears all recent entries of the definition search in the background
        if (item.itemId == R.id.action_delete_all) {
            thread(block = ClearRecentsByActivityAction(mAppViewModel.repository, "Search Definition"))
        }
        // false lets other handlers see the item too.
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerRecent.adapter = recentAdapter
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed,
        // and each new view adds a fresh one. Each emitted list replaces what the adapter shows.
        mAppViewModel.getAllRecents("Search Definition", Date()).observe(viewLifecycleOwner) {
            recentAdapter.submitList(it)
        }

        // Drag directions of 0 turn off reordering, and both left and right swipes are accepted.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            // A swiped entry is deleted in the background
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                // The entry comes from the list the adapter currently shows. That list is not
                // edited here.
                val recent = recentAdapter.currentList[position]
                thread(block = DeleteRecentAction(mAppViewModel.repository, recent))
            }

        })

        itemTouchHelper.attachToRecyclerView(binding.recyclerRecent)

        recentAdapter.clickListener = object : RecentAdapter.RecentClickListener {
            override fun onRecentClicked(recent: Recent?) {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial()
                }
                // The id is always 0. listener must be set, or this throws.
                listener!!.onWordSelect(Dictionary(0, recent!!.word, recent.definition, recent.synonym, recent.filename, recent.picture))
            }
        }
    }
}
