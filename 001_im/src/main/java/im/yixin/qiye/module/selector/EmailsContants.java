package im.yixin.qiye.module.selector;

/**
 * 邮件收件人相关的上限
 */
public interface EmailsContants {

    // 不逐个列名的收件人最多人数（按群成员批量选入时的上限）
    int MAX_NUM_OF_NON_NAMING_RECEIVERS = 200;
}
