/*
 * Starts a batch job by publishing one init message that the consumer side expands into batches.
 * callSend builds a batch number from the current time plus a random five-digit number and sets a
 * default slice size from configuration when none is given. It then stamps topic, creation time,
 * pending status and batch number on the message and sends it with the init tag. Subclasses supply
 * the topic through initProducerInfo.
 */
package c.a.b.batch.service;

import com.alibaba.fastjson.JSONObject;
import com.ohaotian.plugin.base.exception.ZTBusinessException;
import com.ohaotian.plugin.common.util.DateUtils;
import com.ohaotian.plugin.mq.proxy.ProxyMessage;
import com.ohaotian.plugin.mq.proxy.ProxyMessageProducer;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

/**
 * 批量封装：异步生产者
 * 注意：自己的生产者需要继承该类，并实现初始化方法
 */
public abstract class AbstractProducerServ {

    private static final Logger log = LoggerFactory.getLogger(AbstractProducerServ.class);

    @Autowired
    ProxyMessageProducer proxyMessageProducer;

    @Autowired
    private Environment env;

    /**
     * 发送处理
     *
     * @param mqMessageBO
     */
    public void callSend(MqMessageBO mqMessageBO) {
        log.info("生产者消息开始...");

        // The same instant serves both the batch number and createTime, so the two agree.
        Date nowDate = new Date();

        // 设置批次号 yyyyMMddHHmmssSSS 17位 + 5位随机数 = 22位
        String batchNo = DateUtils.dateToStr(nowDate, "yyyyMMddHHmmssSSS") + getRandom5();

        // 获取发送主题，[重点定制] 确定消息的主题，以便唯一确认消息
        MqProducerBaseBO producerBaseBO = initProducerInfo();

        // 判断，如果没有设置每条处理数，则用默认
        if (mqMessageBO.getDealNumByOne() < 1) {
            // The property must hold an integer string, since Integer.valueOf throws on anything
            // else.
            String dealNum = env.getProperty(MqConstantBO.MQ_DEFAULT_MESSAGE_DEAL_NUM);
            if (StringUtils.isEmpty(dealNum)) {
                throw new ZTBusinessException("未配置：MQ_DEFAULT_MESSAGE_DEAL_NUM");
            }
            mqMessageBO.setDealNumByOne(Integer.valueOf(dealNum));
        }

        // 设置数据：批次号、主题、创建时间、状态
        mqMessageBO.setTopic(producerBaseBO.getTopic());
        mqMessageBO.setCreateTime(nowDate);
        mqMessageBO.setStatus(MqConstantBO.ZSK_TASK_BATCH_STATUS_1); // 待执行
        mqMessageBO.setBatchNo(batchNo);

        String jsonReq = JSONObject.toJSONString(mqMessageBO);

        log.info("发送开始...");
        log.debug("消息内容：" + jsonReq);

        // 发送
        ProxyMessage message = new ProxyMessage(producerBaseBO.getTopic(), MqConstantBO.INIT_TAG, jsonReq);
        proxyMessageProducer.send(message);
        log.info("发送结束...");

        log.info("生产者消息结束...");
    }

    public static String getRandom5() {
        // Scales a value in [0,1) to [1,10) and multiplies by 10000, so the result lies in
        // 10000..99999; for example, 0.5 gives (4.5+1)*10000 = 55000.
        int rannum = (int) ((Math.random() * 9 + 1) * 10000);//产生5位数字
        return String.valueOf(rannum);
    }

    /**
     * 初始化消息结构，一条消息中一个主题的消息
     *
     * @return MqProducerBaseBO
     */
    public abstract MqProducerBaseBO initProducerInfo();
}
