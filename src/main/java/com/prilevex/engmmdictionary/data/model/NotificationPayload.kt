package com.prilevex.engmmdictionary.data.model

import dao.DefinitionDao
import javax.inject.Inject

/** Carries the recents' DAO to the words of the day that the splash inserts. */
class NotificationPayload @Inject constructor(val definitionDao: DefinitionDao)
