/*
 * Defines twelve fixed Level constants, each a rank with a flag, and orders and advances them.
 * next indexes the shared values array, so entries 0 to 10 must stay at the index equal to their
 * rank.
 */
package enums;

public class Level {
    public static final Level LEVEL_0 = new Level(0, false);
    public static final Level LEVEL_1 = new Level(1, true);
    public static final Level LEVEL_2 = new Level(2, false);
    public static final Level LEVEL_3 = new Level(3, true);
    public static final Level LEVEL_4 = new Level(4, false);
    public static final Level LEVEL_5 = new Level(5, true);
    public static final Level LEVEL_6 = new Level(6, false);
    public static final Level LEVEL_7 = new Level(7, true);
    public static final Level LEVEL_8 = new Level(8, false);
    public static final Level LEVEL_9 = new Level(9, true);
    /**
     * LEVEL_10A and LEVEL_10B share rank 10 and differ only in flag.
     */
    public static final Level LEVEL_10A = new Level(10, false);
    public static final Level LEVEL_10B = new Level(10, true);

    /** 枚举列表 */
    public static final Level[] values =
            new Level[] {
                LEVEL_0,
                LEVEL_1,
                LEVEL_2,
                LEVEL_3,
                LEVEL_4,
                LEVEL_5,
                LEVEL_6,
                LEVEL_7,
                LEVEL_8,
                LEVEL_9,
                LEVEL_10A,
                LEVEL_10B
            };

    public final int rank;
    public final boolean flag;

    private Level(final int rank, boolean flag) {
        this.rank = rank;
        this.flag = flag;
    }

    /**
     * Compares ranks first; for an equal or higher rank, a flagged receiver other than LEVEL_9
     * gives false. So LEVEL_1.precedes(LEVEL_1) is false, LEVEL_9.precedes(LEVEL_9) is true, and
     * LEVEL_10A precedes LEVEL_10B but not the reverse.
     */
    public boolean precedes(Level other) {
        final int otherRank = other.rank;
        // 小级别
        if (this.rank < otherRank) {
            return true;
        }
        // 带 flag 的级别 (LEVEL_9 除外) 在同一级别时不算在前
        else if (this.flag && LEVEL_9 != this) {
            return false;
        }
        // 同一级别
        else {
            return this.rank == otherRank;
        }
    }

    /** 下一级别: flag 为 false 时返回 values 中 rank + 1 处的级别, 否则返回本身.
     *
     * @return 下一级别, flag 为 true 时返回本身
     */
    public Level next() {
        if (!this.flag) {
            // Example: LEVEL_8 gives values[9], LEVEL_9, and LEVEL_10A, with rank 10, gives
            // values[11], LEVEL_10B.
            return values[this.rank + 1];
        } else {
            return this;
        }
    }
}
