/*
 * Serializable record describing one virtual event: what it shows, what it opens, and which event
 * and trigger codes it links to. It has no methods, so all behaviour lies with the code that fills
 * and reads its public fields.
 */
package com.bellalia.common.media.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**虚拟事件：eventCode:事件类别；fromType:数据来源 0:来自H5端，1 来自服务端。singleton:单例类型。ture:独立窗口，只能有一个页面（文档模式，多任务），false时可弹出多数页面（增强模式，多任务）；sceneName：用来标识多任务的id。如，电子处方；type:设置中有些应用单独放到其它列表里*/
public class AppActions implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a field breaks reading previously serialized instances.
     */
    public String actionName;         //名称
    public String actionCode;           //点击后open的动作
    public String appUrl;
    public String appParams;            //打开参数
    public String notifyUrl;
    public String creator;
    public String id;                   //id
    public String appKey;
    public String appId;
    public int type;                    //所属类型
    public int payType;
    public String sceneName;
    public boolean visible;
    public boolean singleton;
    public boolean sendToGoal;        //是否发送自己端的事件(添加来源)
    public String goalApplication;    //事件接收者
    public int fileDeal;
    /**
     * Boxed Integer list that stays null until assigned; check before iterating.
     */
    public ArrayList<Integer> cashStatus;//提现申请允许后小于等于此值，处于间隔时间内不允许再提现（0：待审核，1：不通过，2:审核通过、提现中）
    public ArrayList<Integer> accountType;//不允许哪些状态账户提现(0:个人账户1:对公账户)
    //事件关联
    public String eventCode;           //当前事件代码
    public String behaviorCode;         //触发代码
    public String clientCallUrl;    //回调

    public String paramString;         //修改接口
    public String pack;
    public int fromType;            //数据来源
}
