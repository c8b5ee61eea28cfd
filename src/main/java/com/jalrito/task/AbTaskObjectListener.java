package com.jalrito.task;

/**
 * T is chosen at each call site, not fixed per listener instance.
 */
public abstract class AbTaskObjectListener extends AbTaskListener {
    
    /**
     * 更新UI,在UI线程中执行
     * @param object 执行的结果
     */
    public abstract <T> void update(T object);
}
