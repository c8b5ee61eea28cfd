/*
 * Listener variant whose abstract update callback receives a task's results as a list.
 */
package com.jalrito.task;

import java.util.List;

public abstract class AbTaskListListener extends AbTaskListener {
    
    /**
     * 更新UI,在UI线程中执行
     * @param result 执行的结果
     */
    public abstract void update(List<?> result);
}
