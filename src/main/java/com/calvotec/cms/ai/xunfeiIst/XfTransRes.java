/*
 * Public-field model of a translation reply; XfTransRequest treats code 0 as success and reads
 * data.result.trans_result.dst as the translated text, otherwise reporting message.
 */
package com.calvotec.cms.ai.xunfeiIst;

public class XfTransRes {

    public int code;
    public String message;
    public String sid;

    public XfData data;

    public static class XfData {

        public XfResult result;

        public static class XfResult {

            public XfTrans trans_result;
            public String from;
            public String to;

            public static class XfTrans {

                public String src;
                public String dst;
            }
        }
    }
}
