package old.project.view;

/**
 * Callbacks for each add or delete; a failure also reports which bound was hit.
 */
public interface IOnAddDelListener {
    /**
     * 增加失败
     * @param type 失败类型
     */
    void onAddFailed(int value, FailType type);

    void onAddSuccess(int value);

    /**
     * 删除失败
     * @param type 失败类型
     */
    void onDelFaild(int value, FailType type);

    void onDelSuccess(int value);

    enum FailType {
        COUNT_MAX, // 数量超过上限
        COUNT_MIN; // 数量低于下限
    }
}
