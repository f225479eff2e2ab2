/*
 * Describes one task entry for display in a list and is Serializable, so it can be passed whole.
 * Setters fill the fields, and rateObj holds a list of TaskProgress entries. OnInitMap, overriding
 * BaseViewItem, maps view resource ids to the values those views show. It reads field values at
 * the moment it runs, so later setter calls are not reflected until it runs again.
 */
package com.mivetia.gpclient.model;

import com.mivetia.yyjoy.gpclient.R;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class TaskInfo extends BaseViewItem implements Serializable{
    /**
     * A fixed id keeps previously serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 6379082609301172369L;
    private int taskId;
    private String taskName;
    private int taskType;
    private int taskStatus;
    private int taskAType;
    private String taskDesc;
    private String taskAwardTip;
    private String taskAwardEndTips;
    private int totalLinkStep;
    private int curLinkStep = 0;
    private List<TaskProgress> rateObj;
    private int taskIsLink;
    private String taskLink;
    
    
    
    public static final int TYPE_TASK = 0;
    public static final int TYPE_ACH = 1;

    public int getTaskAType() {
        return taskAType;
    }

    public void setTaskAType(int taskAType) {
        this.taskAType = taskAType;
    }

    public int getCurLinkStep() {
        return curLinkStep;
    }

    public void setCurLinkStep(int curLinkStep) {
        this.curLinkStep = curLinkStep;
    }

    public int getTotalLinkStep() {
        return totalLinkStep;
    }

    public void setTotalLinkStep(int totalLinkStep) {
        this.totalLinkStep = totalLinkStep;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
    
    public List<TaskProgress> getRateObj() {
        return rateObj;
    }

    public void setRateObj(List<TaskProgress> rateObj) {
        this.rateObj = rateObj;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getTaskAwardTip() {
        return taskAwardTip;
    }

    public void setTaskAwardTip(String taskAwardTip) {
        this.taskAwardTip = taskAwardTip;
    }

    public String getTaskAwardEndTips() {
        return taskAwardEndTips;
    }

    public void setTaskAwardEndTips(String taskAwardEndTips) {
        this.taskAwardEndTips = taskAwardEndTips;
    }

    public int getTaskIsLink() {
        return taskIsLink;
    }

    public void setTaskIsLink(int taskIsLink) {
        this.taskIsLink = taskIsLink;
    }

    public String getTaskLink() {
        return taskLink;
    }

    public void setTaskLink(String taskLink) {
        this.taskLink = taskLink;
    }

    @Override
    public String toString() {
        // Prints only the id, name, link flag and link; progress, status and the text tips are
        // left out.
        return "TaskInfo [taskId=" + taskId + ", taskName=" + taskName + ", taskIsLink=" + taskIsLink + ", taskLink=" + taskLink + "]";
    }

    /**
     * A LinkedHashMap keeps entries in insertion order. Only the task name and the award end tips
     * carry data; the other five view ids are mapped to empty strings. The finished map is handed
     * to BaseViewItem through setmMap.
     */
    @Override
    protected void OnInitMap() {
        LinkedHashMap<Integer, Object> map = new LinkedHashMap<Integer, Object>();
        if (null != map) {
            map.put(R.id.id_wartask_item_tv_gettask_type, "");
            map.put(R.id.id_wartask_item_tv_gettask, this.getTaskName());
            
            map.put(R.id.id_wartask_item_tv_taskstate, "");
            map.put(R.id.id_wartask_item_tv_taskinfo, this.getTaskAwardEndTips());
            map.put(R.id.id_wartask_item_bt_taskcanget, "");
            map.put(R.id.id_loading_progressbar, "");
            map.put(R.id.id_loading_text, "");
            this.setmMap(map);
        }

    }
}
