/*
 * Getters and setters for one entry of a merged message, under short names (c, mt, na, t, uid)
 * beside content and file times. isInnerMessage is the only member without a setter.
 */
package com.netease.service.nim;

/**
 * One message inside a merged (forwarded-together) message record.
 */
public interface MergeMsgInterface {
    Object getC();

    void setC(Object c);

    Object getContent();

    void setContent(Object content);

    long getFileCreateTime();

    void setFileCreateTime(long fileCreateTime);

    int getFileExpireTime();

    void setFileExpireTime(int fileExpireTime);

    int getMt();

    void setMt(int mt);

    String getNa();

    void setNa(String na);

    long getT();

    void setT(long t);

    String getUid();

    void setUid(String uid);

    boolean isInnerMessage();
}
