/*
 * Lists saved favourites and lets the user open, delete or clear them. onCreateView binds the
 * RecyclerView and creates the view model and adapter, which onViewCreated then attaches, so that
 * order matters. The adapter is fed from the view model's allFavourites, observed for the view's
 * lifetime. A tap turns a favourite back into a Dictionary and hands it to the listener, while
 * swipes and the menu item run delete actions on new threads whose results return through the same
 * observer.
 */
package app.ui.definition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.R
import app.ui.adapter.FavouriteAdapter
import app.data.command.ClearFavouritesAction
import app.data.command.DeleteFavouriteAction
import app.history.Favourite
import app.dictionary.model.Dictionary
import app.databinding.FavouriteBinding
import app.viewmodel.AppViewModel

import com.ironsource.mediationsdk.IronSource

import kotlin.concurrent.thread

class FavouriteFragment : BaseFragment() {

    private var binding: FavouriteBinding? = null
    /**
     * Created anew in each onCreateView, so every view gets its own adapter.
     */
    lateinit var favouriteAdapter: FavouriteAdapter
    lateinit var mAppViewModel: AppViewModel
    private val TAG: String = FavouriteFragment::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //menu
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.favourite_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_favourite, container, false)
        val recyclerFavorite = rootView.findViewById<RecyclerView>(R.id.recyclerFavorite)
        if (recyclerFavorite == null) {
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.recyclerFavorite))
        }
        // The layout's root must be a CoordinatorLayout for this cast.
        binding = FavouriteBinding(rootView as CoordinatorLayout, recyclerFavorite)

        // view model
        mAppViewModel = ViewModelProvider(this).get(AppViewModel::class.java)

        // adapter
        favouriteAdapter = FavouriteAdapter()
        binding!!.recyclerFavorite.layoutManager = LinearLayoutManager(requireContext())
        // Marks the RecyclerView's own size as fixed, independent of how many favourites it lists.
        binding!!.recyclerFavorite.setHasFixedSize(true)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    /**
     * The delete item starts ClearFavouritesAction on a new thread at once; returning false lets
     * normal menu handling continue.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // the delete item clears all favourites in the background
        if (item.itemId == R.id.action_delete_all) thread(block = ClearFavouritesAction(mAppViewModel.repository))
        return false
    }

    /**
     * The observer is tied to viewLifecycleOwner, so it stops at onDestroyView and is registered
     * again with each new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // adapter
        binding!!.recyclerFavorite.adapter = favouriteAdapter

        // view model
        mAppViewModel.allFavourites.observe(viewLifecycleOwner, { favourites -> onFavouritesChanged(favourites) })

        // set listener
        favouriteAdapter.clickListener = object : FavouriteAdapter.FavouriteClickListener {
            // Shows an interstitial ad only when one is ready, then builds a Dictionary with id 0
            // from the favourite's fields; listener must be non-null here.
            override fun onFavouriteClicked(favourite: Favourite) {
                // show interstitial ad
                if(IronSource.isInterstitialReady()){
                    IronSource.showInterstitial()
                }
                // set data
                val dictionary =
                    Dictionary(
                        0,
                        favourite.word,
                        favourite.definition,
                        favourite.synonym,
                        favourite.filename,
                        favourite.picture
                    )
                // notify to word definition
                listener!!.onWordSelect(dictionary)

            }

        }


        // swipe

        val helper = ItemTouchHelper(object :
            ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

            // Takes the swiped row's position in the adapter's current list and deletes that
            // favourite on its own thread; the row's removal shows up when allFavourites emits
            // again.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

                // delete  favourite in the background
                thread(block = DeleteFavouriteAction(mAppViewModel.repository, favouriteAdapter.currentList[viewHolder.adapterPosition]))

            }

            // Drag flags are 0 and onMove returns false, so rows cannot be reordered.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ) = false
        })

        // Attaches swipe handling to the current view's RecyclerView.
        helper.attachToRecyclerView(binding!!.recyclerFavorite)

    }

    /**
     * Runs on each emission of allFavourites, including after swipe deletes and clear-all.
     */
    private fun onFavouritesChanged(favourites: List<Favourite>?) {

        // set to view
        favouriteAdapter.submitList(favourites)

    }
}
