package com.ohaotian.plugin.mq.proxy;

/**
 * Stand-in for the MQ/cache plug-in's consumer configuration base class, which no registry
 * serves. Nothing on it is called here; a consumer is subscribed through
 * {@link MemoryProxyMessageProducer#subscribe}.
 */
public class DefaultProxyMessageConfig {
}
