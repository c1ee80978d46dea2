package uk.co.mivoza.squash

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.mivoza.squash.model.SQUASH

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun syncAll() {
        val activity = TestSupport.paired()
        assertEquals(R.id.feedFragment, TestSupport.destination(activity))
        TestSupport.syncAll(activity)
        println("FEED " + SQUASH.feedRepository.model.feed.map { it.javaClass.simpleName })
    }
}
