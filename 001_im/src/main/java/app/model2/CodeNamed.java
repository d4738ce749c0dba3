package app.model2;

/**
 * 使用code与Name的模型
 */
public interface CodeNamed {
    /**
     * 获取编号
     *
     * @return 编号
     */
    int getCode();

    /**
     * 获取name名称
     *
     * @return name
     */
    String name();
}
