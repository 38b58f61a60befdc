package com.ohaotian.plugin.mq.proxy;

import com.ohaotian.plugin.mq.proxy.status.ProxyConsumerStatus;

/**
 * Stand-in for the MQ/cache plug-in's consumer, which no registry serves: handles one message
 * delivered by the broker.
 */
public interface ProxyMessageConsumer {

    ProxyConsumerStatus onMessage(ProxyMessage message);
}
