/*
 * A Hilt module that gives the singleton component one Room database and the two DAOs taken from
 * it.
 */
package com.prilevex.engmmdictionary.di

import android.content.Context
import androidx.room.Room
import com.prilevex.engmmdictionary.data.local.AppDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dao.DefinitionDao
import dao.FavouriteDao
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "engmm_dictionary.db").build()

    @Provides
    fun provideFavouriteDao(database: AppDatabase): FavouriteDao = database.favouriteDao

    /**
     * The database's recentDao serves requests for DefinitionDao; neither DAO is scoped, so each
     * injection asks the database again.
     */
    @Provides
    fun provideDefinitionDao(database: AppDatabase): DefinitionDao = database.recentDao
}
