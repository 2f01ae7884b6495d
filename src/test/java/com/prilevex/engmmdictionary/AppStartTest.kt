/*
 * Checks under Robolectric that the application object is Hilt's generated component manager, and
 * that the app name string and the version name it reports resolve to the expected values.
 */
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
        assertEquals("2.6", EnglishMyanmarDictionaryApp.getVersionName(app))
    }
}
