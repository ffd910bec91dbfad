package com.jalveria.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class StatisticsUtil {

    public static interface CombinationValidator<T> {
        boolean accept(Collection<T> items);
    }

    private StatisticsUtil() {
    }

    /**
     * Returns the number of ways to get r elements out of a collection of n elements.
     * Repititions are not allowed.
     * <p>
     * e.g. out of a set of {1, 2, 3} there are three ways of getting 2 members,
     * namely {1,2}, {1,3} and {2,3}. The number of combinations in this case is 3.
     *
     * @param n total number of elements
     * @param r number of elements chosen
     * @return number of ways, ignoring permutations
     */
    public static long combination(final long n, final long r) {
        // Overflows long once n exceeds 20 because the full factorials are computed first.
        return factorial(n) / (factorial(r) * factorial(n-r));
    }

    /**
     * Returns the number of ways to get any r elements out of a collection of n elements.
     * Repititions are not allowed.
     * <p>
     * e.g. out of a set of {1, 2, 3} 7 ways of choosing elements is possible,
     * namely {1}, {2} {3}, {1,2}, {2,3}, {1,3}, {1,2,3}. The number of combinations in this case is 7.
     *
     * @param n total number of elements
     * @return number of ways, ignoring permutations
     */
    public static long combination(final long n) {
        // Sums sizes 1 to n, so the empty set is excluded; the result equals 2^n - 1.
        long total = 0;
        for (long i = 1; i <= n; i++) {
            total += combination(n, i);
        }
        return total;
    }

    /**
     * Returns the number of ways to pick one element from each of several lists of the given sizes,
     * which is the product of the sizes.
     *
     * @param listSizes sizes of the lists
     * @return number of combinations, or 0 if no sizes are given
     */
    public static long combineLists(final long ... listSizes) {
        // No lists give 0, while any list of size 0 also makes the product 0.
        if (listSizes.length == 0) {
            return 0;
        }
        long prod = 1;
        for (long size : listSizes) {
            prod *= size;
        }
        return prod;
    }

    /**
     * Returns the factorial of n.  N.B. Factorial N is N x (N-1) x (N-2) ...
     *
     * @param n the number
     * @return factorial of n
     */
    public static long factorial(final long n) {
        long fact = 1;

        // Returns 1 for n of 0 or less.
        for (long i = 1; i <= n; i++) {
            fact *= i;
        }

        return fact;
    }

    /**
     * Returns every non-empty subset in element order, filtered by validator when one is given;
     * rejected subsets are still extended, so larger subsets containing them may be accepted.
     */
    public static <T> Collection<Collection<T>> combine(final List<T> elements, final CombinationValidator<T> validator) {
        Collection<Collection<T>> combinations = new ArrayList<Collection<T>>();
        combine(combinations, new ArrayList<T>(), new ArrayList<T>(elements), validator);
        return combinations;
    }

    public static <T> Collection<Collection<T>> combine(final List<T> elements) {
        return combine(elements, null);
    }

    private static <T> void combine(final Collection<Collection<T>> combinations, final List<T> prefix, final List<T> suffix, final CombinationValidator<T> validator) {

        if (suffix.size() > 0) {
            List<T> candidate = new ArrayList<T>(prefix);
            candidate.add(suffix.get(0));

            if (null == validator || validator.accept(candidate)) {
                combinations.add(candidate);
            }

            combine(combinations, candidate, suffix.subList(1, suffix.size()), validator);
            // First branch includes the head element, this one skips it; together they enumerate
            // all 2^n - 1 subsets.
            combine(combinations, prefix, suffix.subList(1, suffix.size()), validator);
        }
    }

    /**
     * Cartesian product picking one item from each list in order; any empty list gives no
     * combinations.
     */
    public static <T> Collection<List<T>> combineLists(final List<T>... lists) {
        if (lists.length == 0) {
            return Collections.emptyList();
        }

        Collection<List<T>> combinations = new ArrayList<List<T>>();

        combine(0, combinations, (List<T>) Collections.emptyList(), lists);

        return combinations;
    }

    private static <T> void combine(final int listIndex, final Collection<List<T>> combinations, final List<T> currentCombination, final List<T>... lists) {
        if (listIndex == lists.length) {
            combinations.add(currentCombination);
            return;
        }

        for (int itemIndex = 0; itemIndex < lists[listIndex].size(); itemIndex++) {
            List<T> childCombination = new ArrayList<T>(currentCombination);
            childCombination.add(lists[listIndex].get(itemIndex));
            combine(listIndex + 1, combinations, childCombination, lists);
        }
    }

}
