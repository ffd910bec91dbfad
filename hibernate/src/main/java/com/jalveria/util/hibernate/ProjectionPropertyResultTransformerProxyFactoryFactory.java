package com.jalveria.util.hibernate;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javassist.util.proxy.MethodFilter;
import javassist.util.proxy.ProxyFactory;

import org.hibernate.proxy.HibernateProxy;

/**
 * Creates the javassist proxies of ProjectionPropertyResultTransformer. One proxy class is made per
 * class and kept for reuse. Only the bean getters and setters are intercepted, so equals, hashCode,
 * toString and other methods run as written.
 */
public final class ProjectionPropertyResultTransformerProxyFactoryFactory {

	/**
	 * Matches by prefix only, so methods such as settle or issue are also intercepted, and the
	 * handler treats settle as a setter.
	 */
	private static final MethodFilter GETTER_SETTER_FILTER = new MethodFilter() {
		@Override
		public boolean isHandled(final Method m) {
			String name = m.getName();
			return name.startsWith("get") || name.startsWith("is") || name.startsWith("set");
		}
	};

	/**
	 * Filled once per class and never cleared. It is accessed only through the synchronized
	 * getProxyClass.
	 */
	private static final Map<Class<?>, Class<?>> PROXY_CLASSES = new HashMap<Class<?>, Class<?>>();

	private ProjectionPropertyResultTransformerProxyFactoryFactory() {
	}

	/**
	 * Creates a new proxy of the class; the caller sets its handler.
	 *
	 * @throws IllegalArgumentException when the class cannot be proxied or has no no-argument
	 *             constructor
	 */
	public static <T> T createProxy(final Class<T> baseClass) {
		try {
			@SuppressWarnings("unchecked")
			T proxy = (T) getProxyClass(baseClass).getDeclaredConstructor().newInstance();
			return proxy;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot create a proxy of " + baseClass, e);
		}
	}

	/**
	 * Synchronized so concurrent callers never create two proxy classes for one base class.
	 */
	private static synchronized Class<?> getProxyClass(final Class<?> baseClass) {
		Class<?> proxyClass = PROXY_CLASSES.get(baseClass);
		if (proxyClass == null) {
			ProxyFactory factory = new ProxyFactory();
			factory.setSuperclass(baseClass);
			factory.setFilter(GETTER_SETTER_FILTER);
			proxyClass = factory.createClass();
			PROXY_CLASSES.put(baseClass, proxyClass);
		}
		return proxyClass;
	}

	/**
	 * The entity class behind an object: the proxied class of such a proxy, the persistent class of
	 * a Hibernate proxy, else the class of the object.
	 */
	public static Class<?> getClass(final Object object) {
		if (object instanceof HibernateProxy) {
			return ((HibernateProxy) object).getHibernateLazyInitializer().getPersistentClass();
		}
		// Hibernate proxies are checked first. Proxies made here subclass the base class, so their
		// superclass is the entity class.
		if (ProxyFactory.isProxyClass(object.getClass())) {
			return object.getClass().getSuperclass();
		}
		return object.getClass();
	}
}
