package com.elnorex.phonelocation.net.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list; a new PagedList is an empty page.
 */
public class PagedList<T> {
    private List<T> content = new ArrayList<>();
    /**
     * Starts at 0, so a new page reports no pages at all.
     */
    private int totalPages;

    public List<T> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
