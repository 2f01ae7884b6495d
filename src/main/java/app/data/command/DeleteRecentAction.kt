/*
 * When invoked, removes the given recent through the repository's recent DAO.
 */
package app.data.command

import app.history.Recent

class DeleteRecentAction(private val repository: DataRepository, private val recent: Recent) :()-> Unit {
    override fun invoke() {
        repository.recentDao.delete(recent)
    }
}
