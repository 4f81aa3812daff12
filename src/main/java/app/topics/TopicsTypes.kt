/*
 * The aliases add no types: each name is the library class itself, so values pass between them and
 * the library API with no conversion.
 */
package app.topics

// The Topics API types of androidx.privacysandbox.ads (ads-adservices) under the names that
// TopicsFetcher uses: the request, the result and one topic (taxonomy version, model version, id).
typealias TopicsRequest = androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
typealias TopicsResult = androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
typealias TopicEntry = androidx.privacysandbox.ads.adservices.topics.Topic
