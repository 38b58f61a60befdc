/*
 * Checks how callSend opens a batch. The consumer subscribed to the topic is a lambda that only
 * records each message, so just the opening message is seen and no batch work follows.
 */
package c.a.b.batch.service;

import com.alibaba.fastjson.JSONObject;
import com.ohaotian.plugin.base.exception.ZTBusinessException;
import com.ohaotian.plugin.mq.proxy.ProxyMessage;
import com.ohaotian.plugin.mq.proxy.status.ProxyConsumerStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 生产者：开始一个批次
 */
class AbstractProducerServTest {

    private final List<ProxyMessage> sent = new ArrayList<ProxyMessage>();

    /**
     * JUnit creates a new instance for each test method, so each test gets its own context and an
     * empty list.
     */
    private final AnnotationConfigApplicationContext context = BatchExample.start(message -> {
        sent.add(message);
        return ProxyConsumerStatus.CONSUME_SUCCESS;
    });

    private final AbstractProducerServ producer = context.getBean(AbstractProducerServ.class);

    @Test
    void callSendStartsBatchWithDealNumFromSetting() {
        // With addFirst this source is consulted first, so its value 3 wins over an environment
        // variable of the same name.
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test",
                Collections.<String, Object>singletonMap(MqConstantBO.MQ_DEFAULT_MESSAGE_DEAL_NUM, "3")));
        producer.callSend(new MqMessageBO());

        assertEquals(1, sent.size());
        assertEquals(MqConstantBO.INIT_TAG, sent.get(0).getTag());
        assertEquals(BatchExample.TOPIC, sent.get(0).getTopic());
        MqMessageBO msg = JSONObject.parseObject(sent.get(0).getContent(), MqMessageBO.class);
        // The batch number is also the failure message, so a mismatch shows it.
        assertTrue(msg.getBatchNo().matches("\\d{22}"), msg.getBatchNo());
        assertEquals("1", msg.getStatus());
        assertEquals(3, msg.getDealNumByOne());
        assertNotNull(msg.getCreateTime());
    }

    @Test
    void callSendWithoutDealNumOrSettingThrowsAndSendsNothing() {
        // This test passes only when the environment holds no part-size setting either, and the
        // failure has to come before anything is sent.
        assertThrows(ZTBusinessException.class, () -> producer.callSend(new MqMessageBO()));
        assertTrue(sent.isEmpty());
    }
}
