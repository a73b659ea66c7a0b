/*
 * Response body whose data list holds disease tags. Each tag carries server fields plus local
 * state that the adapters read. Serializable lets a tag travel through Java serialization, for
 * example inside a Bundle.
 */
package com.bellalia.common.diseasetag.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class DiseaseTagTreeResponse extends BaseResponse {
    public List<DiseaseTag> data;

    public static class DiseaseTag implements Serializable {
        public String id;
        public String name;
        public int editFlag;//医生标签是否可编辑，0：可编辑，1：不可编辑
        public int weight;
        public int articleCount;
        /**
         * Drives the check icon and getCheckedDiseaseTagList in the adapters. leaf selects the
         * item layout when two-level selection is on.
         */
        public boolean isCheck;
        public boolean leaf;
    }
}
