/*
 * Runs a three-stage batch job on one message topic, choosing the stage by the tag of each
 * incoming message. An init message makes the subclass's getDataList fill busiList, which is cut
 * into slices of dealNumByOne items and republished one slice per message with the batch tag. Each
 * batch message runs the subclass's invokeBatch and then adds its slice size to a cache counter
 * keyed by batchNo; when that counter equals the total, a receipt message is published. Publishing
 * uses the producer bean that setApplicationContext looks up, so that callback must run before any
 * send.
 */
package c.a.b.batch.service;

import com.alibaba.fastjson.JSONObject;
import com.ohaotian.plugin.cache.CacheClient;
import com.ohaotian.plugin.mq.proxy.DefaultProxyMessageConfig;
import com.ohaotian.plugin.mq.proxy.ProxyMessage;
import com.ohaotian.plugin.mq.proxy.ProxyMessageConsumer;
import com.ohaotian.plugin.mq.proxy.ProxyMessageProducer;
import com.ohaotian.plugin.mq.proxy.status.ProxyConsumerStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 批量封装：异步消费者
 * 说明：自己业务的消费者需要继承该类，并实现内部方法
 */
public abstract class AbstractConsumerServ extends DefaultProxyMessageConfig implements ProxyMessageConsumer, ApplicationContextAware {

    private static final Logger log = LoggerFactory.getLogger(AbstractConsumerServ.class);

    /**
     * Not injected: setApplicationContext fills it from the bean registered under the name
     * "producer", and it holds null if no producer bean has that name.
     */
    ProxyMessageProducer proxyMessageProducer;

