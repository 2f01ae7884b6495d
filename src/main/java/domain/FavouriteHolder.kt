package domain

import com.prilevex.engmmdictionary.data.local.AppDatabase
import javax.inject.Inject

/** Hands FavouriteViewModel the program's database. */
class FavouriteHolder @Inject constructor(val repository: AppDatabase)
