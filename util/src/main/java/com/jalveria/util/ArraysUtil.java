package com.jalveria.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Erweitert die Java Utils der {@link java.util.Arrays} Klasse um neue Methoden.
 */
public class ArraysUtil {
	
	/**
	 * Erzeugt eine Kopie bestimmten Bereichs des Array.
	 * @throws IllegalArgumentException
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public static <T> T[] copyOfRange(T[] src, int fromIndex, int toIndex, T[] dest) {  
		// Only the order of the bounds is checked here; a negative fromIndex passes and fails
		// later inside System.arraycopy or the array read.
		if (fromIndex > toIndex) throw new IllegalArgumentException(
				"CopyOfRange start>end (" + fromIndex + " > " + toIndex + ")");
		if (fromIndex > src.length) throw new ArrayIndexOutOfBoundsException(
				"CopyOfRange start>length (" + fromIndex + " > " + src.length + ")");
		if (toIndex > src.length) throw new ArrayIndexOutOfBoundsException(
				"CopyOfRange end>length (" + toIndex + " > " + src.length + ")");
		// When dest is large enough it is filled in place and returned, and slots from
		// toIndex-fromIndex onward keep their old contents; with dest of length 5 and range 1..3,
		// dest[2..4] are left untouched.
		if (dest.length >= toIndex-fromIndex) {
		    System.arraycopy(src, fromIndex, dest, 0, toIndex-fromIndex);
		    return dest;
		}
		
		// dest ist zu klein, deshalb wird über toArray ein neues Array erzeugt
		ArrayList<T> destList = new ArrayList<T>(toIndex-fromIndex+1);
		// Only reached when dest is too small; toArray then allocates a new array of dest's
		// runtime type with exactly toIndex-fromIndex elements.
		for (int i = fromIndex; i < toIndex; i++) {
			destList.add(src[i]);
		}
		return destList.toArray(dest);
	}	

	/**
	 * Erzeugt eine Kopie bestimmten Bereichs des Array.
	 * @throws IllegalArgumentException
	 * @throws ArrayIndexOutOfBoundsException
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] copyOfRange(T[] src, int fromIndex, int toIndex, Class<T> destaryClass) {  
		// Checked before allocating, because Array.newInstance would throw
		// NegativeArraySizeException for fromIndex > toIndex instead of the documented
		// IllegalArgumentException.
		if (fromIndex > toIndex) throw new IllegalArgumentException(
				"CopyOfRange start>end (" + fromIndex + " > " + toIndex + ")");
		return copyOfRange(
				src, fromIndex, toIndex, 
				(T[])Array.newInstance(destaryClass, toIndex-fromIndex));
	}	
	
	/**
	 * Erzeugt eine Kopie bestimmten Bereichs des Array.
	 * @throws IllegalArgumentException
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public static <T> T[] copyOf(T[] src, int newLength, T[] destArray) {
		// A shorter newLength truncates through copyOfRange; otherwise the result is padded with
		// null up to newLength, so length 2 to 4 gives [a, b, null, null].
		if (newLength < src.length) return copyOfRange(src, 0, newLength, destArray);
		ArrayList<T> dest = new ArrayList<T>(Arrays.asList(src));
		while (dest.size()<newLength) dest.add(null);
		// destArray keeps its runtime element type; it is filled only if it has at least newLength
		// slots, otherwise a new array of that type is created.
		return dest.toArray(destArray);
	}

	/**
	 * Erzeugt eine Kopie bestimmten Bereichs des Array.
	 * @throws IllegalArgumentException
	 * @throws ArrayIndexOutOfBoundsException
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] copyOf(T[] src, int newLength, Class<T> destaryClass) {
		// The allocated array already has newLength slots, so both branches of copyOf write into
		// it instead of allocating again.
		return copyOf(src, newLength, (T[])Array.newInstance(destaryClass, newLength));
	}

	/**
	 * Erzeugt eine Kopie bestimmten Bereichs des Array.
	 * @throws IllegalArgumentException
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] copyOf(T[] src, int newLength) {
		// Passing a clone of src keeps the element type of src without a Class argument; the clone
		// is reused only when newLength equals src.length.
		if (newLength >= src.length) return copyOf(src, newLength, (T[])src.clone());
		throw new IllegalArgumentException(
				"New length " + newLength + " should be >= length of given array " + src.length);
	}
	
	/**
	 * Stellt sicher, dass ein Array die angegebene Länge hat. Ist dieses nicht der Fall,
	 * wird über diese Methode ein neues Array mit der geforderten Länge erzeugt. Es wird nicht
	 * die gleiche Instanz geliefert, sondern eine Kopie, d.h. es wird über src[] iteriert.
	 * @throws IllegalArgumentException
	 */
	public static <T> T[] assureLength(T[] src, int newLength) {
		// When src is long enough the same instance is returned, not a copy, so callers that write
		// into the result may change src.
		if (src.length >= newLength) return src;
		return copyOf(src, newLength);
	}
	
