/*
 * Names the topic that a producer subclass returns from initProducerInfo.
 */
package c.a.b.batch.service;

/**
 * 生产者初始化信息：消息的主题
 */
public class MqProducerBaseBO {

    private String topic; // 主题

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
