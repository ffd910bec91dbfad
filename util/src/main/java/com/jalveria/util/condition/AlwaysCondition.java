/*
 * Singleton condition that accepts every bean, null included, so a conditional copy always
 * happens.
 */
package com.jalveria.util.condition;

/**
 * Condition that holds for every bean.
 */
public final class AlwaysCondition implements BeanCondition {
    public static final AlwaysCondition ALWAYS = new AlwaysCondition();

    private AlwaysCondition() {
    }

    @Override
    public boolean isValid(final Object bean) {
        return true;
    }
}
