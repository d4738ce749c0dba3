package im.yixin.b.qiye.module.personal.entity;

/**
 * 个人通讯录联系人（表 personal_contact 的一行，分组树里的叶子）
 */
public class PersonalContact extends PersonalEntity2 {
}
