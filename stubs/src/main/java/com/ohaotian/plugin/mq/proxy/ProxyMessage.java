package com.ohaotian.plugin.mq.proxy;

/**
 * Stand-in for the MQ/cache plug-in's message, which no registry serves: a topic, a tag and a
 * text content.
 */
public class ProxyMessage {

    private final String topic;

    private final String tag;

    private final String content;

    public ProxyMessage(String topic, String tag, String content) {
        this.topic = topic;
        this.tag = tag;
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }
}
