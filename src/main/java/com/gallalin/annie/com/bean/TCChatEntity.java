/*
 * Chat message with a sender name, content, an int type and a head image URL. Equality and hashing
 * use only type, sender name and content.
 */
package com.gallalin.annie.com.bean;

public class TCChatEntity {
    private String grpSendName;  //  昵称
    private String content;      // 内容
    private int type;            // 类型
    String headUrl;              // 头像

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }


    public String getSenderName() {
        // Returns "" for a null name, but equals and hashCode read the raw field. So a null-named
        // entity and an ""-named entity display alike yet compare unequal.
        return grpSendName == null ? "" : grpSendName;
    }

    public void setSenderName(String senderName) {
        this.grpSendName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(!(obj instanceof TCChatEntity)){
            return false;
        }
        TCChatEntity item = (TCChatEntity)obj;
        if(getType() != item.getType()){
            return false;
        }
        // Null-safe name comparison: two null names match, while a null name never equals a
        // non-null one.
        if(grpSendName != null? !grpSendName.equals(item.grpSendName) : item.grpSendName != null){
            return false;
        }
        // headUrl is never compared, so entities differing only in avatar are equal.
        if(getContent() != null) {
            return getContent().equals(item.getContent());
        }
        return item.getContent() == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals, which keeps equal objects hashing alike. For
        // example, a null name, null content and type 2 give ((0*31+0)*31+0)*31+2 = 2.
        int hash = 0;
        hash = hash * 31 + (grpSendName != null ? grpSendName.hashCode() : 0);
        hash = hash * 31 + (getContent() != null ? getContent().hashCode() : 0);
        hash = hash * 31 + getType();

        return hash;
    }
}
