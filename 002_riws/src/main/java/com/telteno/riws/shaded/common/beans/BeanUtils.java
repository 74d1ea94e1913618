package com.telteno.riws.shaded.common.beans;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

/**
 * Reads properties of Java beans.
 */
public final class BeanUtils {
    private BeanUtils() {
    }

    /**
     * Returns the value of the bean's readable property of that name.
     *
     * @throws IllegalArgumentException if the bean has no such readable property or reading it fails
     */
    public static Object getProperty(Object bean, String name) {
        try {
            for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                if (property.getName().equals(name) && property.getReadMethod() != null) {
                    return property.getReadMethod().invoke(bean);
                }
            }
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException("Cannot read property " + name + " of " + bean.getClass().getName(), e);
        }
        throw new IllegalArgumentException("No readable property " + name + " in " + bean.getClass().getName());
    }
}
