/*
 * Lists the user's favourite words in a RecyclerView and keeps that list in step with
 * FavouriteViewModel. onCreateView only builds the view and layout manager. onViewCreated attaches
 * the Hilt-injected adapter, observes the favourites LiveData to submit each new list, and opens
 * MeaningActivity for a tapped word. It also attaches swipe-to-delete. The delete menu item clears
 * all favourites through the view model.
 */
package com.prilevex.engmmdictionary.presentations.favourite

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.ironsource.mediationsdk.IronSource
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.databinding.FragmentFavouriteBinding
import com.prilevex.engmmdictionary.presentations.definition.MeaningActivity

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class FavouriteFragment : Hilt_FavouriteFragment() {

    /**
     * Non-null only from onCreateView to onDestroyView; every !! use below relies on being inside
     * that window.
     */
    private var binding: FragmentFavouriteBinding? = null

    @Inject
    lateinit var favouriteAdapter: FavouriteAdapter

    /**
     * The view model is scoped to this fragment, so the same instance serves each view the
     * fragment creates.
     */
    private val viewModel: FavouriteViewModel by viewModels()

    private val tag = FavouriteFragment::class.java.simpleName
    val TAG: String = tag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment never receives onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.delete, menu)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentFavouriteBinding.inflate(inflater, container, false)
        val root: View = binding!!.root
        val layoutManager = LinearLayoutManager(requireContext())
        binding!!.rcvFavourite.layoutManager = layoutManager
        binding!!.rcvFavourite.setHasFixedSize(true)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops references to the destroyed view while the fragment instance
        // may live on.
        binding = null
    }

    /**
     * The delete item deletes all favourites. Returning false lets other handlers still see the
     * event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete_all) viewModel.deleteAllFavourites()
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.rcvFavourite.adapter = favouriteAdapter
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not add a second one.
        viewModel.favourites.observe(viewLifecycleOwner) { favourites ->
            favouriteAdapter.submitList(favourites)
        }
        // The "word" extra key matches the one MeaningActivity reads in onCreate.
        favouriteAdapter.onItemClick = { word ->
            startActivity(Intent(requireContext(), MeaningActivity::class.java).putExtra("word", word))
        }
        // The swipe callback gets this fragment and is attached to the favourites list.
        val itemTouchHelper = ItemTouchHelper(SwipeToDeleteCallback(this))
        itemTouchHelper.attachToRecyclerView(binding!!.rcvFavourite)
        IronSource.loadInterstitial()
    }
}
