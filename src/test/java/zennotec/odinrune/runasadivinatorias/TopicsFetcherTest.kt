/*
 * Checks that TopicsFetcher passes the platform TopicsManager's answer through. Robolectric swaps
 * in ShadowTopicsManager, whose getTopics answers on the caller's executor with one topic or with
 * the exception held in its companion. Each test sets that shared field before calling the
 * suspending fetcher under runBlocking.
 */
package zennotec.odinrune.runasadivinatorias

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.Topic
import android.adservices.topics.TopicsManager
import android.os.OutcomeReceiver
import app.topics.TopicEntry
import app.topics.TopicsFetcher
import app.topics.TopicsRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.Executor

/** The platform topics manager: answers with one topic, or with [error] when set. */
@Implements(TopicsManager::class)
class ShadowTopicsManager {
    companion object {
        /**
         * Static and shared by every test in the class, so each test assigns it first instead of
         * relying on whatever a previous test left.
         */
        var error: Exception? = null
    }

    @Implementation
    fun getTopics(request: GetTopicsRequest, executor: Executor, receiver: OutcomeReceiver<GetTopicsResponse, Exception>) {
        executor.execute {
            error?.let { receiver.onError(it) }
                ?: receiver.onResult(GetTopicsResponse.Builder(listOf(Topic(2, 5, 10010))).build())
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTopicsManager::class])
class TopicsFetcherTest {
    /**
     * The empty anonymous subclass wraps a TopicsManager built on Robolectric's application, so
     * its getTopics calls land in the shadow above.
     */
    private val fetcher = object : TopicsFetcher(TopicsManager(RuntimeEnvironment.getApplication())) {}

    @Test
    fun platformTopicsBecomeTheResult() {
        ShadowTopicsManager.error = null
        assertEquals(listOf(TopicEntry(2, 5, 10010)), runBlocking { fetcher.getTopics(TopicsRequest()) }.topics)
    }

    @Test
    fun platformErrorIsThrown() {
        ShadowTopicsManager.error = IllegalStateException("no topics")
        assertThrows(IllegalStateException::class.java) { runBlocking { fetcher.getTopics(TopicsRequest()) } }
    }
}
