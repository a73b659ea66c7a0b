/*
 * Plain data holder for a list of mapping records; each record is a group of public string fields
 * with no behavior or checks.
 */
package com.bellalia.analysis.model;

import java.util.List;

public class MappingDataModel {

    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String packagename;
        public String mapping_name;
        public String client_type;
        public String page;
        public String mapping_page;
        public String name;
        public String createtime;
        public String updatetime;
    }
}
