/*
 * When invoked, inserts the given recent through the repository's recent DAO.
 */
package app.data.command

import app.history.Recent

class InsertRecentAction(private val repository: DataRepository, private val recent: Recent) :()-> Unit {
    override fun invoke() {
        repository.recentDao.insert(recent)
    }
}
