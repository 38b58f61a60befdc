package com.ohaotian.plugin.mq.proxy.status;

/**
 * Stand-in for the MQ/cache plug-in's consumer answer, which no registry serves.
 */
public enum ProxyConsumerStatus {
    CONSUME_SUCCESS
}
