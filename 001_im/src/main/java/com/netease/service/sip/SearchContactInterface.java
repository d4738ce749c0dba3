/*
 * Contract for a searchable contact entry: id, name, phone, GUID and type accessors, two T9 code
 * strings, and a HitInfo holder that describes a match by type, content and start/end positions.
 */
package com.netease.service.sip;

public interface SearchContactInterface {

    long getId();

    void setId(long id);

    String getNameSimpleT9Code();

    void setNameSimpleT9Code(String s);

    String getNameT9Code();

    void setNameT9Code(String s);

    String getName();

    void setName(String s);

    /**
     * Read-only here: unlike getPhone, getCallPhone has no setter.
     */
    String getCallPhone();

    String getPhone();

    void setPhone(String s);

    String getGuid();

    void setGuid(String s);

    int getType();

    void setType(int t);


    public static class HitInfo {
        public int type;
        public String content;
        public int start;
        public int end;
    }

    void setHitInfo(HitInfo hitInfo);

}
