package com.jalveria.util.hibernate;

import com.google.common.collect.Collections2;
import com.jalveria.util.hibernate.model.AbstractEntity;
import com.jalveria.util.hibernate.model.IdFunction;
import com.jalveria.util.hibernate.model.Identifiable;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ObjectUtils;
import org.springframework.util.CollectionUtils;

/**
 * Provides utility methods for operations on Hibernates entities
 */
public final class EntityUtil {

	private EntityUtil() {
	}

	/**
	 * Returns entity id or null if entity itself is null
	 */
	public static <K extends Serializable & Comparable<K>, T extends AbstractEntity<K>> K getIdNullSafe(T entity) {
		return null == entity ? null : entity.getId();
	}

	/**
	 * Finds element in a collection of entities which has the same id as
	 * the one provided as a parameter
	 * 
	 * @param list
	 *            List of entities to search for one with specified id
	 * @param id
	 *            Id to search
	 * @return Entity with given id or null if none found
	 */
	public static <T extends AbstractEntity<K>, K extends Serializable & Comparable<K>> T find(Collection<T> list, K id) {
		if (CollectionUtils.isEmpty(list)) {
			return null;
		} else {
			for (T entity : list) {
				// Entities with a null id throw here; the id argument itself may be null and then
				// never matches.
				if (entity.getId().equals(id)) {
					return entity;
				}
			}
			return null;
		}
	}

	/**
	 * Finds the first entity whose property with the given name equals the
	 * given value
	 * 
	 * @param list
	 *            entities to search
	 * @param propertyName
	 *            name of the property to compare
	 * @param value
	 *            value to look for, may be null
	 * @return first matching entity or null if none found
	 */
	public static <T extends AbstractEntity<K>, K extends Serializable & Comparable<K>> T find(Collection<T> list,
			String propertyName, Object value) {
		if (CollectionUtils.isEmpty(list)) {
			return null;
		} else {
			for (T entity : list) {
				try {
					// Property names follow bean-utils syntax, so nested paths like "a.b" are
					// allowed; reflection failures are rethrown unchecked and stop the search.
					if (ObjectUtils.equals(value, PropertyUtils.getProperty(entity, propertyName))) {
						return entity;
					}
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e);
				} catch (NoSuchMethodException e) {
					throw new RuntimeException(e);
				}
			}
			return null;
		}
	}

	public static <T extends AbstractEntity<K>, K extends Serializable & Comparable<K>> Collection<T> findAll(
			Collection<T> list, String propertyName, Object value) {
		List<T> result = new ArrayList<T>();
		// Unlike find, a null collection throws here, while an empty one gives an empty list.
		for (T entity : list) {
			try {
				if (ObjectUtils.equals(value, PropertyUtils.getProperty(entity, propertyName))) {
					result.add(entity);
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
		}
		return result;
	}

	public static <T extends AbstractEntity<K>, K extends Serializable & Comparable<K>> boolean contains(Collection<T> list,
			K id) {
		return null != find(list, id);
	}

	public static <T extends AbstractEntity<K>, K extends Serializable & Comparable<K>> Collection<K> getIds(Collection<T> list) {
		// Returns a live view: later changes to the list show in the ids, and ids are computed on
		// each access.
		return Collections2.transform(list, new IdFunction<>());
	}

	/**
	 * Looks the entity up in the cache first; if missing it is loaded and
	 * added to the cache
	 */
	public static <T extends AbstractEntity<K>, K extends Serializable & Comparable<K>> T find(Collection<T> cache, K id,
			EntityLoader<T, K> loader) {
		T t;
		// A null id short-circuits to null without touching the cache or the loader.
		if (null == id) {
			t = null;
		} else {
			t = EntityUtil.find(cache, id);
			if (null == t) {
				t = loader.load(id);
				if (null != t) {
					// Only found entities are cached, so a missing id calls the loader again on
					// every lookup; the cache must be modifiable.
					cache.add(t);
				}
			}
		}
		return t;
	}

	public static <K extends Serializable & Comparable<K>> K nullSafeId(final Identifiable<K> entity) {
		return null == entity ? null : entity.getId();
	}

}
