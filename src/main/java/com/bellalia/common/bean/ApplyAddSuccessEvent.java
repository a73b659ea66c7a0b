/*
 * Carries the union id of a successful application, stored as given.
 */
package com.bellalia.common.bean;

//申请成功 ，增加新联盟的行为
public class ApplyAddSuccessEvent {
   public String mUnionId;//申请联盟的id

    public ApplyAddSuccessEvent(String unionId) {
        mUnionId = unionId;
    }
}
