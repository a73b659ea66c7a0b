/*
 * Holds a settings record: id, update time, the current Settings, a list of more Settings, a
 * recording flag and voice ids; the constructor sets the list and the current Settings so both
 * start non-null.
 */
package com.calvotec.cms.ai.settings.bean;

import com.calvotec.cms.ai.note.bean.LanguageSettingsInfo;

import java.util.ArrayList;

public class SettingsInfo{

    public String _id;
    public long updateTime;
    public Settings mySetting;
    public ArrayList<Settings> myUpSettingList;
    public boolean canRecordOther = false;
    public String xunfeiOstVoiceId;
    public String xunfeiVoiceId;

    public SettingsInfo() {
        myUpSettingList = new ArrayList<>();
        // An inner-class instance, bound to this SettingsInfo.
        mySetting = new SettingsInfo.Settings();
    }

    public class Settings{

        /**
         * Separate from the outer class's field of the same name; starts empty, not null.
         */
        private String xunfeiOstVoiceId = "";
        private ArrayList<String> hotWord = new ArrayList<>();
        public LanguageSettingsInfo huijiLang;
        public SoundGrooveUser user;

        public String getXunfeiOstVoiceId() {
            return xunfeiOstVoiceId;
        }

        public void setXunfeiOstVoiceId(String xunfeiOstVoiceId) {
            this.xunfeiOstVoiceId = xunfeiOstVoiceId;
        }

        public ArrayList<String> getHotWord() {
            return hotWord;
        }

        public void setHotWord(ArrayList<String> hotWord) {
            this.hotWord = hotWord;
        }
    }


}
