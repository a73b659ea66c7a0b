/*
 * Serializable participant record (person id, name, telephone, avatar) whose identity is its
 * personId when one is set.
 */
package com.calvotec.cms.ai.note.bean;

import java.io.Serializable;

public class ParticipantInfo implements Serializable{
    public String personId;
    public String name;
    public String telephone;
    public String avatar;

    public ParticipantInfo(){

    }

    public ParticipantInfo(String personId, String name, String telephone, String avatar) {
        this.personId = personId;
        this.name = name;
        this.telephone = telephone;
        this.avatar = avatar;
    }

    @Override
    public int hashCode() {
        // Without a personId the hash is the object's identity hash, matching the identity
        // fallback in equals.
        if (this.personId != null) {
            return this.personId.hashCode();
        }

        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ParticipantInfo) {
            ParticipantInfo info = (ParticipantInfo) obj;
            // With personId set, another ParticipantInfo is equal when its personId matches; with
            // personId null, only the same instance is equal.
            if (this.personId != null) {
                return this.personId.equals(info.personId);
            }
        }

        return super.equals(obj);
    }
}
