package com.jalveria.util.condition;

/**
 * Condition on a bean: CopyPropertyUtil copies only when it holds for the source object.
 */
public interface BeanCondition {

    /**
     * @param bean the bean to check
     * @return true when the condition holds for the bean
     */
    boolean isValid(Object bean);
}
