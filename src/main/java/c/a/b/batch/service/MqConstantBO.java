/*
 * Holds the shared names that link producer and consumer: the config key, the three message tags,
 * cache key prefixes, the counter expiry and batch status codes.
 */
package c.a.b.batch.service;

/**
 * 批量消息常量
 */
public class MqConstantBO {

    public static final String MQ_DEFAULT_MESSAGE_DEAL_NUM = "MQ_DEFAULT_MESSAGE_DEAL_NUM"; // MQ默认单次处理条数

    /**
     * These tag values must match the cases in the consumer's onMessage switch.
     */
    public static final String INIT_TAG = "BASE_INIT_TAG"; // 入口TAG

    public static final String BATCH_PROCESSING = "BASE_BATCH_PROCESSING"; // 批处理、自动执行

    public static final String RECEIPT_TAG = "BASE_ECEIPT_TAG"; // 最终回执TAG

    public static final String COUNT_SUCCESS = "BASE_BATHC_COUNT_SUCCESS_"; // 缓存成功统计

    public static final String COUNT_FAIL = "BASE_BATHC_COUNT_FAIL_"; // 缓存失败统计

    public static final String COUNT_SUM = "BASE_BATHC_COUNT_SUM_"; // 缓存总数统计

    /**
     * The batchNo is appended to this prefix to form the per-batch counter key.
     */
    public static final String COUNT_DOING = "BASE_BATHC_COUNT_DOING_"; // 缓存、本次已执行总数

    /**
     * Equals 86400, passed as the counter expiry.
     */
    public static final int REDIS_TIMEOUT = 24 * 60 * 60; // 24小时

    // 批次表
    public static final String ZSK_TASK_BATCH_STATUS_1 = "1"; // 待执行
    public static final String ZSK_TASK_BATCH_STATUS_2 = "2"; // 执行中
    public static final String ZSK_TASK_BATCH_STATUS_3 = "3"; // 结果确认
}
