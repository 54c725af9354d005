/*
 * Six video quality levels, from the lowest to 4K, with two shared read-only maps. One maps each
 * level to its Chinese display label; the other maps string keys to levels and finds a key for a
 * level. Both are AbstractMap views over an entry set built fresh on every call, so get and
 * containsKey scan a new set each time. Calls such as put throw UnsupportedOperationException.
 */
package com.dravazo.voicecontroller.utils;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Blue definition.
 */
public enum BlueDefinition {
    /**
     * Blue ray ld blue  . 流畅.
     */
    BLUE_RAY_LD,
    /**
     * Blue ray std blue  . 标清.
     */
    BLUE_RAY_STD,
    /**
     * Blue ray sd blue  . 高清.
     */
    BLUE_RAY_SD,
    /**
     * Blue ray hd blue  . 超清.
     */
    BLUE_RAY_HD,
    /**
     * Blue ray uhd blue  . 极清.
     */
    BLUE_RAY_UHD,
    /**
     * Blue ray 4 k blue  . 4K.
     */
    BLUE_RAY_4K;

    /**
     * Assigned in the static block at the end, which runs after the enum constants exist, so each
     * entry can refer to them.
     */
    private static final DefinitionDescriptionMap description;
    private static final DefinitionValueMap valueMap;

    public static DefinitionDescriptionMap getDescription() {
        return description;
    }

    public static DefinitionValueMap getValueMap() {
        return valueMap;
    }

    public static class DefinitionDescriptionMap extends AbstractMap<BlueDefinition, String> {
        @Override
        public Set<Entry<BlueDefinition, String>> entrySet() {
            // Rebuilt on every call; AbstractMap's get, containsKey and iteration all go through
            // this method.
            Set<Entry<BlueDefinition, String>> keySet = CollectionUtils.newHashSet();
            keySet.add(CollectionUtils.newEntry(BlueDefinition.BLUE_RAY_LD, "流畅"));
            keySet.add(CollectionUtils.newEntry(BlueDefinition.BLUE_RAY_STD, "标清"));
            keySet.add(CollectionUtils.newEntry(BlueDefinition.BLUE_RAY_SD, "高清"));
            keySet.add(CollectionUtils.newEntry(BlueDefinition.BLUE_RAY_HD, "超清"));
            keySet.add(CollectionUtils.newEntry(BlueDefinition.BLUE_RAY_UHD, "极清"));
            keySet.add(CollectionUtils.newEntry(BlueDefinition.BLUE_RAY_4K, "4K"));
            return keySet;
        }
    }

    /**
     * Several keys share a level: "1500" and "2000" both give BLUE_RAY_SD, and "8000" and the long
     * codec key both give BLUE_RAY_UHD. The private constructor means the only instance is the one
     * returned by getValueMap.
     */
    public static class DefinitionValueMap extends AbstractMap<String, BlueDefinition> {
        private DefinitionValueMap() {}

        @Override
        public Set<Entry<String, BlueDefinition>> entrySet() {
            // Iteration follows the order of the set that CollectionUtils returns, not the order
            // in which entries are added here.
            Set<Entry<String, BlueDefinition>> keySet = CollectionUtils.newHashSet();
            keySet.add(CollectionUtils.newEntry("600", BlueDefinition.BLUE_RAY_LD));
            keySet.add(CollectionUtils.newEntry("800", BlueDefinition.BLUE_RAY_STD));
            keySet.add(CollectionUtils.newEntry("1500", BlueDefinition.BLUE_RAY_SD));
            keySet.add(CollectionUtils.newEntry("2000", BlueDefinition.BLUE_RAY_SD));
            keySet.add(CollectionUtils.newEntry("5000", BlueDefinition.BLUE_RAY_HD));
            keySet.add(CollectionUtils.newEntry("8000", BlueDefinition.BLUE_RAY_UHD));
            keySet.add(CollectionUtils.newEntry("15000", BlueDefinition.BLUE_RAY_4K));
            keySet.add(CollectionUtils.newEntry("H264_2000kbps_1280x720_aaclc_2ch_192kbps_48000Hz", BlueDefinition.BLUE_RAY_UHD));
            return keySet;
        }

        /**
         * 返回与清晰度对应的第一个key，找不到时返回空字符串
         */
        public String findKey(BlueDefinition definition) {
            // Returns the first matching key in iteration order. For BLUE_RAY_SD, that can be
            // "1500" or "2000".
            Iterator<Map.Entry<String, BlueDefinition>> iterator = entrySet().iterator();
            if (definition != null) {
                while (iterator.hasNext()) {
                    Map.Entry<String, BlueDefinition> entry = iterator.next();
                    if (definition.equals(entry.getValue())) {
                        return entry.getKey();
                    }
                }
                return "";
            }
            // A null definition matches only entries whose value is null. None of the entries
            // above has one, so this branch ends with the not-found result.
            while (iterator.hasNext()) {
                Map.Entry<String, BlueDefinition> entry = iterator.next();
                if (entry.getValue() == null) {
                    return entry.getKey();
                }
            }
            return "";
        }
    }

    static {
        description = new DefinitionDescriptionMap();
        valueMap = new DefinitionValueMap();
    }
}
