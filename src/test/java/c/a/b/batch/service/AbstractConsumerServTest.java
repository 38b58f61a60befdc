/*
 * Runs the example consumer through whole batches on the in-memory broker and cache and checks
 * what reaches each hook. The recording subclass keeps its parent's rows but records each part,
 * receipt and error message, and throws on one chosen value to force a failure. Because send
 * delivers the whole chain of messages before it returns, the lists can be checked right after
 * runBatch.
 */
package c.a.b.batch.service;

import com.alibaba.fastjson.JSONObject;
import com.ohaotian.plugin.mq.proxy.ProxyMessage;
import com.ohaotian.plugin.mq.proxy.status.ProxyConsumerStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 消费者：分批、处理、回执、错误处理
 */
class AbstractConsumerServTest {

    /**
     * 记录每批数据、回执和错误；处理含 failOn 的批次时抛出异常
     */
    static class RecordingConsumerServ extends BatchExample.ExampleConsumerServ {

        final List<List<String>> parts = new ArrayList<List<String>>();

        final List<MqMessageBO> receipts = new ArrayList<MqMessageBO>();

        final List<MqMessageBO> errors = new ArrayList<MqMessageBO>();

        /**
         * Left null, no part fails, since these row lists hold no null.
         */
        String failOn;

        RecordingConsumerServ(String... items) {
            super(Arrays.asList(items));
        }

        @Override
        public void invokeBatch(MqMessageBO mqMessageBO) {
            if (mqMessageBO.getBusiList().contains(failOn)) {
                throw new IllegalStateException("failed on " + failOn);
            }
            parts.add(mqMessageBO.getBusiList());
        }

        @Override
        public void receiptTask(MqMessageBO mqMessageBO) {
            receipts.add(mqMessageBO);
        }

        @Override
        public void execError(MqMessageBO mqMessageBO) {
            errors.add(mqMessageBO);
        }
    }

    /**
     * Runs one batch to its end: every message, including those sent while one is being handled,
     * is delivered before callSend returns.
     */
    private static void runBatch(RecordingConsumerServ consumer) {
        try (AnnotationConfigApplicationContext context = BatchExample.start(consumer)) {
            MqMessageBO mqMessageBO = new MqMessageBO();
            // Setting the part size here means no property is needed; without either, callSend
            // throws.
            mqMessageBO.setDealNumByOne(2);
            context.getBean(AbstractProducerServ.class).callSend(mqMessageBO);
        }
    }

    @Test
    void batchIsSplitProcessedOnceAndReceiptedOnce() {
        RecordingConsumerServ consumer = new RecordingConsumerServ("a", "b", "c", "d", "e");
        runBatch(consumer);

        // Five rows with part size 2 give parts of 2, 2 and 1, in order.
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c", "d"), Collections.singletonList("e")),
                consumer.parts);
        assertEquals(1, consumer.receipts.size());
        assertEquals(5, consumer.receipts.get(0).getAmount());
        assertTrue(consumer.errors.isEmpty());
    }

    @Test
    void noDataGoesStraightToReceipt() {
        RecordingConsumerServ consumer = new RecordingConsumerServ();
        runBatch(consumer);

        assertTrue(consumer.parts.isEmpty());
        // Even with no rows a receipt is expected, and invokeBatch is never reached.
        assertEquals(1, consumer.receipts.size());
    }

    @Test
    void failedPartGoesToExecErrorAndNoReceiptIsSent() {
        RecordingConsumerServ consumer = new RecordingConsumerServ("a", "b", "c");
        consumer.failOn = "c";
        runBatch(consumer);

        assertEquals(Collections.singletonList(Arrays.asList("a", "b")), consumer.parts);
        assertEquals(1, consumer.errors.size());
        assertEquals(Collections.singletonList("c"), consumer.errors.get(0).getBusiList());
        // The failed part stops the batch: "c" is never recorded and no receipt follows.
        assertTrue(consumer.receipts.isEmpty());

        // Sends the error message again under the processing tag; the consumer should still answer
        // success even though the part fails again and reaches execError a second time.
        ProxyMessage again = new ProxyMessage(BatchExample.TOPIC, MqConstantBO.BATCH_PROCESSING,
                JSONObject.toJSONString(consumer.errors.get(0)));
        assertEquals(ProxyConsumerStatus.CONSUME_SUCCESS, consumer.onMessage(again));
        assertEquals(2, consumer.errors.size());
    }
}
