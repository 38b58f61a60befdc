package com.ohaotian.plugin.mq.proxy;

/**
 * Stand-in for the MQ/cache plug-in's producer, which no registry serves: sends a message to
 * the broker.
 */
public interface ProxyMessageProducer {

    void send(ProxyMessage message);
}