	/**
	 * Erzeugt ein Array mit den übergebenen Elementen. Ist bereits ein Array excistiert wird
	 * ein neues Array mit src Array + elements erzeugt. D.h. es wird über src[] iteriert
	 * (siehe ArraysUtil.assureLength()).
	 * @param arrayClass Damit das array static typing behält, muss
	 * der korrekte ArrayClass Typ angegeben werden (kein erasure).  
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] addElements(T[] src, Class<T> arrayClass, T ... elements) {
		// With no elements the same src instance is returned, not a new array.
		if (elements.length==0) return src;
		// copyOf pads the new slots with null first, and the arraycopy below overwrites them with
		// elements in order.
		T[] dest = copyOf(src, src.length+elements.length, arrayClass);
        System.arraycopy(elements, 0, dest, src.length, elements.length);
        return dest;
	}
	
	
	/**
	 * Erzeugt ein Array mit den übergebenen Elementen. Ist bereits ein Array excistiert wird
	 * ein neues Array mit elements + src Array erzeugt. D.h. es wird über src[] iteriert
	 * (siehe ArraysUtil.assureLength()).
	 * @param arrayClass Damit das array static typing behält, muss
	 * der korrekte ArrayClass Typ angegeben werden (kein erasure).  
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] addElementsAtStart(T[] src, Class<T> arrayClass, T ... elements) {
		// Swapping the arguments puts elements first and src after them; with an empty src the
		// elements array itself is returned.
		return addElements(elements, arrayClass, src);
	}

	
	/**
	 * Erzeugt ein Array mit den übergebenen Elementen. Ist bereits ein Array excistiert wird
	 * ein neues Array mit src Array + elements erzeugt. D.h. es wird über src[] iteriert.
	 */	
	public static <T> T[] addElements(T[] src, T ... elements) {
		// The element type is taken from src, so the new array holds every element of src.
		return addElements(src, (Class<T>)src.getClass().getComponentType(), elements);
	}
	
	/**
	 * Erzeugt ein Array mit den übergebenen Elementen. Ist bereits ein Array excistiert wird
	 * ein neues Array mit elements + src Array erzeugt. D.h. es wird über src[] iteriert
	 */	
	public static <T> T[] addElementsAtStart(T[] src, T ... elements) {
		// Same rule as addElements: the element type is taken from src.
		return addElementsAtStart(src, (Class<T>)src.getClass().getComponentType(), elements);		
	}
	
	/**
	 * Erzeugt ein Array mit den Elementen einer Liste.
	 * @throws NullPointerException
	 */
	public static <T> T[] fromList(List<T> src, Class<T> T_CLASS) {
		@SuppressWarnings("unchecked")
		T[] dest = (T[])Array.newInstance(T_CLASS, src.size());
		// dest has exactly src.size() slots, so the list copies into it and the returned array is
		// always the allocated one.
		src.toArray(dest);
		return dest;
	}
	
	/** 
	 * Liefert die übergebenen Objekte als Array.
	 */
	public static <T> T[] array(T ... t) {
		// Returns the varargs array as is; when the caller passes an existing array, that same
		// instance comes back.
		return t;
	}
	
	
	/** 
	 * Erzeugt ein neues Array, in das die übergebenen Elemente ab insertIndex eingefügt werden.
	 */
    public static <T> T[] insertElementsAt(T[] array, Class<T> arrayClass, int insertIndex, T ... elements) {
    	// insertIndex must lie in 0..array.length; appending at the end uses insertIndex ==
    	// array.length.
    	final int newArrayLenght = array.length+elements.length;
        T[] newArray = (T[]) Array.newInstance(arrayClass, newArrayLenght);    
        // Three copies in order: the head before insertIndex, then the new elements, then the tail
        // shifted right by elements.length; for [a, b] with x at index 1 the result is [a, x, b].
        System.arraycopy(array, 0, newArray, 0, insertIndex);
        System.arraycopy(elements, 0, newArray, insertIndex, elements.length);
        System.arraycopy(array, insertIndex, newArray, insertIndex+elements.length, array.length-insertIndex);
        return newArray;
    }	
}
