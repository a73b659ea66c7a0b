/*
 * Result object that defaults to success: "yes", errorCode 0, default resultMsg.
 */
package com.calvotec.cms.ai.bridge.bean;

public class JResult {

  /**
   * yes 成功
   */
  public String success;
  public String resultMsg = "成功";
  public int errorCode = 0;
  public String errormsg;

  public JResult() {
    this.success = "yes";
  }
}
