/*
 * Deletes every favourite through the repository's favourite DAO when invoked.
 */
package app.data.command

class ClearFavouritesAction(private val repository: DataRepository) :()-> Unit {
    override fun invoke() {
        repository.favouriteDao.deleteAllFavourite()
    }
}
