/*
 * Shows the user's recent lookups in a list and hosts a LevelPlay interstitial ad. The view
 * model's myRecentsByActivity LiveData feeds the injected adapter. Tapping an entry opens
 * MeaningActivity for that word, RecentSwipeCallback handles swipes, and the menu's delete item
 * clears recents through the view model. Once the view is set up, LevelPlay init starts with this
 * fragment as its listener; on success an interstitial is created, given this fragment as its
 * listener and loaded, and every ad callback only logs. The view binding exists only from
 * onCreateView to onDestroyView.
 */
package com.prilevex.engmmdictionary.presentations.recent

import android.content.Intent
import android.os.Bundle
import android.util.Log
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

import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.databinding.FragmentRecentBinding
import com.prilevex.engmmdictionary.presentations.definition.MeaningActivity
import com.prilevex.engmmdictionary.presentations.favourite.FavouriteAdapter
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject


@AndroidEntryPoint(Fragment::class)
class RecentFragment : Hilt_RecentFragment(), LevelPlayInitListener, LevelPlayInterstitialAdListener {
    /**
     * Because viewModels() scopes this to the fragment, the same RecentViewModel outlives each
     * view and survives configuration changes.
     */
    private val viewModel by viewModels<RecentViewModel>()
    @Inject
    lateinit var recentAdapter: FavouriteAdapter
    private val logTag = RecentFragment::class.java.simpleName
    val TAG: String = logTag
    /**
     * Stays null until onInitSuccess creates and loads the ad.
     */
    private var interstitialAd:LevelPlayInterstitialAd? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; each !! below assumes it is called between
     * the two.
     */
    private var binding: FragmentRecentBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this flag the fragment never gets onCreateOptionsMenu, so the delete item would
        // not appear.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.recent_menu, menu)

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecentBinding.inflate(inflater,container,false)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(this.requireContext())
        binding!!.recyclerView.setHasFixedSize(true)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding frees the view tree while the fragment itself may live on, for
        // example on the back stack.
        binding = null
    }

    /**
     * The delete item clears the "Search Definition" recents. Returning false leaves the item
     * unconsumed for other handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete_all) viewModel.deleteAllRecentsByActivity("Search Definition")
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.recyclerView.adapter = recentAdapter
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so
        // submitList never reaches a detached RecyclerView.
        viewModel.myRecentsByActivity.observe(viewLifecycleOwner) {
            recentAdapter.submitList(it)
        }
        val resultItemThouchCallback = RecentSwipeCallback(this)

        val itemTouchHelper = ItemTouchHelper(resultItemThouchCallback)
        itemTouchHelper.attachToRecyclerView(binding!!.recyclerView)
        // The tapped word reaches MeaningActivity under the "word" extra key.
        recentAdapter.onItemClick = { word ->
            startActivity(Intent(requireContext(), MeaningActivity::class.java).putExtra("word", word))
        }
        // LevelPlay init
        val initRequest =
            LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY").build()
        // Passing this fragment as the listener sends the result to onInitSuccess or onInitFailed.
        LevelPlay.init(requireContext(), initRequest, this)

    }
    /**
     * This and the ad callbacks below only log; none changes the list or the ad state.
     */
    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        Log.d(logTag, "adInfo = $adInfo")
    }

    override fun onAdDisplayFailed(
        error: LevelPlayAdError,
        adInfo: LevelPlayAdInfo,
    ) {
        Log.d(logTag, "error = $error | adInfo = $adInfo")
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        Log.d(logTag, "adInfo = $adInfo")
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        Log.d(logTag, "error = $error")
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        Log.d(logTag, "adInfo = $adInfo")
    }

    override fun onInitFailed(error: LevelPlayInitError) {
        Log.d(logTag, "error = $error")
    }

    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        Log.d(logTag,"On Init Success")
        // The ad is created only after init succeeds; loadAd reports back through onAdLoaded or
        // onAdLoadFailed.
        interstitialAd = LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID")
        interstitialAd?.setListener(this)
        interstitialAd?.loadAd()
    }
}
