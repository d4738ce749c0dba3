/*
 * Holds the result list of a user search. Each SearchResult keeps the server's field names as they
 * are, plus PBX phone numbers and three integer values: employment state, in-company search level
 * and friend relationship. SearchResult implements Comparable using only g through
 * ComparatorUtils, so a list of results can be sorted directly with Collections.sort or List.sort.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

import search.ComparatorUtils;

/**
 * 查询用户信息
 */
public class SearchUserListResInfo implements Serializable {
    private List<SearchResult> list;

    public List<SearchResult> getList() {
        return list;
    }

    public void setList(List<SearchResult> list) {
        this.list = list;
    }

    /**
     * equals is not overridden while compareTo looks only at g, so a TreeSet or TreeMap keeps just
     * one of several results that share the same g.
     */
    public static class SearchResult implements Comparable<SearchResult> {
        private String c;
        private String d;
        private String e;
        private String i;
        private String j;
        private String n;
        private String nk;
        private String g;
        private String pbxExtPhone;
        private String pbxPhone;
        private String u;
        /**
         * A primitive, so a reply that omits it reads as 0, the departed value in the mapping
         * beside it.
         */
        private int o; //在职状态：0离职，1在职
        private int sl;//企业内搜索等级
        /**
         * A primitive int; a reply that omits it reads as 0.
         */
        private int s;//好友关系

        /**
         * Two results with equal g compare as 0, so a stable sort keeps them in their input order.
         * How a null g is ordered is left to ComparatorUtils.compare.
         */
        @Override
        public int compareTo(SearchResult another) {
            return ComparatorUtils.compare(getG(), another.getG());
        }

        public String getC() {
            return c;
        }

        public String getD() {
            return d;
        }

        public String getE() {
            return e;
        }

        public String getG() {
            return g;
        }

        public String getI() {
            return i;
        }

        public String getJ() {
            return j;
        }

        public String getN() {
            return n;
        }

        public String getNk() {
            return nk;
        }

        public int getO() {
            return o;
        }

        public String getPbxExtPhone() {
            return pbxExtPhone;
        }

        public String getPbxPhone() {
            return pbxPhone;
        }

        public int getS() {
            return s;
        }

        public int getSl() {
            return sl;
        }

        public String getU() {
            return u;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setD(String d) {
            this.d = d;
        }

        public void setE(String e) {
            this.e = e;
        }

        public void setG(String g) {
            this.g = g;
        }

        public void setI(String i) {
            this.i = i;
        }

        public void setJ(String j) {
            this.j = j;
        }

        public void setN(String n) {
            this.n = n;
        }

        public void setNk(String nk) {
            this.nk = nk;
        }

        public void setO(int o) {
            this.o = o;
        }

        public void setPbxExtPhone(String pbxExtPhone) {
            this.pbxExtPhone = pbxExtPhone;
        }

        public void setPbxPhone(String pbxPhone) {
            this.pbxPhone = pbxPhone;
        }

        public void setS(int s) {
            this.s = s;
        }

        public void setSl(int sl) {
            this.sl = sl;
        }

        public void setU(String u) {
            this.u = u;
        }
    }
}
