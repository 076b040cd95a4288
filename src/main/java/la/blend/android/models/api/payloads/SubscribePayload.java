/*
 * Wraps one topic string in a field named topic.
 */
package la.blend.android.models.api.payloads;

public class SubscribePayload {
    String topic;

    public SubscribePayload(String topic) {
        this.topic = topic;
    }
}
