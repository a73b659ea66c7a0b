/*
 * Record with an id and model parameters: ai name, k, prompt template and integer temperature.
 */
package com.quanebex.testai.entity;

public class Vdb {
    public String _id;
    public LlmParam llmParam;

    public static class LlmParam {
        public String ai;
        public int k;
        public String prompt_template;
        public int temperature;
    }
}
