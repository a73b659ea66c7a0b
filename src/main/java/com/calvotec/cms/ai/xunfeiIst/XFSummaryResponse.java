/*
 * Public-field model of a transcription reply whose nested Data, Result, Ws and Cw classes mirror
 * the reply's layers; getContent flattens the recognized words into one string.
 */
package com.calvotec.cms.ai.xunfeiIst;

import java.util.ArrayList;

/**
 * 实时语音转写接口数据类
 */
public class XFSummaryResponse{

    public int code;
    public String message;
    public String sid;
    public String context_id;
    public Data data;

    /**
     * Returns "" when data is null; otherwise it expects data.result, its ws list and each cw list
     * to be present. For example, ws entries holding words ["he","llo"] and [" world"] join to
     * "hello world", with no separator added.
     */
    public String getContent(){
        if(data == null){
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Ws w : data.result.ws) {
            for (Cw cw : w.cw) {
                stringBuilder.append(cw.w);
            }
        }

        return stringBuilder.toString();
    }


    public static class Ws {
        public long bg;
        public ArrayList<Cw> cw;
    }

    public static class Result {
        public boolean ls;
        public String pgs;
        public boolean sub_end;
        public long bg;
        public ArrayList<Ws> ws;
        public long ed;
        public int sn;
    }

    public static class Data {
        public int status;
        public Result result;
    }

    /**
     * 识别结果
     */
    public static class Cw {
        /**
         * 词
         */
        public String w;
        public String wp;
        public long wb;
        public long we;
        public double wc;
        public double sc;
        public int rl;

    }
}