    @Autowired
    CacheClient cacheClient;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Collects all producer beans by type, then picks one by its bean name rather than taking
        // any single match.
        Map<String, ProxyMessageProducer> map = applicationContext.getBeansOfType(ProxyMessageProducer.class);
        this.proxyMessageProducer = map.get("producer");
    }

    /**
     * 分发数据处理细节，[重点处理]
     *
     * @param mqMessageBO
     */
    public void distributeData(MqMessageBO mqMessageBO) {
        log.info("获取数据开始...");
        // getDataList must set busiList on this same object, because the list is read from it
        // straight after the call.
        getDataList(mqMessageBO);

        // A null or empty list publishes no batch messages; the original message goes straight to
        // the receipt stage.
        if (null != mqMessageBO.getBusiList() && mqMessageBO.getBusiList().size() > 0) {
            log.info("获取到业务数据");
            // 获取单次处理条数
            int dealNum = mqMessageBO.getDealNumByOne();
            // 获取总数
            int totalNum = mqMessageBO.getBusiList().size();

            log.info("总量为：" + totalNum);
            log.info("单次处理：" + dealNum);

            // 设置数据：状态、总数、成功数、失败数
            mqMessageBO.setAmount(totalNum); // 默认总数
            // These fields are set before copying so that every batch carries them.
            mqMessageBO.setStatus(MqConstantBO.ZSK_TASK_BATCH_STATUS_2); // 执行中
            mqMessageBO.setCurrentSuccess(0); // 默认成功条数 0
            mqMessageBO.setCurrentFailed(0); // 默认失败条数 0

            // 分批次发送，将业务数据处理完
            int mark = 0;
            MqMessageBO batchMsg;
            // Example: with 7 items and dealNum 3, i takes 0, 3 and 6, giving slices of 3, 3 and 1
            // items.
            for (int i = 0; i < totalNum; i += dealNum) {
                batchMsg = new MqMessageBO();
                // Every property except busiList is copied, so each slice keeps the topic,
                // batchNo, total amount, status and zeroed counters set above.
                BeanUtils.copyProperties(mqMessageBO, batchMsg, new String[] {"busiList"});
                List<String> batchMsgList = new ArrayList<String>();
                // 批量处理
                for (int j = 0; j < dealNum; j++) {
                    // mark is not reset between slices, so each item is taken once, in list order.
                    batchMsgList.add(mqMessageBO.getBusiList().get(mark));
                    mark++;
                    // Ends the last, shorter slice when the list runs out before dealNum items are
                    // taken.
                    if (mark == totalNum) {
                        break;
                    }
                }
                // invokeTaskByBatch later adds this count to the cache counter.
                batchMsg.setCurrentAmount(batchMsgList.size()); // 当前批处理数
                batchMsg.setBusiList(batchMsgList);

                log.info("本次处理条数：" + batchMsgList.size());
                // The batch tag routes this slice to invokeTaskByBatch in onMessage.
                sendMsg(batchMsg, MqConstantBO.BATCH_PROCESSING); // 将消息发送到继续下一步完成业务处理
            }
        } else {
            log.info("获取业务数据为空，直接发送回执消息...");
            // Here amount is not set by this method, so the receipt carries whatever the message
            // already held.
            sendMsg(mqMessageBO, MqConstantBO.RECEIPT_TAG); // 获取数据为空，直接回执
        }
        log.info("获取数据结束...");
    }

    /**
     * Serializes the whole message object to JSON and publishes it on the message's own topic
     * under the given tag.
     */
    public void sendMsg(MqMessageBO mqMessageBO, String tag) {
        String jsonReq = JSONObject.toJSONString(mqMessageBO);

        log.info("发送开始...");
        log.debug("消息内容：" + jsonReq);

        // 发送
        ProxyMessage message = new ProxyMessage(mqMessageBO.getTopic(), tag, jsonReq);
        proxyMessageProducer.send(message);
        log.info("发送结束...");
    }

    /**
     * 具体自己业务的查询，[重点处理]
     *
     * @param mqMessageBO
     */
    public abstract void getDataList(MqMessageBO mqMessageBO);

    /**
     * 封装自己的业务处理，并统计
     *
     * @param mqMessageBO
     */
    public void invokeTaskByBatch(MqMessageBO mqMessageBO) {
        invokeBatch(mqMessageBO);

        // currentAmount is the slice size set in distributeData; amount is the list total copied
        // into every slice.
        int currentAmout = mqMessageBO.getCurrentAmount();
        int amount = mqMessageBO.getAmount();
        String batchNo = mqMessageBO.getBatchNo();

        // 不统计成功失败，只看总数
        // The running total is kept per batchNo and grows by this batch's size. A batch whose
        // invokeBatch throws is never added, so the total cannot reach amount and no receipt is
        // sent.
        long doingcount = cacheClient.incrExpireTimeBy(MqConstantBO.COUNT_DOING + batchNo, currentAmout, MqConstantBO.REDIS_TIMEOUT);

        // 判断是否处理本次总数相等
        if (doingcount == amount) {
            // 发送最后的回执消息
            sendMsg(mqMessageBO, MqConstantBO.RECEIPT_TAG);
        }
    }

    /**
     * 自己业务的批量处理，[重点处理]
     *
     * @param mqMessageBO
     */
    public abstract void invokeBatch(MqMessageBO mqMessageBO);

    /**
     * 回执方法
     *
     * @param mqMessageBO
     */
    public void receiptTask(MqMessageBO mqMessageBO) {
        // Only logs; subclasses can override it to act on the finished batch.
        log.info("回执方法处理开始...");

        log.info("回执方法处理结束...");
    }

    @Override
    public ProxyConsumerStatus onMessage(ProxyMessage message) {
        // Declared outside the try so the catch block can hand it to execError; it stays null if
        // parsing fails.
        MqMessageBO msg = null;
        try {
            String tag = message.getTag();

            String msgStr = message.getContent();
            msg = JSONObject.parseObject(msgStr, MqMessageBO.class);
            // A tag matching no case is consumed with no action; a null tag throws here and is
            // handled by the catch.
            switch (tag) {
                case MqConstantBO.INIT_TAG: // 开始入口
                    distributeData(msg);
                    break;
                case MqConstantBO.BATCH_PROCESSING: // 获取数据后自动推送到队列，执行业务
                    invokeTaskByBatch(msg);
                    break;
                case MqConstantBO.RECEIPT_TAG: // 最后回执
                    receiptTask(msg);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("批次消息处理失败:" + e);

            try {
                // Failures inside execError are caught separately so that onMessage still returns
                // normally.
                execError(msg);
            } catch (Exception e1) {
                e1.printStackTrace();
                log.error("异常处理失败:" + e1);
            }
        }

        // Returned on every path, including after a caught error.
        return ProxyConsumerStatus.CONSUME_SUCCESS;
    }

    /**
     * 错误处理方法
     *
     * @param mqMessageBO
     */
    public void execError(MqMessageBO mqMessageBO) {
        // Default only logs; subclasses can override it to handle failed messages.
        log.info("错误处理...");
    }

}
