/*
 * Server result holding a list of Data rows, each with a number, a time_range and a type as
 * integers.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;
import java.util.List;

public class DisplayUserCollectResult implements Serializable {

    private static final long serialVersionUID = -2244915828607833527L;

    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
    }

    /**
     * Static nested row type, so an instance holds no reference to the outer result and can be
     * built alone by a JSON deserializer through its setters.
     */
    public static class  Data{

        private int number;

        /**
         * The underscore name carries through to getTime_range and setTime_range, so the property
         * keeps that exact spelling.
         */
        private int time_range;

        private int type;

        public int getNumber() {
            return number;
        }

        public int getTime_range() {
            return time_range;
        }

        public int getType() {
            return type;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setTime_range(int time_range) {
            this.time_range = time_range;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


}
