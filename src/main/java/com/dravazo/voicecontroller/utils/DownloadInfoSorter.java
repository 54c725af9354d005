package com.dravazo.voicecontroller.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Groups download rows by a state key (keyOf): sortByState puts rows of one state together in
 * ascending key order ("0" downloading, "1" update, "2" done), keeping their order inside a
 * group; collectAppStates then gives the key of each row, index for index, for the group headers.
 */
public abstract class DownloadInfoSorter<T> {

    public abstract String keyOf(T item);

    public void sortByState(List<T> items) {
        Collections.sort(items, new Comparator<T>() {
            @Override
            public int compare(T left, T right) {
                String leftKey = keyOf(left);
                String rightKey = keyOf(right);
                if (leftKey == null) {
                    return rightKey == null ? 0 : 1;
                }
                return rightKey == null ? -1 : leftKey.compareTo(rightKey);
            }
        });
    }

    public List<String> collectAppStates(List<T> items) {
        List<String> keys = new ArrayList<>(items.size());
        for (T item : items) {
            keys.add(keyOf(item));
        }
        return keys;
    }
}
