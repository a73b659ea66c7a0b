/*
 * Carries one speaker change for a transcript part: speaker id, part id, new name and colour.
 */
package com.calvotec.cms.ai.note.bean;

public class ModifySpeakerBean {
    public String color;
    public String name;
    public String partId;
    public String speakerId;
    public ModifySpeakerBean(){}

    /**
     * Argument order is speakerId, partId, name, color, which differs from the field order.
     */
    public ModifySpeakerBean(String speakerId, String partId, String name, String color) {
        this.speakerId = speakerId;
        this.name = name;
        this.partId = partId;
        this.color = color;
    }

    /**
     * Hash and equality go by name alone, so two changes with the same name but a different
     * speakerId or colour count as one in a set.
     */
    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ModifySpeakerBean){
            ModifySpeakerBean bean = (ModifySpeakerBean) obj;
            return bean.name.equals(name);
        }

        return false;
    }
}
