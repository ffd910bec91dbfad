/*
 * Tests counting helpers and combination generators. These are factorial, binomial coefficient,
 * number of non-empty subsets, product of list sizes, cartesian product of lists, and subsets
 * filtered by a validator.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class StatisticsUtilTest {

    @Test
    public void countsFactorialsAndCombinations() {
        // 0! is 1 and 5! = 120.
        assertEquals(1, StatisticsUtil.factorial(0));
        assertEquals(120, StatisticsUtil.factorial(5));
        // 5 choose 2 is 10; combination(3) is 7, the 2^3 - 1 non-empty subsets of three items.
        assertEquals(10, StatisticsUtil.combination(5, 2));
        assertEquals(7, StatisticsUtil.combination(3));
        // 2 * 3 * 4 = 24, while no sizes at all gives 0 rather than 1.
        assertEquals(24, StatisticsUtil.combineLists(2, 3, 4));
        assertEquals(0, StatisticsUtil.combineLists(new long[0]));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void combinesListsOneItemEach() {
        Collection<List<String>> combinations = StatisticsUtil.combineLists(Arrays.asList("a", "b"),
                Arrays.asList("1", "2"));
        // The first list varies slowest, so both "a" pairs come before the "b" pairs.
        assertEquals(Arrays.asList(Arrays.asList("a", "1"), Arrays.asList("a", "2"), Arrays.asList("b", "1"),
                Arrays.asList("b", "2")), new ArrayList<List<String>>(combinations));
        // An empty list leaves nothing to pick, so no combination exists.
        assertTrue(StatisticsUtil.combineLists(Arrays.asList("a"), Collections.<String> emptyList()).isEmpty());
    }

    @Test
    public void combinesSubsetsWithAndWithoutValidator() {
        // Three items give 7 non-empty subsets, and each subset keeps source order, as [1, 3]
        // shows.
        Collection<Collection<Integer>> all = StatisticsUtil.combine(Arrays.asList(1, 2, 3));
        assertEquals(7, all.size());
        assertTrue(all.contains(Arrays.asList(1, 3)));

        Collection<Collection<Integer>> pairs = StatisticsUtil.combine(Arrays.asList(1, 2, 3),
                new StatisticsUtil.CombinationValidator<Integer>() {
                    public boolean accept(final Collection<Integer> items) {
                        return items.size() == 2;
                    }
                });
        // The validator keeps only subsets of size two, and they come out in the listed order.
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(1, 3), Arrays.asList(2, 3)),
                new ArrayList<Collection<Integer>>(pairs));
    }
}
