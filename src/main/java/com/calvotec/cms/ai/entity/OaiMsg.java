/*
 * Models a role-plus-content chat message whose content is either plain text or a list of typed
 * parts; textContent and imgUrlContent build the "text" and "image_url" parts.
 */
package com.calvotec.cms.ai.entity;

public class OaiMsg {
    public String role;
    public Object content; //可能是文本，可能是图片列表

    /**
     * Returns content.toString(), so a list of parts gives the list's string form rather than
     * joined text.
     */
    public String contentStr() {
        return content.toString();
    }

    public static OaiContent textContent(String text){
        OaiContent oaiContent = new OaiContent("text");
        oaiContent.text = text;
        return oaiContent;
    }

    public static OaiContent imgUrlContent(String imgUrl){
        OaiContent oaiContent = new OaiContent("image_url");
        oaiContent.image_url = imgUrl;
        return oaiContent;
    }

    public static class OaiContent{
        public OaiContent(String type) {
            this.type = type;
        }

        public String type;
        public String text;

        public String image_url;
    }
    public OaiMsg() {
    }

    public OaiMsg(String role, Object content) {
        this.role = role;
        this.content = content;
    }
}
