package domain

import com.prilevex.engmmdictionary.data.local.AppDatabase
import com.prilevex.engmmdictionary.data.model.NotificationPayload
import javax.inject.Inject

/** What the splash's and the recents' view models read: the database and the payload. */
class Dependencies @Inject constructor(val localDataSource: AppDatabase, val payload: NotificationPayload)
