/*
 * Ids 1 to 4 name the tip kinds stored under "type". getTypeByid searches the values in order and
 * returns null for an unknown id.
 */
package im.yixin.qiye.module.team.tip;

public enum TeamTipType {

    BARCODE_ADD_TEAM(1), //扫二维码加群

    REVOKE(2), //撤回

    URGE_ACCEPT(3), URGE_REFUSED(4); //催一催

    int id;
    TeamTipType(int id) {
        this.id = id;
    }

    public static TeamTipType getTypeByid(int id){
        for (TeamTipType type : TeamTipType.values()) {
            if(type.getId() == id){
                return type;
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

}
