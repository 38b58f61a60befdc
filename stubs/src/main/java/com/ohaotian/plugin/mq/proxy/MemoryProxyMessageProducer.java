package com.ohaotian.plugin.mq.proxy;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Stand-in for the message broker: a queue in this process's memory. Each message sent goes to
 * the consumer subscribed to its topic, one at a time, in the order sent; a message sent from
 * inside onMessage is delivered after that onMessage returns. A topic with no consumer drops it.
 */
public class MemoryProxyMessageProducer implements ProxyMessageProducer {

    private final Map<String, ProxyMessageConsumer> consumers = new HashMap<String, ProxyMessageConsumer>();

    private final Queue<ProxyMessage> queue = new ArrayDeque<ProxyMessage>();

    private boolean delivering;

    public synchronized void subscribe(String topic, ProxyMessageConsumer consumer) {
        consumers.put(topic, consumer);
    }

    @Override
    public synchronized void send(ProxyMessage message) {
        queue.add(message);
        if (delivering) {
            return;
        }
        delivering = true;
        try {
            for (ProxyMessage next = queue.poll(); next != null; next = queue.poll()) {
                ProxyMessageConsumer consumer = consumers.get(next.getTopic());
                if (consumer != null) {
                    consumer.onMessage(next);
                }
            }
        } finally {
            delivering = false;
        }
    }
}
