/*
 * Callbacks for selecting or deleting a dictionary word.
 */
package app.ui.definition

import app.dictionary.model.Dictionary

interface FavouriteListener {

    fun onWordSelect(dictionary: Dictionary)

    fun onWordDelete(dictionary: Dictionary)
}
