/*
 * Runs a batch entirely in memory. start builds a Spring context with the in-memory broker, the
 * cache client, the example producer and the consumer it is given, then subscribes that consumer
 * to the example topic. A single callSend then drives the whole batch, because each send delivers
 * its message, and any message sent while handling it, before it returns. main passes the
 * command-line words as rows and exits with status 1 on a business exception.
 */
package c.a.b.batch.service;

import com.ohaotian.plugin.base.exception.ZTBusinessException;
import com.ohaotian.plugin.cache.MemoryCacheClient;
import com.ohaotian.plugin.mq.proxy.MemoryProxyMessageProducer;
import com.ohaotian.plugin.mq.proxy.ProxyMessageConsumer;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 示例：在内存中的消息队列和缓存上跑一个批次，数据取自命令行
 * 用法：MQ_DEFAULT_MESSAGE_DEAL_NUM=2 mvn -q test-compile exec:java -Dexec.args="a b c d e"
 */
public class BatchExample {

    static final String TOPIC = "BATCH_EXAMPLE_TOPIC";

    /**
     * 示例生产者
     */
    public static class ExampleProducerServ extends AbstractProducerServ {

        @Override
        public MqProducerBaseBO initProducerInfo() {
            MqProducerBaseBO producerBaseBO = new MqProducerBaseBO();
            producerBaseBO.setTopic(TOPIC);
            return producerBaseBO;
        }
    }

    /**
     * 示例消费者：打印每批数据和回执
     */
    public static class ExampleConsumerServ extends AbstractConsumerServ {

        /**
         * Every batch this consumer handles reads this same list.
         */
        private final List<String> items;

        public ExampleConsumerServ(List<String> items) {
            this.items = items;
        }

        @Override
        public void getDataList(MqMessageBO mqMessageBO) {
            // The list is handed over as it is, without a copy.
            mqMessageBO.setBusiList(items);
        }

        @Override
        public void invokeBatch(MqMessageBO mqMessageBO) {
            System.out.println("part: " + mqMessageBO.getBusiList());
        }

        @Override
        public void receiptTask(MqMessageBO mqMessageBO) {
            System.out.println("receipt: batchNo " + mqMessageBO.getBatchNo() + ", amount " + mqMessageBO.getAmount());
        }
    }

    /**
     * Spring 容器：消息队列（bean "producer"）、缓存、示例生产者和订阅主题的消费者
     */
    static AnnotationConfigApplicationContext start(ProxyMessageConsumer consumer) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.registerBean("producer", MemoryProxyMessageProducer.class);
        context.registerBean(MemoryCacheClient.class);
        context.registerBean(ExampleProducerServ.class);
        // The supplier returns the given object, so the bean is exactly the caller's consumer,
        // including a recording subclass.
        context.registerBean(ProxyMessageConsumer.class, () -> consumer);
        context.refresh();
        // getBean works only after refresh, so subscribing has to come here; without a subscriber,
        // every message on the topic is dropped.
        context.getBean(MemoryProxyMessageProducer.class).subscribe(TOPIC, consumer);
        return context;
    }

    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = start(new ExampleConsumerServ(Arrays.asList(args)))) {
            // This message sets no part size, so it comes from the setting named in the usage
            // line; without it, callSend throws and main exits with status 1.
            context.getBean(ExampleProducerServ.class).callSend(new MqMessageBO());
        } catch (ZTBusinessException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
