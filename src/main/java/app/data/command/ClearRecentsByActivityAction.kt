/*
 * When invoked, deletes all recents whose activity equals the constructor's activity string.
 */
package app.data.command

class ClearRecentsByActivityAction(private val repository: DataRepository, private val activity:String) :()-> Unit {
    override fun invoke() {
        repository.recentDao.deleteAllRecentsByActivity(activity)
    }
}
