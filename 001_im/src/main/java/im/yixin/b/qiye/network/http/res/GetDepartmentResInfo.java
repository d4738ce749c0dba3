/*
 * One batch of department data: the departments, a next flag and a long timetag. All three are
 * stored as set, with no logic of their own.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.b.qiye.module.contact.model.Department;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDepartmentResInfo implements Serializable {
    private boolean next;
    private long timetag;
    /**
     * Declared as ArrayList rather than List, so setDeps accepts only ArrayList instances.
     */
    private ArrayList<Department> deps;

    public ArrayList<Department> getDeps() {
        return deps;
    }

    public long getTimetag() {
        return timetag;
    }

    public boolean isNext() {
        return next;
    }

    public void setDeps(ArrayList<Department> deps) {
        this.deps = deps;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }
}
