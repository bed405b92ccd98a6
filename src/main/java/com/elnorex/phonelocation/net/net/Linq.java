/*
 * Wraps a list so it can be transformed element by element and then turned into text. map builds a
 * new Linq over a fresh ArrayList. join appends each element's string form and puts the separator
 * between elements, never before the first.
 */
package com.elnorex.phonelocation.net.net;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Small list helper: Linq.of(list).map(f).join(separator). A null list counts as empty.
 */
public class Linq<T> {
    private final List<T> list;

    private Linq(List<T> list) {
        // Replacing null with an empty list means map and join need no null checks: on a null
        // input they give an empty Linq and "".
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public static <T> Linq<T> of(List<T> list) {
        return new Linq<>(list);
    }

    public <R> Linq<R> map(Function<? super T, ? extends R> function) {
        List<R> result = new ArrayList<>();
        for (T t : list) {
            result.add(function.apply(t));
        }
        return new Linq<>(result);
    }

    public String join(String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }
}
