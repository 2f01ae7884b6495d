package com.prilevex.engmmdictionary

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationStartsWithHiltAndResourcesLoad() {
        val app = RuntimeEnvironment.getApplication() as EnglishMyanmarDictionaryApp
        assertTrue(app is dagger.hilt.internal.GeneratedComponentManager<*>)
        assertEquals("English Myanmar Dictionary", app.getString(R.string.app_name))
        assertEquals(2131886264, R.string.channel_id)
        assertEquals(2131492895, R.layout.splash)
        assertEquals("com.prilevex.engmmdictionary:id/tvVersion", app.resources.getResourceName(2131296832))
        assertEquals("2.6", EnglishMyanmarDictionaryApp.getVersionName(app))
    }
}
