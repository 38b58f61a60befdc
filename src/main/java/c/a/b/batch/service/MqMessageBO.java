/*
 * Holds the state of one batch as it travels between producer and consumer messages: sizes and
 * counts, topic, status, batch number, creation time and the business rows of the current part. It
 * has only fields with getters and setters, and the tests expect fastjson to turn it into message
 * text and back.
 */
package c.a.b.batch.service;

import java.util.Date;
import java.util.List;

/**
 * 批量消息体：生产者、消费者之间传递的批次信息
 */
public class MqMessageBO {

    /**
     * Part size; with 2 set, the consumer tests expect five rows back as parts of 2, 2 and 1.
     */
    private int dealNumByOne; // 单次处理条数

    /**
     * For five rows the receipt in the consumer test is expected to carry 5.
     */
    private int amount; // 总数

    private int currentAmount; // 当前批处理数

    private int currentSuccess; // 当前成功条数

    private int currentFailed; // 当前失败条数

    private String topic; // 主题

    private String status; // 状态

    /**
     * The producer test expects exactly 22 digits here on the opening message.
     */
    private String batchNo; // 批次号

    private Date createTime; // 创建时间

    /**
     * The setter keeps the given list itself, not a copy; the example consumer fills it with all
     * rows, and each error message carries only its own part.
     */
    private List<String> busiList; // 业务数据

    public int getDealNumByOne() {
        return dealNumByOne;
    }

    public void setDealNumByOne(int dealNumByOne) {
        this.dealNumByOne = dealNumByOne;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(int currentAmount) {
        this.currentAmount = currentAmount;
    }

    public int getCurrentSuccess() {
        return currentSuccess;
    }

    public void setCurrentSuccess(int currentSuccess) {
        this.currentSuccess = currentSuccess;
    }

    public int getCurrentFailed() {
        return currentFailed;
    }

    public void setCurrentFailed(int currentFailed) {
        this.currentFailed = currentFailed;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public List<String> getBusiList() {
        return busiList;
    }

    public void setBusiList(List<String> busiList) {
        this.busiList = busiList;
    }
}
