/*
 * Holds a record id and an LlmParam group with k, temperature, prompt_template and ai values.
 */
package com.calvotec.cms.ai.entity;

public class Vdb {
    public String _id;
    public LlmParam llmParam;

    public static class LlmParam {
        public int k;
        public int temperature;
        public String prompt_template;
        public String ai;
    }
}
