/*
 * When invoked, removes the favourite given at construction through the repository's favourite
 * DAO.
 */
package app.data.command

import app.history.Favourite

class DeleteFavouriteAction(private val repository: DataRepository, private val favourite: Favourite) :()-> Unit {
    override fun invoke() {
        repository.favouriteDao.delete(favourite)
    }
}
