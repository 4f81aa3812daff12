/*
 * Wraps the platform TopicsManager in a suspend API. getTopics delegates to fetchTopics, which
 * builds a GetTopicsRequest through the overridable buildRequest. It then suspends until the
 * manager's callback resumes it, and maps each returned Topic to a TopicEntry holding taxonomy
 * version, model version and topic id.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.Topic
import android.adservices.topics.TopicsManager
import app.executors.CallbackExecutor
import app.receivers.ContinuationReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsFetcher(
    val topicsManager: TopicsManager,
) {
    open suspend fun getTopics(request: TopicsRequest): TopicsResult {
        return fetchTopics(request)
    }

    /** Builds the platform [GetTopicsRequest]. */
    open fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        // The default builder reads no field of the incoming request, so subclasses override this
        // to pass options through.
        val request = GetTopicsRequest.Builder()
            .build()

        return request
    }

    private suspend fun fetchTopics(
        request: TopicsRequest
    ): TopicsResult {
        val getTopicsRequest: GetTopicsRequest = buildRequest(request)

        // The ContinuationReceiver resumes this coroutine with the response, and cancelling the
        // caller cancels the wait.
        val response: GetTopicsResponse = suspendCancellableCoroutine {
            topicsManager.getTopics(
                getTopicsRequest,
                CallbackExecutor(1),
                ContinuationReceiver(it)
            )
        }

        // The order of entries follows the platform's response, and an empty response yields an
        // empty list.
        val topics: List<TopicEntry> =
            response.getTopics().map { topic: Topic ->
                TopicEntry(
                    topic.getTaxonomyVersion(),
                    topic.getModelVersion(),
                    topic.getTopicId()
                )
            }

        return TopicsResult(topics)
    }
}
