/*
 * Integer business-type codes, one per content kind, held as implicitly public static final
 * interface fields.
 */
package com.bellalia.common.consts;

/**
 * 业务类型
 */
public interface CommonConsts {

  interface BizType {
    int LIVE = 1;
    int VIDEO = 2;
    int MICRO_SCHOOL = 3;
    int DISEASE_DISCUSS = 4;
    int DISGNOSIS_PATH = 5;
    int FAQ = 6;
    int AD = 7;
    int ONLINE_MARKETING = 8; //在线营销
  }
}
