package im.yixin.b.qiye.module.favor.model;

/**
 * 收藏相关常量
 */
public interface FavorConstants {

    /**
     * 收藏夹中的消息 类型
     */
    int TYPE_TEXT = 1;     //文本
    int TYPE_AUDIO = 2;    //音频
    int TYPE_PIC = 3;      //图片
    int TYPE_FILE = 4;     //文件
    int TYPE_OA = 5;       //OA
    int TYPE_THIRD = 6;    //第三方应用
    int TYPE_LINK = 7;     //链接
    int TYPE_MERGE = 8;    //合并转发
    int TYPE_VIDEO = 9;    //视频
    int TYPE_FOLDER = 10;  //文件夹
    int TYPE_QUESTION = 11;  //快捷回复
    int TYPE_ATTENDANCE = 12; // 考勤

    /**
     * 消息来源
     */
    int SRC_P2P = 1;   // 单聊中信息
    int SRC_TEAM = 2;  // 群聊中信息
    int SRC_AIDE = 3;  //企业应用

    /**
     * 搜索结果条数限制
     */
    String SEARCH_LIMIT = "50";
    /**
     * 搜索词分隔符
     */
    String SEARCH_DELIMITER = "┇";


    /**
     * States 1 and 2 mirror the server; 11 and 12 mark local adds and deletes not yet sent.
     * syncFavors acts only on the two online states, so the ranges must stay apart.
     */
    int STATUS_ONLINE_NORMAL = 1; // 服务器端正常的收藏
    int STATUS_ONLINE_DELETE = 2; // 服务器端已删除的收藏
    int STATUS_OFFLINE_NORMAL = 11; // 本地添加且还未同步到网络的收藏
    int STATUS_OFFLINE_DELETE = 12; // 本地删除且还未同步到网络的收藏

    /**
     * 同步删除收藏时无需处理队列的localID
     */
    long ID_EMPTY = -1;

    /**
     * 未经过转存的消息 没有任何处理的存入组件
     */
    int NO_PROCESS = 10;

    /**
     * 消息类型的数目
     */
    int NUM_OF_TYPE = 10;

    String EXTRA_FAVOR = "EXTRA_FAVOR";
}
