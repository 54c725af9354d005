/*
 * Maps the integer group codes used as header keys to their display descriptions.
 */
package com.dravazo.voicecontroller.utils.decoration;

public enum ContentTypeEnum {
    STATE_DOWNLOADING(0,"正在下载"),
    STATE_UPDATE(1,"更新提醒"),
    STATE_COMPELETE(2,"下载完成");
    private int value;
    private String description;
    ContentTypeEnum(int value, String description){
        this.value = value;
        this.description = description;
    }
    public int value(){
        return value;
    }
    public String description(){
       return description;
    };

    /**
     * Linear scan over the constants; a code with no match returns null rather than throwing.
     */
    public static ContentTypeEnum valueOf(int value){
        for(ContentTypeEnum cte: values()){
            if(cte.value == value){
                return cte;
            }
        }
        return null;
    }
}
